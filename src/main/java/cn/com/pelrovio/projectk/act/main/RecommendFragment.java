/*
 * Shows a pull-to-refresh list of recommended items fetched from the server. initWidget, run from
 * onActivityCreated, wires the refresh listener and the adapter, then calls setRefreshing to start
 * the first load. getLatestMessageListData posts the token, source and version. A reply with code
 * 0 replaces the contents of listDatas, which MAdapter renders. Tapping a row matches its app_id
 * against FunctionList entries and starts the activity named by each match.
 */
package cn.com.pelrovio.projectk.act.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.pelrovio.projectk.gl.FunctionList;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends Fragment{
	private MAdapter adapter;
	private PullToRefreshListView mListView;
	/**
	 * The adapter and the click handler share this list. It is only cleared and refilled, never
	 * reassigned, so the adapter always sees the current data.
	 */
	private List<MessageBean> listDatas;
	private AQuery mAq;
	private View mainView;
	public RecommendFragment(){
		// Created here so that getCount returns 0 before the first response arrives.
		listDatas = new ArrayList<MessageBean>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mainView = inflater.inflate(R.layout.main_recommend, null);
		return mainView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initWidget();
	}

	private void initWidget()
	{
		// Bound to the root view; this instance issues the ajax request.
		this.mAq = new AQuery(mainView);
		mListView = (PullToRefreshListView) mainView.findViewById(R.id.public_listview);
		mainView.findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
		((TextView)mainView.findViewById(R.id.title_text)).setText(R.string.recommend_title);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The label shows the current date and time, abbreviated, as the moment of the
				// last update.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getLatestMessageListData();
			}
		});
		adapter = new MAdapter();
		mListView.setAdapter(adapter);
		// Putting the list into the refreshing state calls onRefresh, which starts the initial
		// fetch.
		mListView.setRefreshing();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 列表头部占一个位置
				MessageBean bean = listDatas.get(position - 1);
				// An app_id of 0 is treated as 1000, the same mapping getView applies before the
				// color and name lookups.
				if (bean.getApp_id() == 0)
				{
					bean.setApp_id(1000);
				}
				// The loop does not stop at the first match, so every entry whose f_id equals
				// app_id starts its activity.
				for (Main_Function fuction : FunctionList.fuctionlist)
				{
					if (Integer.valueOf(fuction.getF_id()) == bean.getApp_id())
					{
						try
						{
							// The target activity is loaded by class name. If the class is not
							// found, the catch below shows a toast instead.
							Intent intent = new Intent(getActivity(), Class.forName(fuction.getF_invokeTo()));
							if("cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity".equals(fuction.getF_invokeTo()))
							{
								// Only this activity receives the FromWhere extra, set to 1.
								intent.putExtra("FromWhere", 1);
							}
							startActivity(intent);
						} catch (Exception e)
						{
							Toast.makeText(getActivity(), R.string.toast_main_prompt_2, Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}

			}
		});
	}

	private class MAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return listDatas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listDatas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses recycled row views and inflates only when none is available.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_recommend_item, null);
			}

			MessageBean bean = listDatas.get(position);
			AQuery aq = new AQuery(convertView);

			// Rows are recycled, so both optional sections are reset to GONE before the
			// app_id-specific branches show them again.
			aq.id(R.id.home_recomment_txt_filesize).visibility(View.GONE);
			aq.id(R.id.home_recomment_lay_study).visibility(View.GONE);
			if (bean.getApp_id() == 2)
			{// 学习
				aq.id(R.id.home_recomment_lay_study).visibility(View.VISIBLE);
				aq.id(R.id.home_recomment_txt_filesize).visibility(View.GONE);
				aq.id(R.id.home_recomment_txt_time).visibility(View.GONE);
				aq.id(R.id.home_recomment_study_fav).text("" + bean.getCommend_count());
				aq.id(R.id.home_recomment_study_peoples).text("" + bean.getLearn_count());
			} else if (bean.getApp_id() == 4)
			{// 我的网盘
				aq.id(R.id.home_recomment_txt_filesize).visibility(View.VISIBLE);
				// The file size is divided by 1024 using integer division; for example, 2560 gives
				// "2kb".
				aq.id(R.id.home_recomment_txt_filesize).text(getString(R.string.recommend_file_size) + bean.getFile_size() / 1024 + "kb");
			}
			if (bean.getApp_id() == 0)
			{
				// This changes the bean itself, so later clicks on this row also see 1000.
				bean.setApp_id(1000);
			}

			// Both the color and the name are looked up in GlobalVar maps keyed by the remapped
			// app_id.
			aq.id(R.id.home_recomment_txt_type).backgroundColor(GlobalVar.APPCOLORS.get(bean.getApp_id()).intValue());
			aq.id(R.id.home_recomment_txt_type).text(GlobalVar.APPNAMES.get(Integer.valueOf(bean.getApp_id())));

			aq.id(R.id.home_recomment_txt_time).text(bean.getData_time());

			String txtTitle = bean.getTitle();

			TextView txtV = aq.id(R.id.home_recomment_txt_content).getTextView();
			setTextViewTxt(txtV, txtTitle);

			if (bean.getApp_id() == 2)
			{// 讲师-课程名
				// The label prefix depends on the type: lecturer for 2, answerer for 16, publisher
				// for every other type.
				aq.id(R.id.home_recomment_txt_publisher).text(getString(R.string.recommend_teacher_txt) + bean.getMember_name());
			} else if (bean.getApp_id() == 16)
			{// 问答-回答人
				aq.id(R.id.home_recomment_txt_publisher).text(getString(R.string.recommend_answer_txt) + bean.getMember_name());
			} else
			{// 正常的 发布人显示
				aq.id(R.id.home_recomment_txt_publisher).text(getString(R.string.recommend_publisher_txt) + bean.getMember_name());
			}

			if (bean.getImages() != null && !bean.getImages().equals(""))
			{
				// Relative paths are prefixed with GL_ADDRESS. The flags turn the memory cache off
				// and the file cache on for this image.
				aq.id(R.id.home_recomment_img_icon).image(bean.getImages().startsWith("http") ? bean.getImages()
						: HttpAddress.GL_ADDRESS + bean.getImages(), false, true);
			} else
			{
				aq.id(R.id.home_recomment_img_icon).gone();
			}

			return convertView;
		}

	}
	// 获取最新动态
	private void getLatestMessageListData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token",Login_util.getInstance().getToken(getActivity()));
		params.put("source",HttpAddress.source);
		params.put("version",HttpAddress.version);
		mAq.ajax(HttpAddress.MAIN_TOPNEWSLIST,params, String.class, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String str, AjaxStatus status) {
				// The refresh indicator is stopped before the result is checked, so it also stops
				// when the request fails.
				mListView.onRefreshComplete();
				// A null body means the request itself failed, so a connection-error toast is
				// shown.
				if(str == null){
					Toast.makeText(getActivity(),R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}else{
					Log.e("=====MAIN_TOPNEWSLIST=======", str);
					// 去掉字节顺序标记
					String s = str.replace("\uFEFF", "");
					try {
						JSONObject jobjet = new JSONObject(s);
						// A code of 0 means success. Any other code is passed as a string to
						// ShowServiceMessage.
						if (jobjet.getInt("code") == 0) {
							Gson gson = new Gson();
							// The list is cleared just before parsing, so each successful refresh
							// replaces the items instead of appending to them.
							listDatas.clear();
							List<MessageBean> listData = gson.fromJson(
									jobjet.getString("data"),
									new TypeToken<List<MessageBean>>() {
									}.getType());
							listDatas.addAll(listData);
							adapter.notifyDataSetChanged();
						}
						else {
							ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	// 在约三分之二列表宽度处插入换行
	private void setTextViewTxt(TextView textView,String text){
		// Titles of two characters or fewer are shown unchanged.
		if(text.length() <= 2){
			textView.setText(text);
		}else{
			// Using the width of the first two characters, this estimates how many characters fit
			// in two-thirds of the list width. For example, a 900px list gives 600; if two
			// characters measure 60px, the break goes at index 600/60*2 = 20, but only when the
			// title is longer than 20 characters.
			int width = mListView.getMeasuredWidth()/3 * 2;
			TextPaint paint = textView.getPaint();
			float textLength = paint.measureText(text.substring(0, 2));
			StringBuilder strB = new StringBuilder(text);
			if(text.length() > (int)(width/textLength*2)){
				strB.insert((int)(width/textLength*2), "\n");
			}
			textView.setText(strB.toString());
		}
	}
}
