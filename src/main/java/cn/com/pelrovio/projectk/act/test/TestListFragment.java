/*
 * Shows one category of tests in a pull-to-refresh list, paged ten at a time from the TEST_LIST
 * endpoint. newInstance stores type and finished as arguments, onCreateView reads them, and
 * onViewCreated wires the adapter to mListData and starts a refresh that loads the first page.
 * Pulling down reloads from offset 0, pulling up asks for the next page from the current count,
 * and the response callback clears or appends mListData before notifying the adapter. Tapping a
 * row opens TestDetailCreatActivity with that test's test_id.
 */
package cn.com.pelrovio.projectk.act.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新考试列表
 */
public class TestListFragment extends Fragment {
	public static final String TAG = "TestListFragment";
	private View mRootView;
	private AQuery mAq;
	private int mType = 0; //列表类型，作为请求参数 type 发送
	private boolean mFinished = true; //是否是已完成界面
	private TestListAdapter tAdapter;
	/**
	 * Shared with tAdapter; it is cleared and appended in place, never reassigned, so the adapter
	 * keeps seeing it.
	 */
	private ArrayList<TestListBean> mListData = new ArrayList<TestListBean>();
	private PullToRefreshListView mListView;
	private View showProess;

	public static TestListFragment newInstance(int type,boolean finished){
		TestListFragment fragment = new TestListFragment();
		Bundle args = new Bundle();  
		args.putInt("type", type);
		args.putBoolean("finished", finished);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initVariable(savedInstanceState);
		mRootView = inflater.inflate(R.layout.test_layout, null);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAq = new AQuery(getActivity());
		initWidget();
		LogUtils.erroLog(TAG, mType+"");
	}

	private void initVariable(Bundle savedInstanceState) {
		// Saved state wins only when it has "type"; otherwise the arguments are read, so a
		// fragment built without newInstance has null arguments and fails here.
		if(savedInstanceState != null && savedInstanceState.containsKey("type")) {
			mType = savedInstanceState.getInt("type");
			mFinished = savedInstanceState.getBoolean("finished");
		} else {
			mType = getArguments().getInt("type",0);
			mFinished = getArguments().getBoolean("finished");
		}
	}

	private void initWidget() {
		mListView =  (PullToRefreshListView)mRootView.findViewById(R.id.listview);
		showProess = mRootView.findViewById(R.id.nodata_wrapper);
		tAdapter = new TestListAdapter(getActivity(), mAq,mListData,mType);
		mListView.setAdapter(tAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getData(0);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
						DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Offset is the number already loaded: with 20 rows, the request asks for items
				// from 20, ten per page.
				getData(mListData.size());

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.erroLog("position", position+",");
				Intent i = new Intent(getActivity(), TestDetailCreatActivity.class);
				// Click positions run one ahead of the data, so position 1 maps to mListData index
				// 0.
				i.putExtra("test_id", mListData.get(position-1).test_id);
				startActivityForResult(i,0);
			}
		});

		// Puts the list into refreshing state, which runs the pull-down listener and so the first
		// getData(0).
		mListView.setRefreshing();
	}
	/**
	 * @param offset 开始索引
	 */
	private void getData(final int offset){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token",Login_util.getInstance().getToken(getActivity()));
		params.put("source",HttpAddress.source);
		params.put("version",HttpAddress.version);
		params.put("type",mType);
		params.put("offset",offset);
		params.put("perpage",10);
		LogUtils.erroLog("type", mType+",");
		HttpHelperBean<Void> httpHelperBean = new HttpHelperBean<Void>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.TEST_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(),httpHelperBean, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				// Ends the spinner before any early return, so a null body or a parse failure
				// still stops it.
				mListView.onRefreshComplete();
				LogUtils.erroLog("test_list_str", object_str+",");
				if(object_str!=null){
					JSONObject object;
					try{
						object = new JSONObject(object_str);
					}catch(JSONException e){
						try {
							// Retries without the first character; if that also fails, the
							// callback returns and the list stays as it was.
							object = new JSONObject(object_str.substring(1));
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}
					}
					try {
						if(object.getInt("code")==0){
							Gson gson = new Gson();
							String jsons = object.getString("data");
							LogUtils.erroLog("jsons", jsons+",");
							// Gson builds an ArrayList for a List type, which matches the declared
							// ArrayList variable.
							ArrayList<TestListBean> mListDatas = gson.fromJson(jsons,new TypeToken<List<TestListBean>>(){}.getType());
							// Clearing happens only after a successful parse, so a failed reload
							// keeps the old rows.
							if(offset == 0){
								mListData.clear();
							}
							// An empty page shows a falseload_text toast unless the whole list is
							// empty, in which case the failure background is shown instead. An
							// empty reply at offset 20 leaves 20 rows and shows the toast; at
							// offset 0 it clears the list and shows the background.
							boolean toastFlag = false;
							LogUtils.erroLog("mListDatas", (mListDatas == null ? 0 : mListDatas.size())+","+mListData.size());
							if(mListDatas!=null && mListDatas.size()>0){
								mListData.addAll(mListDatas);
							}else{
								toastFlag = true;
							}
							tAdapter.notifyDataSetChanged();
							LogUtils.erroLog("mListData", mListData.size()+",");
							if(mListData == null || mListData.size() == 0){
								mListView.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
								toastFlag =false;
							}
							if(toastFlag)
								Toast.makeText(getActivity(), getString(R.string.falseload_text), Toast.LENGTH_SHORT).show();
						}else{
							// Non-zero codes go to ShowServiceMessage as text.
							ShowServiceMessage.Show(getActivity(), object.getString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}

}
