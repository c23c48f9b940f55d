/*
 * Shows the dynamic feed of one marketing activity as a pull-to-refresh list and lets the user
 * post a new entry to it. The activity id comes from saved state or from the arguments built by
 * newInstance. onCreateView, onViewCreated, initWidget and initData must run in that order,
 * because the widgets are looked up in the inflated root view. Both pull gestures call getData,
 * which posts an encrypted request and, in its callback, parses the JSON into listDatas, the same
 * list the adapter was built on, before notifying the adapter.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkAdapter;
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

/**
 * 市场活动动态
 * @name ActivityDynamicFragment
 */
public class ActivityDynamicFragment extends Fragment {

	private View mRootView;
	private LinearLayout create_dynamic_layout;
	private String market_activity_id, expand_id;
	private PullToRefreshListView public_listview;
	/**
	 * Shared by reference with the adapter created in initWidget, so getData changes it in place
	 * and then calls notifyDataSetChanged; giving this field a new list object would leave the
	 * adapter showing the old one.
	 */
	private List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();
	private SmallTalkAdapter adapter;

	// 创建实例
	public static ActivityDynamicFragment newInstance(String market_activity_id) {
		ActivityDynamicFragment newFragment = new ActivityDynamicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("market_activity_id", market_activity_id);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initVariable(savedInstanceState);
		mRootView = inflater.inflate(R.layout.crm_customer_dynamicfmg_layout, null);

		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initWidget();
		initData();
	}

	/** 初始化全局变量 */
	private void initVariable(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("market_activity_id")) {
			this.market_activity_id = savedInstanceState.getString("market_activity_id");
		}
		else {
			this.market_activity_id = this.getArguments().getString("market_activity_id");
		}
	}

	/** 初始化界面 */
	private void initWidget() {
		this.create_dynamic_layout = (LinearLayout) this.mRootView.findViewById(R.id.create_dynamic_layout);
		this.public_listview = (PullToRefreshListView) this.mRootView.findViewById(R.id.public_listview);

		// OnRefreshListener2 separates the two gestures: pulling down reloads from offset 0, and
		// pulling up asks for the next page, starting at the current item count.
		public_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// For example, with 15 items shown, the request carries offset 15 and the callback
				// appends the returned rows after them.
				getData(listDatas.size());
			}
		});
		adapter = new SmallTalkAdapter(this.getActivity(), listDatas);
		this.public_listview.setAdapter(adapter);
		// Puts the list into its refreshing state, so the first page is requested through the
		// pull-down listener above rather than by a direct getData call.
		this.public_listview.setRefreshing();
	}

	/** 初始化数据 */
	private void initData() {
		this.create_dynamic_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id must parse as an integer, or Integer.valueOf throws NumberFormatException
				// inside the click. The bean marks the new post as a CRM entry of type 4 tied to
				// this activity, the same salescrm_type that getData filters on.
				SmalltalkListBean CrmSmallTalkBean = new SmalltalkListBean();
				CrmSmallTalkBean.is_crm = 1;
				CrmSmallTalkBean.crmName = "市场活动动态";
				CrmSmallTalkBean.salescrm_type = 4;
				CrmSmallTalkBean.salescrm_data_id = Integer.valueOf(market_activity_id);
				SmallTaklUtil.getInstance(getActivity()).whetherToSmalltalk(getActivity(), CrmSmallTalkBean,
				        "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
			}
		});
	}

	/**
	 * offset is the number of items already held, and 0 means a full reload; tab 17 and
	 * salescrm_type 4, together with salescrm_data_id, select this activity's feed.
	 */
	private void getData(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("offset", offset);
		params.put("tab", 17);
		params.put("salescrm_type", 4);
		params.put("salescrm_data_id", this.market_activity_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {

				// Stops the refresh indicator before any checks, so it is cleared even when the
				// network check, a server code or a parse error ends the callback early.
				public_listview.onRefreshComplete();
				LogUtils.erroLog("MICRO_CHAT_LIST", result);
				try {
					JSONObject object = null;
					// Connectivity is checked only after the response arrives; with no network,
					// the toast is shown and result is not read.
					if (!NetworkUtils.isNetworkConnected(getActivity())) {
						Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					}
					else if (result == null) {
						Toast.makeText(getActivity(), getString(R.string.toast_service_error), Toast.LENGTH_SHORT).show();
					}
					else {
						// 解析失败时去掉首字符后重试
						try {
							object = new JSONObject(result);
						} catch (Exception e) {
							// If this second attempt also fails, its exception reaches the outer
							// catch, which only prints the stack trace and leaves the list and
							// adapter unchanged.
							object = new JSONObject(result.substring(1));
						}
						// Code 0 is success; 10000 means the session has expired and gets its own
						// message, and any other code is passed to ShowServiceMessage as a string.
						if (object.getInt("code") != 0) {
							if (object.getInt("code") == 10000) {
								Toast.makeText(getActivity(), "帐号超时，请重新登录", Toast.LENGTH_SHORT).show();
							}
							else {
								ShowServiceMessage.Show(getActivity(), object.getString("code"));
							}
						}
						else {
							String jsonData = object.getString("data");
							Gson gsom = new Gson();
							JSONArray json_data = new JSONArray(jsonData);
							// Clearing only for offset 0 keeps earlier pages during a pull-up;
							// rows are appended without any check for duplicates.
							if (offset == 0) {
								listDatas.clear();
							}
							for (int i = 0; i < json_data.length(); i++) {
								listDatas
								        .add(SmallTaklUtil.getInstance(getActivity()).getChatBeanSmalltalk(json_data.getJSONObject(i)));
							}
							// The empty-state background and toast appear only when the whole list
							// is empty after the merge, not when a pull-up merely returns no new
							// rows.
							if (listDatas.size() == 0) {
								public_listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
								Toast.makeText(getActivity(), getString(R.string.falseload_text), Toast.LENGTH_SHORT).show();
							}
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
