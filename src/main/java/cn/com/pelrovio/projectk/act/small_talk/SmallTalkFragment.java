/*
 * Shows one tab of chat posts in a pull-to-refresh list, kept in step with the server, a local
 * database and broadcasts. initView reads tab, group id, tag and title, registers a receiver and
 * starts a refresh. Pulling down calls getMicro_Chats with offset 0, and pulling up calls it with
 * the count already shown. getMicro_Chats reloads the special-attention list and posts the
 * request, and the callback passes the data array to resolveJson. The adapter holds listDatas and
 * attentionList by reference, so both are cleared and refilled in place, never replaced.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.home.Smalltalk_main_fragment;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微聊列表
 */
@SuppressLint("ValidFragment")
public class SmallTalkFragment extends Fragment {
	/**
	 * What mHandler acts on; it is sent two seconds after each load attempt.
	 */
	private final int SUCCESSCODE_REFRESH = 100;

	PullToRefreshListView mListview;
	private int tab = 0;
	private String title_str = null;
	private int id = -1, tag_id = 0;
	SmallTalkAdapter adapter;
	AQuery aq;
	/**
	 * Rows shown by the adapter; an offset 0 load clears it and later pages append to it.
	 */
	List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();
	/**
	 * Special-attention people handed to the adapter; refilled from the local database before each
	 * load.
	 */
	List<AttentionBean> attentionList = new ArrayList<AttentionBean>();
	private TextView txtPublishStatus;
	SmalltalkReceiver smalltalkReceiver;
	/**
	 * Handles any message by ending a refresh still running and allowing both pull directions
	 * again, as a delayed second stop behind the direct onRefreshComplete calls.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (SUCCESSCODE_REFRESH) {
			case SUCCESSCODE_REFRESH:

				if(mListview.isRefreshing()){
				mListview.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
				mListview.onRefreshComplete();
				}

				break;

			default:
				break;
			}
		};
	};
	private TextView title_text;
	private TextView tvGray3;

	public SmallTalkFragment(int tab, int id, String title_str) {
		super();
		this.tab = tab;
		this.title_str = title_str;
		this.id = id;
	}

	public SmallTalkFragment(int tab, int id, String title_str, int tag_id) {
		super();
		this.tab = tab;
		this.title_str = title_str;
		this.id = id;
		this.tag_id = tag_id;
	}

	public SmallTalkFragment(int tab, String title_str) {
		super();
		this.tab = tab;
		this.title_str = title_str;
	}

	public SmallTalkFragment(int tab, String title_str, int tag_id) {
		super();
		this.tab = tab;
		this.title_str = title_str;
		this.id = id;
		this.tag_id = tag_id;
	}

	public SmallTalkFragment() {
		super();
	}

	/**
	 * Puts all four values in the arguments bundle, which initView reads whenever saved state
	 * lacks them; fields set by the other constructors are replaced there from this bundle.
	 */
	public static SmallTalkFragment newInstance(int tab, int id, String title_str, int tag_id) {
		SmallTalkFragment f = new SmallTalkFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tab", tab);
		bundle.putInt("id", id);
		bundle.putInt("tag_id", tag_id);
		bundle.putString("title_str", title_str);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {

		View v = inflater.inflate(R.layout.small_talk_list_frament, null);

		LogUtils.erroLog("oncreateView", tab + ",");

		initView(v, savedInstanceStat);
		return v;
	}

	public void initView(final View v, Bundle savedInstanceStat) {

		// Saved state holding these keys wins over arguments; a missing tag_id becomes -1, which
		// loadDataFromServer leaves out of the request.
		if (savedInstanceStat != null && savedInstanceStat.containsKey("tab")) {
			tab = savedInstanceStat.getInt("tab");
			id = savedInstanceStat.getInt("id", -1);
			tag_id = savedInstanceStat.getInt("tag_id", -1);
			title_str = savedInstanceStat.getString("title_str");
		} else {

			tab = getArguments().getInt("tab", 0);
			id = getArguments().getInt("id", -1);
			id = getArguments().getInt("id", -1);
			tag_id = getArguments().getInt("tag_id", -1);
			title_str = getArguments().getString("title_str");
		}
		
		// Registered once per instance; onDestroy unregisters it.
		if(smalltalkReceiver == null){
			smalltalkReceiver = new SmalltalkReceiver();
			getActivity().registerReceiver(smalltalkReceiver, new IntentFilter("smalltalk"));
		}
		
		aq = new AQuery(getActivity());
		tvGray3 = (TextView) v.findViewById(R.id.bg_gray_3_f2_tv);
		tvGray3.setVisibility(View.GONE);

		mListview = (PullToRefreshListView) v.findViewById(R.id.listview);
		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the current time as last updated, then reloads from offset 0, which
				// clears the list and its stored copy.
				String label = DateUtils.formatDateTime(getActivity(), System
						.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//重新刷新
				getMicro_Chats(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Passes the number of rows already shown as offset: with 20 rows the server is
				// asked for what follows the twentieth, and resolveJson appends it.
				String label = DateUtils.formatDateTime(getActivity(), System
						.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//添加数据
				getMicro_Chats(listDatas.size());
			}
		});

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long itemId) {
				Intent intent = new Intent();
				// The list counts its refresh header first, so the adapter index is position minus
				// one: tapping position 3 opens item 2 with request code 10003.
				SmalltalkListBean bean = (SmalltalkListBean) adapter.getItem(position - 1);
				intent.putExtra("microChatBean", bean);
				intent.putExtra("ichat_id", bean.getIchat_id());
				intent.setClass(getActivity(), SmallTalkDetailAct.class);
				startActivityForResult(intent, position + 10000);

			}
		});

		// The adapter gets the same list objects that resolveJson and attentionList fill later.
		adapter = new SmallTalkAdapter(getActivity(), listDatas, attentionList, tab);
		mListview.setAdapter(adapter);
		// Starts the first load through the refresh listener.
		mListview.setRefreshing();
	}

 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (mListview != null) {
				// Any result from the detail screen, whatever its request code, triggers a reload
				// so changed counts show.
				mListview.setRefreshing();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void renewFreshSmalltalk(){
		try{
			// Narrows the mode so the refresh started here runs as a pull-down, a full reload from
			// offset 0, then allows both directions again.
			mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mListview.setRefreshing();
			mListview.setMode(PullToRefreshBase.Mode.BOTH);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


	public void getMicro_Chats(int offset) {
		try {
			// Offline: a toast, and the refresh is stopped by a post 100 ms later, after the
			// current refresh callback has returned, and again by mHandler after 2 s.
			if (!NetworkUtils.isNetworkConnected(getActivity())) {
				mHandler.sendEmptyMessageDelayed(SUCCESSCODE_REFRESH, 2000);
				Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();

				new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						mListview.onRefreshComplete();
					}
				}, 100);
			} else {
				// The attention list is refreshed first so the adapter has it when the rows
				// arrive.
				attentionList();
				loadDataFromServer(offset);
			}

		} catch (Exception e) {
			// Any exception while starting a load ends the refresh the same way as the offline
			// case.
			e.printStackTrace();
			mHandler.sendEmptyMessageDelayed(SUCCESSCODE_REFRESH, 2000);
			// 不管成功失败都结束刷新
			new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					mListview.onRefreshComplete();
				}
			}, 100);
		}
	}

	public void loadDataFromServer(final int offset) {
		// The tag filter is read from Smalltalk_main_fragment's static field on every request,
		// replacing the value read in initView.
		tag_id = Smalltalk_main_fragment.tag_id;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("offset", offset);
		params.put("tab", tab);

		LogUtils.erroLog("tag_id,tab", tag_id + "," + tab);
		// -1 means no group, so group_id is left out.
		if (id != -1) {
			params.put("group_id", id);
		}
		// Sent for 0 and up and for -2: tag_id 5 is sent, -1 or -3 is not.
		if (tag_id >= 0 || tag_id == -2) {
			params.put("tag_id", tag_id);
		}
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// The refresh ends at once and again 2 s later, before any other check, so a
				// failed answer also stops the spinner.
				mHandler.sendEmptyMessageDelayed(SUCCESSCODE_REFRESH, 2000);
				mListview.onRefreshComplete();
				// Left before the answer came: a detached fragment has no screen to show it on.
				if (getActivity() == null) {
					return;
				}
				// A null result stands for a failed request and shows a service error toast.
				if (result == null) {
					// 没有网络
					Toast.makeText(getActivity(), getString(R.string.toast_service_error), Toast.LENGTH_SHORT).show();
				} else {
					// 请求成功
					try {
						JSONObject object;
						// If the body does not parse, it is parsed again without its first
						// character; a second failure throws JSONException, which is only logged.
						try {
							object = new JSONObject(result);
						} catch (Exception e) {
							object = new JSONObject(result.substring(1));
						}
						// Code 0 carries the rows as a JSON array in data, 10000 means the login
						// expired, and any other code is passed to ShowServiceMessage.
						if (object.getInt("code") == 0) {
							String jsonData = object.getString("data");
							resolveJson(offset, jsonData);
						} else if (object.getInt("code") == 10000) {
							Toast.makeText(getActivity(), "帐号超时，请重新登录", Toast.LENGTH_SHORT).show();
						} else {
							ShowServiceMessage.Show(getActivity(), object.getString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	public void refreshNotificationCount() {
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onPause() {
		// Releases the adapter's media player each time the fragment pauses.
		adapter.releaseMediaPlayer();

		super.onPause();
	}

	public void resolveJson(int offset, String jsonData) throws JSONException {
		Gson gson = new Gson();
		// Throws JSONException if data is not an array; the caller logs it and the list stays as
		// it was.
		JSONArray json_data = new JSONArray(jsonData);
		// 刷新
		if (offset == 0) {
			// Offset 0 replaces the page: shown rows and locally stored SmalltalkListBean rows are
			// cleared first, and a failed delete is logged without stopping the load.
			listDatas.clear();
			try{
			IMDbHelper.deleteData(IMDbHelper.getDbUtils(),SmalltalkListBean.class);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		for (int i = 0; i < json_data.length(); i++) {
			// Each object becomes a bean through SmallTaklUtil and is appended in server order.
			SmalltalkListBean chatBean = SmallTaklUtil.getInstance(getActivity()).getChatBeanSmalltalk(
					json_data.getJSONObject(i));
			listDatas.add(chatBean);
		}
		// Only a list still empty after the load shows the failure background; a later page with
		// no rows leaves the shown rows alone.
		if (listDatas.size() == 0) {
			mListview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
			Toast.makeText(getActivity(), getString(R.string.falseload_text), Toast.LENGTH_SHORT).show();
		}

		// Both directions are allowed again so the next pull up can page.
		mListview.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtils.erroLog("onAttach", tab + ",");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.erroLog("onAttach", tab + ",");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		LogUtils.erroLog("onHiddenChanged", GlobalVar.MICRO_CHAT_DETAIL_REFRESH + "," + tab);
		// Becoming visible redraws the rows and reloads from the server.
		if (!hidden) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (mListview != null) {
				mListview.setRefreshing();
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 获取特别关注人列表的信息
	private void attentionList() {
		ArrayList<AttentionBean> listM = null;
		try {
			// Reads all special-attention people from the local database; a DbException leaves
			// listM null.
			listM = (ArrayList<AttentionBean>) IMDbHelper.loadAllAttention();
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A failed or empty read keeps the previous list instead of clearing it.
		if (listM != null && listM.size() > 0) {
			attentionList.clear();
			attentionList.addAll(listM);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		
		// Pairs with the single registration in initView.
		if(smalltalkReceiver!=null){
			getActivity().unregisterReceiver(smalltalkReceiver);
		}
	}
	
	
	/**
	 * Receives the "smalltalk" broadcast, whose extra of the same name carries a
	 * SmalltalkBroadcastBean.
	 */
	class SmalltalkReceiver extends BroadcastReceiver{  

        @Override  
        public void onReceive(Context context, Intent intent) {  
            // 发广播上传过微聊
        	try{
        	Object obj = intent.getExtras().get("smalltalk");
        	if (obj instanceof SmalltalkBroadcastBean) {
        		// "refresh_list" reloads the whole list; any other type copies mdig, mreply,
        		// transnum and isDiged from the stored post into the first shown row with the same
        		// ichat_id, then redraws.
        		if(((SmalltalkBroadcastBean) obj).refreshType.equals("refresh_list")){
        			mListview.setRefreshing();
        		}else{
        		SmalltalkListBean sbean = IMDbHelper.loadSmalltalkBeanById(((SmalltalkBroadcastBean) obj).ichat_id);
        		
        		// Nothing changes when the post is not stored locally or no rows are shown.
        		if(sbean != null && listDatas != null && listDatas.size() >= 1){
        			
        			for(SmalltalkListBean b :listDatas){
        				if(sbean.getIchat_id() == b.getIchat_id()){
        					b.setMdig(sbean.getMdig());
        					b.setMreply(sbean.getMreply());
        					b.setTransnum(sbean.getTransnum());
        					b.setIsDiged(sbean.getIsDiged());
        					break;
        				}
        			}
        			adapter.notifyDataSetChanged();
        		}
        		}
        	}
        	}catch(Exception ex){
        		
        	}
        }  
	}
	
	

}
