/*
 * Shows the business opportunities of one customer in a pull-to-refresh list and opens an
 * opportunity's detail screen on tap. newInstance packs the customer id and an auth type into the
 * arguments, onCreateView reads them back and inflates the layout, and onViewCreated wires the
 * widgets. When the auth type is 0 only the error layout appears and no list or request is set up.
 * Otherwise the list starts refreshing at once, and every pull calls getData, whose callback fills
 * listDatas for the adapter to display.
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
import android.widget.LinearLayout;

import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityDetailActivity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.RecentUpdateAdapter;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.UpdateTimeListEntity;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CrmCustomerBusinesseFmg extends Fragment {

	private View mRootView;

	private PullToRefreshListView public_listview;

	private RecentUpdateAdapter adapter;
	private List<UpdateTimeListEntity> listDatas = new ArrayList<UpdateTimeListEntity>();
	LinearLayout erro_layout;
	LinearLayout line_layout;
	LinearLayout create_dynamic_layout;
	private int expand_id;// 扩展id
	private int auth_type;

	public static CrmCustomerBusinesseFmg newInstance(int companyid, int authtype) {

		CrmCustomerBusinesseFmg fragment = new CrmCustomerBusinesseFmg();

		Bundle bundle = new Bundle();

		// Stored under expand_id, which getData later sends as client_id.
		bundle.putInt("expand_id", companyid);

		bundle.putInt("auth_type", authtype);

		fragment.setArguments(bundle);
		return fragment;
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

	private void initVariable(Bundle savedInstanceState) {
		// A saved state is used only if it carries expand_id. Missing keys fall back to -1 for the
		// id and 0 for the auth type, and 0 means the list is never built.
		if (savedInstanceState != null && savedInstanceState.containsKey("expand_id")) {

			expand_id = savedInstanceState.getInt("expand_id", -1);

			auth_type = savedInstanceState.getInt("auth_type", 0);

		} else {
			expand_id = getArguments().getInt("expand_id", -1);

			auth_type = getArguments().getInt("auth_type", 0);

		}

	}

	/**
	 * 功能:找到控件位置
	 * 
	 */
	private void initWidget() {
		erro_layout = (LinearLayout) mRootView.findViewById(R.id.erro_layout);
		if (auth_type == 0) {
			erro_layout.setVisibility(View.VISIBLE);
		} else {
			erro_layout.setVisibility(View.GONE);
			line_layout = (LinearLayout) mRootView.findViewById(R.id.line_layout);
			create_dynamic_layout = (LinearLayout) mRootView.findViewById(R.id.create_dynamic_layout);

			line_layout.setVisibility(View.GONE);
			create_dynamic_layout.setVisibility(View.GONE);

			public_listview = (PullToRefreshListView) mRootView.findViewById(R.id.public_listview);
			public_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

					// Offset 0 tells getData to replace the list rather than append to it.
					getData(0);

				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

					// The current item count is the offset, so with 20 rows loaded the next
					// request asks from 20 on and the reply is appended.
					getData(listDatas.size());

				}
			});

			public_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), BusinessOpportunityDetailActivity.class);
					// The list's positions count one header row before the data, so position 1
					// maps to listDatas index 0.
					intent.putExtra("business_id", listDatas.get(position - 1).business_id);
					startActivity(intent);

				}
			});

			adapter = new RecentUpdateAdapter(getActivity());
			// Bound to listDatas, which getData edits in place before calling notifyDataSetChanged
			// on this adapter.
			adapter.bindData(listDatas);
			public_listview.setAdapter(adapter);
			// Starting the refresh here runs the pull-down handler, which makes the first
			// getData(0) request.
			public_listview.setRefreshing();
		}

	}

	private void initData() {

	}

	private void getData(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("client_id", expand_id);
		params.put("offset", offset);
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_CONTACTS_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// The refresh indicator is closed first, so it stops even when the reply is null,
				// carries a nonzero code or fails to parse.
				public_listview.onRefreshComplete();

				LogUtils.erroLog("BUSINESS_OPPORTUNITY_CONTACTS_LIST", result);
				try {
					// Connectivity is checked when the reply arrives; with no network the reply is
					// ignored and the list keeps its old rows.
					if (NetworkUtils.isNetworkConnected(getActivity())) {

						if (result != null) {
							JSONObject object;
							try {
								object = new JSONObject(result);
							} catch (Exception e) {
								// If the text does not parse, it is parsed again without its first
								// character, for a reply that carries one extra leading character.
								// A second failure lands in the outer catch.
								object = new JSONObject(result.substring(1));
							}
							if (object.getInt("code") == 0) {
								String jsonData = object.getString("data");
								Gson gson = new Gson();

								// Clearing happens only after a code-0 reply, so a failed refresh
								// leaves the previous rows on screen.
								if (offset == 0) {
									listDatas.clear();
								}

								List<UpdateTimeListEntity> timeListJson = gson.fromJson(jsonData,
										new TypeToken<List<UpdateTimeListEntity>>() {
										}.getType());
								if (timeListJson != null && timeListJson.size() > 0) {
									listDatas.addAll(timeListJson);
								}

								// When a successful reply leaves no rows at all, the
								// failure-to-load background is shown.
								if (listDatas.size() == 0) {
									public_listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,
											CrmCustomerBusinesseFmg.this.getString(R.string.falseload_text));
								}

								adapter.notifyDataSetChanged();

							} else if (object.getInt("code") == 10000) {
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
