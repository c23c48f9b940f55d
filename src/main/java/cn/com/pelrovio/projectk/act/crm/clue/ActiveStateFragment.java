/*
 * Shows a pull-to-refresh feed of entries for one clue and lets the user open a screen to post a
 * new entry for it. The clue id comes from the arguments or from saved state, and is sent with
 * every list request and with the post action. Pulling down reloads from offset 0 and replaces the
 * rows; pulling up asks from the current row count and appends. initWidget must run before
 * initData, because initData attaches a click listener to a view that initWidget looks up.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class ActiveStateFragment extends Fragment {

	private PullToRefreshListView public_listview;
	/**
	 * Shared with the adapter, which is notified after each change; its size doubles as the paging
	 * offset.
	 */
	private List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();
	private SmallTalkAdapter adapter;
	private LinearLayout create_dynamic_layout;

	private View mRootView;
	private String clue_id;
	private String expand_id;

	public static ActiveStateFragment newInstance(String clueId, boolean createdByMe){
		ActiveStateFragment f = new ActiveStateFragment();
		Bundle b = new Bundle();
		b.putString("clue_id", clueId);
		f.setArguments(b);
		return f;
	}

	public ActiveStateFragment() {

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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("clue_id", clue_id);
	}

	/**
	 * Saved state takes priority over the arguments, so after recreation the id written in
	 * onSaveInstanceState is used, and on first creation newInstance's arguments supply it.
	 */
	private void initVariable(Bundle saveInstanceState) {
		if(saveInstanceState != null){
			clue_id = saveInstanceState.getString("clue_id");
		}else {
			clue_id = getArguments().getString("clue_id");
		}
	}

	private void initWidget() {

		create_dynamic_layout = (LinearLayout) mRootView.findViewById(R.id.create_dynamic_layout);
		public_listview = (PullToRefreshListView) mRootView.findViewById(R.id.public_listview);
		public_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				getData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The offset is the count already shown, so with 20 rows loaded the next request
				// starts at offset 20 and the results are appended.
				getData(listDatas.size());
			}
		});

		adapter = new SmallTalkAdapter(getActivity(), listDatas);
		public_listview.setAdapter(adapter);
		// No load is requested directly at startup; the first page relies on this refreshing state
		// reaching the listener above.
		public_listview.setRefreshing();
	}

	private void initData() {

		create_dynamic_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new entry is tagged as a CRM entry of type 2 with this clue's numeric id,
				// the same type and id that getData sends.
				SmalltalkListBean crmBean = new SmalltalkListBean();
				crmBean.is_crm = 1;
				crmBean.crmName = "线索动态";
				crmBean.salescrm_type = 2;
				crmBean.salescrm_data_id = Integer.valueOf(clue_id);
				SmallTaklUtil.getInstance(getActivity()).whetherToSmalltalk(getActivity(), crmBean,
						"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
			}
		});

	}

	/**
	 * Posts the token, source, version, offset, tab 17 and type 2 with the clue id through the
	 * encrypting helper, then replaces the rows (offset 0) or appends to them.
	 */
	private void getData(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("offset", offset); // 开始
		params.put("tab", 17);
		params.put("salescrm_type", 2);
		params.put("salescrm_data_id", clue_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean<SmalltalkListBean>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// This runs first, so the pull indicator stops on every outcome, including errors
				// caught below.
				public_listview.onRefreshComplete();
				LogUtils.erroLog("MICRO_CHAT_LIST", result);

				try {
					// Connectivity is checked before the result, so offline the network message is
					// shown even when result is null.
					if (!NetworkUtils.isNetworkConnected(getActivity())) {
						Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					} else if (result == null) {
						Toast.makeText(getActivity(), getString(R.string.toast_service_error), Toast.LENGTH_SHORT)
								.show();
					} else {

						JSONObject object = null;
						try {
							object = new JSONObject(result);
						} catch (Exception e) {
							// A body that fails to parse is parsed again without its first
							// character, and a second failure falls through to the outer catch.
							String indexx = result.substring(1); // 第一个字符有错误
							object = new JSONObject(indexx);
						}
						// Code 0 is success; 10000 shows the re-login toast, and any other code
						// goes to ShowServiceMessage.
						if (object.getInt("code") != 0) {

							if (object.getInt("code") == 10000) {
								// 账号超时，重新登录
								Toast.makeText(getActivity(), "帐号超时，请重新登录", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(getActivity(), object.getString("code"));
							}
						} else {
							String jsonData = object.getString("data");
							Gson gson = new Gson();
							JSONArray json_data = new JSONArray(jsonData);
							// Only a fresh load clears, so pull-down replaces the rows while
							// pull-up keeps them and adds the new page.
							if (offset == 0) {
								listDatas.clear();
							}
							for (int i = 0; i < json_data.length(); i++) {
								listDatas.add(SmallTaklUtil.getInstance(getActivity()).getChatBeanSmalltalk(
										json_data.getJSONObject(i)));
							}

							// The whole list is tested, not the page, so a pull-up that returns
							// nothing after earlier rows shows no empty-state image.
							if (listDatas.size() == 0) // 没有数据的情况下处理
							{
								// 加载空数据
								public_listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,
										getString(R.string.falseload_text));
								Toast.makeText(getActivity(), getString(R.string.falseload_text), Toast.LENGTH_SHORT)
										.show();
							}

							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					// Any parse or field error is only printed, and the list keeps its previous
					// rows.
					e.printStackTrace();
				}
			}
		});
	}
}
