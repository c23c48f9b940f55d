/*
 * Shows a pull-to-refresh list of posts for one customer, whose expand_id is sent to the server as
 * salescrm_client_id. onCreateView reads expand_id and auth_type from saved state or arguments.
 * onViewCreated then registers a "smalltalk" broadcast receiver, binds the list and wires the
 * create button. Pulling down reloads from offset 0, pulling up requests from the current list
 * size, and the shared listDatas is cleared or appended before the adapter is notified. A
 * broadcast reaches onRefresh, which reloads from offset 0; the receiver is unregistered in
 * onDestroyView.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkAdapter;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkBroadcastBean;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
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

public class CrmCustomerDynamicFgm extends Fragment {
	private List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();
	private SmallTalkAdapter adapter;
	private LinearLayout create_dynamic_layout;
	private AQuery mAq;
	private PullToRefreshListView public_listview;
	private int expand_id;
	private int auth_type;
	private View mRootView;

	/**
	 * The two ids travel in the argument bundle under "expand_id" and "auth_type", which are the
	 * same keys initVariable reads back.
	 */
	public static CrmCustomerDynamicFgm newInstance(int expand_id, int auth_type) {
		CrmCustomerDynamicFgm customerDetailFindLocationFm = new CrmCustomerDynamicFgm();
		Bundle bundle = new Bundle();
		bundle.putInt("expand_id", expand_id);
		bundle.putInt("auth_type", auth_type);
		customerDetailFindLocationFm.setArguments(bundle);
		return customerDetailFindLocationFm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initVariable runs before the view exists, so expand_id is set by the time initWidget
		// starts the first refresh request.
		initVariable(savedInstanceState);		mRootView = inflater.inflate(R.layout.crm_customer_dynamicfmg_layout, null);
		return mRootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The null check keeps registration to one per view lifetime, because onDestroyView
		// unregisters the receiver and resets it to null.
		if (smalltalkReceiver == null) {
			smalltalkReceiver = new CrmBroadReceiver(CrmCustomerDynamicFgm.this);
			BroadcastUtils.registerBroadcast(getActivity(), "smalltalk",
					smalltalkReceiver);
		}
		initWidget();
		initData();
	}

	/**
	 * 初始化变量
	 */
	private void initVariable(Bundle savedInstanceState) {
			// Saved state is used only when it holds "expand_id"; otherwise the arguments are
			// read. Missing values default to -1 for expand_id and 0 for auth_type.
			if (null != savedInstanceState && savedInstanceState.containsKey("expand_id")) {
				expand_id = savedInstanceState.getInt("expand_id", -1);
				auth_type=savedInstanceState.getInt("auth_type",0);
			} else {
				expand_id = getArguments().getInt("expand_id", -1);
				auth_type=getArguments().getInt("auth_type",0);
			}
	}

	private void initWidget() {
		create_dynamic_layout=(LinearLayout)mRootView.findViewById(R.id.create_dynamic_layout);
		mAq = new AQuery(getActivity());
		public_listview = (PullToRefreshListView) mRootView.findViewById(R.id.public_listview);
		// OnRefreshListener2 gives separate callbacks for pulling down and pulling up, which lets
		// each direction send its own offset.
		public_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				final int offset = 0;
				getData(offset);			
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The offset is the number of posts already held. With 20 loaded, a pull up sends
				// offset 20 and the response is appended after them.
				final int offset = listDatas.size();
				getData(offset);
			}
		});

		adapter = new SmallTalkAdapter(getActivity(), listDatas);
		public_listview.setAdapter(adapter);
		// With this library, setRefreshing puts the list into its refreshing state and calls the
		// listener, so the first page is loaded through onPullDownToRefresh.
		public_listview.setRefreshing();
	}

	private void initData() {
		create_dynamic_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean marks the post as a CRM post (is_crm = 1) for this customer.
				// SmallTaklUtil is given the activity class name to open as a string.
				SmalltalkListBean crmBean = new SmalltalkListBean();
				crmBean.is_crm = 1;
				crmBean.crmName = "客户动态";
				crmBean.salescrm_client_id = expand_id;
				SmallTaklUtil.getInstance(getActivity()).whetherToSmalltalk(getActivity(), crmBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
				
			}
		});
	}

	/**
	 * 得到动态消息
	 */
	private void getData(final int offset) {
		// Every request sends the offset, tab 17 and the customer id. Only the offset changes
		// between calls.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("offset", offset);
		params.put("tab", 17);
		params.put("salescrm_client_id", expand_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String json,AjaxStatus status) {
						// The refresh indicator is stopped first, so it ends even when the
						// response is null, offline or unparseable.
						public_listview.onRefreshComplete();
						LogUtils.erroLog("MICRO_CHAT_LIST", json);
						try {
							// When the device is offline or the body is null, the list is left
							// exactly as it was.
							if(NetworkUtils.isNetworkConnected(getActivity()) && json != null)
					        {
							        JSONObject json_wrapper = null;
							        try{
							        	json_wrapper = new JSONObject(json);
							        }catch(Exception e){
							        	// the response may carry one leading character before the JSON
							        	json_wrapper = new JSONObject(json.substring(1));
							        }
							        int code = json_wrapper.getInt("code");
							        if(code==0){	
							        	String josnData = json_wrapper.getString("data");
										Gson gson = new Gson();
										JSONArray json_data = new JSONArray(josnData);
										// offset is captured when the request is made. A result
										// for offset 0 replaces the list, and any other offset
										// appends to it.
										if (offset == 0) {
											listDatas.clear();
										}
										for (int i = 0; i < json_data.length(); i++) {
											listDatas.add(SmallTaklUtil
													.getInstance(getActivity())
													.getChatBeanSmalltalk(
															json_data
																	.getJSONObject(i)));
										}
										// The failure background is set only when the list is
										// still empty after merging, for example a first page with
										// no posts.
										if (listDatas.size() == 0) {
											public_listview
													.setFailureLoadBg(
															R.drawable.pub_fauseload_icon,
															getString(R.string.falseload_text));

										}
										adapter.notifyDataSetChanged();
										
							        }else if(code==10000){
							        }
					        }
					        } catch (Exception e) {
					        	e.printStackTrace();
					        }

					}
				});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This unregistration pairs with the registration in onViewCreated. Resetting the field to
		// null lets a recreated view register again.
		BroadcastUtils.unRegister(getActivity(), smalltalkReceiver);
		smalltalkReceiver = null;
	}
	CrmBroadReceiver smalltalkReceiver;
	/**
	 * Reloads from offset 0 only when the "smalltalk" extra is a SmalltalkBroadcastBean whose
	 * refreshType is "refresh_list". A missing extras bundle or a null refreshType throws, which
	 * is caught and logged.
	 */
	public void onRefresh(Intent data) {
		try {
			Object object = data.getExtras().get("smalltalk");
			if(object instanceof SmalltalkBroadcastBean){
				if(((SmalltalkBroadcastBean)object).refreshType.equals("refresh_list")){
					getData(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
