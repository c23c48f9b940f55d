/*
 * Lists the contacts of one customer in a pull-to-refresh list, pages through them by the page
 * number kept in offset, and opens a contact's detail screen on tap. Arguments, saved state and
 * the auth-type check work as in CrmCustomerBusinesseFmg: auth type 0 shows only the error layout.
 * Pull-down resets to page 1 and replaces the list, while pull-up advances the page and appends.
 * getData's callback updates listDatas, the pull mode and the failure background, and
 * onActivityResult appends a contact returned with request code 400.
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

import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityContactsAdapter;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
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
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CrmCustomerContactsFmg extends Fragment {

	private View mRootView;

	private PullToRefreshListView public_listview;
	private BusinessOpportunityContactsAdapter adapter;
	private List<ContactsEntity> listDatas = new ArrayList<ContactsEntity>();
	LinearLayout erro_layout;
	LinearLayout line_layout;
	LinearLayout create_dynamic_layout;

	private int expand_id;// 扩展id
	private int auth_type;

	/**
	 * Page number sent to the server. It is reset to 1 on pull-down and raised by one on each
	 * load-more, which gives it back when its request fails.
	 */
	private int offset = 1;

	public static CrmCustomerContactsFmg newInstance(int companyid, int authtype) {

		CrmCustomerContactsFmg fragment = new CrmCustomerContactsFmg();

		Bundle bundle = new Bundle();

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
		if (savedInstanceState != null && savedInstanceState.containsKey("expand_id")) {

			// Saved state is used only when it has expand_id. Otherwise the arguments are read,
			// with the id defaulting to -1 and the auth type to 0.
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
					// Mode BOTH turns pull-up back on, since an empty load-more page switches the
					// list to pull-down only.
					public_listview.setMode(PullToRefreshBase.Mode.BOTH);
					offset = 1;
					// Only zero versus nonzero matters here: the request sends offset, and mid
					// just chooses between replacing and appending.
					getData(0);

				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// With no rows there is nothing to page from, so the pull-up ends at once
					// without a request.
					if (listDatas.size() > 0) {
						offset++;
						// For example, after page 1 returned 20 rows, offset becomes 2 and mid is
						// 20, so page 2 is requested and appended.
						getData(listDatas.size());
					} else {
						public_listview.onRefreshComplete();
					}

				}
			});

			public_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), ContactDetailsActivity.class);
					// Positions include one header row, so position 1 is listDatas index 0.
					intent.putExtra("salescrm_contacts_id", listDatas.get(position - 1).salescrm_contacts_id);
					startActivity(intent);

				}
			});

			adapter = new BusinessOpportunityContactsAdapter(getActivity());
			adapter.bindData(listDatas);
			public_listview.setAdapter(adapter);
			// Starting the refresh runs onPullDownToRefresh, which loads page 1.
			public_listview.setRefreshing();
		}

	}

	private void initData() {

	}

	private void getData(final int mid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("client_id", expand_id);
		params.put("offset", offset);
		

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CRM_CONTACTS_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				public_listview.onRefreshComplete();
				// A load-more whose HTTP status is not 200 takes back the page it added, so the
				// next pull-up asks for the same page again. A refresh needs no rollback because
				// offset was already reset to 1.
				if (status.getCode() != 200 && mid != 0) {
					offset--;
				}

				LogUtils.erroLog("CRM_CONTACTS_LIST", result);
				try {
					if (NetworkUtils.isNetworkConnected(getActivity())) {

						if (result != null) {
							JSONObject object;
							try {
								object = new JSONObject(result);
							} catch (Exception e) {
								// A reply that does not parse is tried again without its first
								// character; a second failure goes to the outer catch.
								object = new JSONObject(result.substring(1));
							}
							if (object.getInt("code") == 0) {
								String jsonData = object.getString("data");
								Gson gson = new Gson();

								List<ContactsEntity> timeListJson = gson.fromJson(jsonData,
										new TypeToken<List<ContactsEntity>>() {
										}.getType());
								// The list is cleared only after a code-0 reply, so a failed
								// refresh keeps the old rows.
								if (mid == 0) {
									listDatas.clear();
								}
								
								if (timeListJson != null && timeListJson.size() > 0) {
									listDatas.addAll(timeListJson);
								} else if (mid != 0) {
									// An empty page on load-more means no more data, so pull-up is
									// switched off until the next pull-down restores BOTH.
									public_listview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
								}

								if (listDatas.size() == 0) {
									public_listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,
											CrmCustomerContactsFmg.this.getString(R.string.falseload_text));
								}
								adapter.notifyDataSetChanged();

							} else if (object.getInt("code") == 10000) {
							} else {
								// Codes other than 0 and 10000 are shown through
								// ShowServiceMessage, with the code passed as text.
								ShowServiceMessage.Show(getActivity(), object.getString("code"));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Request code 400 carries a contact in checked_contactsEntity, which is appended to
			// the end of the list.
			if (requestCode == 400) {
				ContactsEntity checked_contactsEntity = (ContactsEntity) data.getSerializableExtra("checked_contactsEntity");
				listDatas.add(checked_contactsEntity);
				// With an adapter the new row shows at once; without one but with a list, a full
				// refresh is started instead.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else if (public_listview != null) {
					public_listview.setRefreshing();
				}
			}
		}
	}

}
