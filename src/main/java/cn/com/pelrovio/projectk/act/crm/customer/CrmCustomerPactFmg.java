/*
 * Shows a customer's PactEntity list in a pull-to-refresh list loaded page by page from the
 * server. newInstance puts expand_id and auth_type into the arguments, onCreateView reads them and
 * inflates the layout, and onViewCreated wires the widgets. When auth_type is 0 only the error
 * layout is shown and no request is made. Otherwise pull-down reloads from offset 0 and pull-up
 * asks for the next page, and the callback merges results into listDatas, which the adapter
 * shares. Tapping a row opens PactListDetailsActivity with that row's contract_id.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pelrovio.projectk.act.crm.pact.PactEntity;
import cn.com.pelrovio.projectk.act.crm.pact.PactListAdapter;
import cn.com.pelrovio.projectk.act.crm.pact.PactListDetailsActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CrmCustomerPactFmg extends Fragment {

	private View mRootView;

	private PullToRefreshListView public_listview;

	LinearLayout erro_layout, line_layout, create_dynamic_layout;

	/**
	 * expand_id is sent as client_id and is -1 when the argument is missing. An auth_type of 0
	 * hides the list and shows only the error layout.
	 */
	private int expand_id, auth_type;

	/**
	 * Shared with the adapter. It is cleared when offset 0 loads and appended to otherwise, and
	 * its size is the offset of the next page.
	 */
	private List<PactEntity> listDatas = new ArrayList<PactEntity>();

	private PactListAdapter adapter;

	/**
	 * Stores both values in the arguments so initVariable can read them back when the view is
	 * created.
	 */
	public static CrmCustomerPactFmg newInstance(int expand_id, int auth_type) {
		CrmCustomerPactFmg fragment = new CrmCustomerPactFmg();
		Bundle bundle = new Bundle();

		bundle.putInt("expand_id", expand_id);
		bundle.putInt("auth_type", auth_type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initVariable(savedInstanceState);
		mRootView = inflater.inflate(R.layout.crm_customer_dynamicfmg_layout,
				null);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initWidget needs mRootView, which onCreateView assigns, so it must run after inflation.
		initWidget();
		initData();
	}

	private void initVariable(Bundle savedInstanceState) {
		// Values in savedInstanceState win when it holds expand_id. Otherwise the arguments are
		// used, which are only set when the fragment was built through newInstance.
		if (savedInstanceState != null && savedInstanceState.containsKey("expand_id")) {
			expand_id = savedInstanceState.getInt("expand_id", -1);
			auth_type = savedInstanceState.getInt("auth_type", 0);
		} else {
			expand_id = getArguments().getInt("expand_id", -1);
			auth_type = getArguments().getInt("auth_type", 0);
		}
	}

	private void initWidget() {
		erro_layout = (LinearLayout) mRootView.findViewById(R.id.erro_layout);
		// The other widgets are only looked up in the else branch, so public_listview and adapter
		// stay null when auth_type is 0.
		if (auth_type == 0) {
			erro_layout.setVisibility(View.VISIBLE);
		} else {
			erro_layout.setVisibility(View.GONE);

			line_layout = (LinearLayout) mRootView
					.findViewById(R.id.line_layout);
			create_dynamic_layout = (LinearLayout) mRootView
					.findViewById(R.id.create_dynamic_layout);
			line_layout.setVisibility(View.GONE);
			create_dynamic_layout.setVisibility(View.GONE);
			public_listview = (PullToRefreshListView) mRootView
					.findViewById(R.id.public_listview);
			public_listview
					.setOnRefreshListener(new OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(
									getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// Offset 0 makes the callback clear listDatas, so a pull-down replaces
							// the list instead of appending.
							getData(0);

						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(
									getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// The next page starts at the current item count. For example, with 20
							// items loaded the request asks for offset 20, and the results are
							// appended.
							getData(listDatas.size());
						}
					});

			public_listview
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(getActivity(),
									PactListDetailsActivity.class);
							// The list's positions run one ahead of listDatas because of the
							// pull-to-refresh header, so position 1 maps to index 0.
							intent.putExtra("contract_id",
									listDatas.get(position - 1).contract_id);
							startActivity(intent);
						}
					});
			adapter = new PactListAdapter(getActivity());
			adapter.bindData(listDatas);
			public_listview.setAdapter(adapter);
			// Entering the refreshing state calls onPullDownToRefresh, which makes the first load
			// with offset 0.
			public_listview.setRefreshing();
		}

	}

	private void initData() {

	}

	/**
	 * Posts token, client_id and offset through the encrypted request helper, then updates
	 * listDatas and the adapter in the callback.
	 */
	private void getData(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("client_id", expand_id);
		params.put("offset", offset);
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CRM_CUSTOMER_PACT;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						// Stops the refresh indicator first, whatever the outcome, so the list
						// never stays stuck in the loading state.
						public_listview.onRefreshComplete();
						LogUtils.erroLog("CRM_CUSTOMER_PACT",
								result);
						try {
							// The response is only processed while the network is connected.
							// Otherwise the list is left as it was.
							if (NetworkUtils.isNetworkConnected(getActivity())) {
								if (result != null) {
									JSONObject obj = null;
									// If parsing fails, the callback drops the first character and
									// parses again. A second failure falls through to the outer
									// catch.
									try {
										obj = new JSONObject(result);
									} catch (Exception e) {
										// retry without the leading character
										obj = new JSONObject(result
												.substring(1));
									}
									if (obj.getInt("code") == 0) {
										String jsonData = obj
												.getString("data");
										Gson gson = new Gson();
										// Clearing happens only after code 0 comes back, so a
										// failed reload keeps the old rows on screen.
										if (offset == 0)
											listDatas.clear();
										List<PactEntity> timeListJson = gson
												.fromJson(
														jsonData,
														new TypeToken<List<PactEntity>>() {
														}.getType());
										if (timeListJson != null
												&& timeListJson.size() > 0)
											listDatas.addAll(timeListJson);
										// An empty result with an empty list shows the failure
										// background instead of rows.
										if (listDatas.size() == 0) {
											adapter.notifyDataSetChanged();
											public_listview
													.setFailureLoadBg(
															R.drawable.pub_fauseload_icon,
															getString(R.string.falseload_text));
										} else {
											adapter.bindData(listDatas);
											adapter.notifyDataSetChanged();
										}

									} else if (obj.getInt("code") == 10000) {
									}
								}
							}
						} catch (Exception e) {
							// Any JSON or Gson error ends up here and only prints the stack trace,
							// which leaves listDatas unchanged.
							e.printStackTrace();
						}
					}
				});
	}
}
