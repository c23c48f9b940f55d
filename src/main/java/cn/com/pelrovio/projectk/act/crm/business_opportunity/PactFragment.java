/*
 * Shows the contracts linked to one business opportunity. onCreateView reads business_id and
 * contract from the arguments that newInstance stores, finds the views, wires the listeners, and
 * posts business_id with the login token. The callback then does one of three things: binds the
 * parsed list, shows the empty panel, or hands a nonzero code to ShowServiceMessage. A refetch
 * happens when the user taps the empty panel or when the broadcast receiver registered in onCreate
 * fires. Tapping a row opens the detail screen with that row's contract_id, so pactEntities must
 * match the list the adapter holds.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.pact.MyPactFragment;
import cn.com.pelrovio.projectk.act.crm.pact.PactEntitJson;
import cn.com.pelrovio.projectk.act.crm.pact.PactEntity;
import cn.com.pelrovio.projectk.act.crm.pact.PactListAdapter;
import cn.com.pelrovio.projectk.act.crm.pact.PactListDetailsActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PactFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private ImageView iv_nodata;
	private TextView txt_nodata_msg;
	private ListView lv_pact;
	private PactListAdapter adapter;
	private List<PactEntity> pactEntities = new ArrayList<PactEntity>();
	private boolean isRefresh = false;
	private String business_id = "";
	private String contract = "";

	/**
	 * Stores both values under the keys onCreateView reads back, so the fragment must be built
	 * through this factory or getArguments() would be null there.
	 */
	public static PactFragment newInstance(String business_id, String contract) {
		PactFragment fragment = new PactFragment();
		Bundle bundle = new Bundle();
		bundle.putString("business_id", business_id);
		bundle.putString("contract", contract);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * This overload builds a MyPactFragment with type and finished as arguments; nothing in this
	 * class reads those keys.
	 */
	public static MyPactFragment newInstance(int type, boolean finished) {
		MyPactFragment fragment = new MyPactFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_crm_pact, null);
		// A missing key gives null here, and String.valueOf in requestNetData then sends the
		// four-letter text "null" as business_id.
		business_id = getArguments().getString("business_id");
		contract = getArguments().getString("contract");
		initView(view);
		registerListener();
		requestNetData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered once, until onDestroy, so a contract made on another screen
		// still refetches the list. Any broadcast with this action refetches the list.
		IntentFilter filterss = new IntentFilter();
		filterss.addAction("com.pact_update_mine_list");
		this.getActivity().registerReceiver(receiver, filterss);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.getActivity().unregisterReceiver(receiver);
	}

	private void registerListener() {
		nodata_wrapper.setOnClickListener(this);
		lv_pact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), PactListDetailsActivity.class);
				// position indexes pactEntities, the same list handed to the adapter on success,
				// so the tapped row and its contract_id line up.
				intent.putExtra("contract_id", pactEntities.get(position).contract_id);
				startActivity(intent);
			}
		});
		if ("1".equals(contract)) {

		}
	}

	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// business_id is a String, so this resolves to valueOf(Object): null becomes "null", and
		// any other value passes through unchanged.
		map.put("business_id", String.valueOf(business_id));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_PACT;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Hiding both the loading layout and the empty panel first gives every branch
					// below a clean start, and each branch then shows only what it needs.
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
					PactEntitJson entitJson = new Gson().fromJson(result, PactEntitJson.class);
					// Gson yields null for an empty body, which is shown the same way as a network
					// failure so the user can tap to retry.
					if (entitJson == null) {
						txt_nodata_msg.setText("网络不给力,请点击重试");
						nodata_wrapper.setVisibility(View.VISIBLE);
						return;
					}
					String code = entitJson.code;
					// Only the code "0" counts as success. Any other value, including a missing
					// code, goes to ShowServiceMessage and leaves the current list in place.
					if ("0".equals(code)) {
						if (entitJson != null) {
							pactEntities = entitJson.data;
							if (pactEntities != null && pactEntities.size() > 0) {
								adapter.bindData(pactEntities);
								lv_pact.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								// Clearing the adapter drops rows from an earlier fetch, so a
								// refresh that returns no contracts does not leave stale ones
								// listed or clickable.
								lv_pact.setAdapter(null);
								txt_nodata_msg.setText("没有数据");
								nodata_wrapper.setVisibility(View.VISIBLE);
							}
						}
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					e.printStackTrace();
					txt_nodata_msg.setText("网络不给力,请点击重试");
					nodata_wrapper.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Like the empty-body case, this shows the retry panel, and tapping it reruns
				// requestNetData through onClick.
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
			}
		});
	}

	/**
	 * The field initializer runs at construction, so the receiver already exists when onCreate
	 * registers it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestNetData();
		}
	};

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		lv_pact = (ListView) view.findViewById(R.id.lv_pact);

		// The adapter is created once per view and only receives data on a successful reply.
		adapter = new PactListAdapter(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// The loading layout is shown again before refetching; whichever callback arrives
			// hides it.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		}
	};

}
