/*
 * Shows a pull-to-refresh list of activity entries for one contract, loaded page by page from the
 * MICRO_CHAT_LIST endpoint and scoped by the contract and client ids passed through newInstance.
 * onCreateView reads the ids and inflates the layout. onViewCreated registers a "smalltalk"
 * broadcast receiver, wires the list and starts the first load. Pulling down loads from offset 0
 * and replaces listDatas, while pulling up appends from the current list size. The adapter reads
 * the same list. onRefresh reloads from offset 0 for a "refresh_list" broadcast bean, and
 * onDestroyView unregisters the receiver.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkAdapter;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkBroadcastBean;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicFragment extends Fragment {
	
	private View mRootView;
	private LinearLayout create_dynamic_layout;
	private PullToRefreshListView public_listview;
	private SmallTalkAdapter adapter;
	/**
	 * Backing list shared with the adapter; getData changes it in place and then notifies, so
	 * replacing the list object would leave the adapter showing the old one.
	 */
	private List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();
	/**
	 * expand_id holds the "client_id" argument; both ids stay strings and are parsed to integers
	 * only when a new entry is created.
	 */
	private String expand_id,contract_id;
	
	/**
	 * The bundle keys must match the ones initVariable reads back.
	 */
	public static DynamicFragment newInstance(String id, String client_id){
		DynamicFragment df = new DynamicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("contract_id", id);
		bundle.putString("client_id", client_id);
		df.setArguments(bundle);
		return df;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before inflation so the ids are set before any request that initWidget's
		// setRefreshing can start.
		initVariable(savedInstanceState);
		mRootView = inflater.inflate(R.layout.crm_customer_dynamicfmg_layout, null);
		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onDestroyView unregisters the receiver and nulls it, so a recreated view registers a
		// fresh receiver, while this check avoids registering a second one on the same view.
		if (smalltalkReceiver == null) {
			smalltalkReceiver = new CrmBroadReceiver(this);
			BroadcastUtils.registerBroadcast(getActivity(), "smalltalk", smalltalkReceiver);
		}
		initWidget();
		initData();
	}

	private void initVariable(Bundle savedInstanceState) {
		// Saved state wins when it carries a client_id; otherwise the ids come from the arguments
		// set by newInstance.
		if (savedInstanceState != null && savedInstanceState.containsKey("client_id")) {
			expand_id = savedInstanceState.getString("client_id");
			contract_id = savedInstanceState.getString("contract_id");
		} else {
			expand_id = getArguments().getString("client_id");
			contract_id = getArguments().getString("contract_id");
		}
	}
	
	private void initWidget() {
		create_dynamic_layout = (LinearLayout)mRootView.findViewById(R.id.create_dynamic_layout);
		public_listview = (PullToRefreshListView)mRootView.findViewById(R.id.public_listview);
		public_listview
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				// Offset 0 requests the first page, and the callback clears listDatas for that
				// offset before adding.
				getData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				// The current size is the next offset. For example, with 20 entries loaded the
				// request asks from offset 20 and the results are appended after them.
				getData(listDatas.size());
			}
		});
		adapter = new SmallTalkAdapter(getActivity(), listDatas);
		public_listview.setAdapter(adapter);
		// Starts the list in its refreshing state so the first load runs without a user pull.
		public_listview.setRefreshing();
	}
	
	private void initData() {
		create_dynamic_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmalltalkListBean crmBean = new SmalltalkListBean();
				crmBean.is_crm=1;
				crmBean.crmName = "合同动态";
				// Integer.valueOf throws if an id is null or not numeric. The new entry gets the
				// same client id, type 1 and contract id that getData uses to filter the list.
				crmBean.salescrm_client_id = Integer.valueOf(expand_id);
				crmBean.salescrm_type = 1;
				crmBean.salescrm_data_id = Integer.valueOf(contract_id);
				SmallTaklUtil.getInstance(getActivity()).whetherToSmalltalk(getActivity(),crmBean,
						"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",0);
			}
		});
	}
	
	private void getData(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("offset", offset);
		params.put("tab", 17);
		params.put("salescrm_client_id", expand_id);
		params.put("salescrm_type", 1);
		params.put("salescrm_data_id", contract_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(final String url, String result,
							final AjaxStatus status) {
						// Ends the refresh indicator first so it stops even when the callback
						// returns early on no network, a null body or an error code.
						public_listview.onRefreshComplete();
						LogUtils.erroLog("MICRO_CHAT_LIST", result);
						try {
							if (!NetworkUtils.isNetworkConnected(getActivity())
									|| result == null) {
								return;
							}
							JSONObject object;
							// If the body does not parse, a second parse drops its first
							// character; if that also fails, the outer catch only prints the
							// trace.
							try {
								object = new JSONObject(result);
							} catch (Exception e) {
								object = new JSONObject(result.substring(1));
							}
							// A non-zero code leaves the list untouched; code 10000 returns
							// silently, and any other code goes to ShowServiceMessage.
							if (object.getInt("code") != 0) {
								if (object.getInt("code") != 10000) {
									ShowServiceMessage.Show(getActivity(),object.getString("code"));
								}
								return;
							}
							
							String jsonData = object.getString("data");
							Gson gson = new Gson();
							JSONArray json_data = new JSONArray(jsonData);
							// The list is cleared only after the response parsed, so a failed
							// reload keeps the old entries on screen.
							if (offset == 0) {
								listDatas.clear();
							}
							for (int i = 0; i < json_data.length(); i++) {
								listDatas.add(SmallTaklUtil
										.getInstance(getActivity())
										.getChatBeanSmalltalk(
												json_data.getJSONObject(i)));
							}
							// The empty-state background appears only when the whole list is
							// empty, for example when a first page returns no entries.
							if(listDatas.size() == 0){
								public_listview.setFailureLoadBg(
										R.drawable.pub_fauseload_icon,
										getString(R.string.falseload_text));
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	CrmBroadReceiver smalltalkReceiver;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		BroadcastUtils.unRegister(getActivity(), smalltalkReceiver);
		smalltalkReceiver = null;
	}

	/**
	 * Reloads from offset 0 only when the "smalltalk" extra is a SmalltalkBroadcastBean with
	 * refreshType "refresh_list". Missing extras or a null refreshType throw and are caught and
	 * printed.
	 */
	public void onRefresh(Intent intent) {
		try {
			Object obj = intent.getExtras().get("smalltalk");
			if(obj instanceof SmalltalkBroadcastBean && ((SmalltalkBroadcastBean)obj).refreshType.equals("refresh_list")){
				getData(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
