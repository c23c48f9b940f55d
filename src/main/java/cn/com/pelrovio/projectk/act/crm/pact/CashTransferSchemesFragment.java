/*
 * Lists a contract's payment plans under a header that shows the due and received totals, loaded
 * by a POST with type "0". newInstance stores the contract id in the arguments, and onCreateView
 * reads it before building the views and requesting data. A failed request shows a tap-to-retry
 * panel, and an empty list shows the same panel with another message. Tapping a row opens
 * CashTransferSchemesDetailsActivity for that entry. A receiver registered in onCreate reloads the
 * list whenever "com.upadte_record" is broadcast, as the details screen does after a delete.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashTransferSchemesFragment extends Fragment implements OnClickListener {

	/**
	 * Loading view: hidden when any response arrives and shown again on retry.
	 */
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;

	private View headerView;
	private TextView tv_gross_accounts_receivable;
	private TextView tv_total_amount;
	private ListView lv_cash_transfer_schemes;
	private CashTransferSchemesAdapter adapter;

	private String contract_id = "";
	/**
	 * Totals from the latest successful response, kept so they can be forwarded to the details
	 * screen.
	 */
	private String collection_money;
	private String need_collection_money;

	/**
	 * Rows shown under the header; list index i sits at ListView position i + 1.
	 */
	private List<PaymentEntity> paymentEntities = new ArrayList<PaymentEntity>();

	/**
	 * Creating the fragment through this factory puts contract_id into the arguments that
	 * onCreateView reads.
	 */
	public static CashTransferSchemesFragment newInstance(String contract_id) {
		CashTransferSchemesFragment fragment = new CashTransferSchemesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("contract_id", contract_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cash_transfer_schemes, null);
		contract_id = getArguments().getString("contract_id");
		initView(view);
		// initView must run first because the request callbacks use the views and adapter it sets
		// up.
		requestNetData();
		registerListener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.upadte_record");
		// Registered on the host activity, so a broadcast from the details screen triggers
		// requestNetData here.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is paired with the registration in onCreate, on the same activity and receiver
		// instance.
		getActivity().unregisterReceiver(receiver);
	}

	private void registerListener() {
		nodata_wrapper.setOnClickListener(this);

		lv_cash_transfer_schemes.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping position 3, for example, opens paymentEntities.get(2).
				if (position != 0) {// position 0 is the header view
					Intent intent = new Intent(getActivity(), CashTransferSchemesDetailsActivity.class);
					intent.putExtra("paymentEntity", (Serializable) paymentEntities.get(position - 1));
					intent.putExtra("collection_money", collection_money);
					intent.putExtra("need_collection_money", need_collection_money);
					intent.putExtra("contract_id", contract_id);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * On code "0" it fills the header totals and rebinds the adapter; other codes go to
	 * ShowServiceMessage and exceptions show the busy toast.
	 */
	private void requestNetData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("contract_id", contract_id);
		params.put("type", "0");

		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = HttpAddress.PACT_DETAILS_PAYMENT_LIST;

		HttpHelpers.xutilsPostRequest(getActivity(), helperBean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b,\u8bf7\u70b9\u51fb\u91cd\u8bd5");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Both panels are hidden first, so a non-"0" code or a parse error leaves
					// neither the loading view nor the retry panel showing.
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String json = responseInfo.result;
					PaymentJson paymentJson = new Gson().fromJson(json, PaymentJson.class);
					String code = paymentJson.code;
					if ("0".equals(code)) {
						PaymentJsonH jsonH = paymentJson.data;
						collection_money = jsonH.collection_money;
						need_collection_money = jsonH.need_collection_money;
						tv_gross_accounts_receivable.setText("\u5e94\u6536\u603b\u989d : " + need_collection_money);
						tv_total_amount.setText("\u5b9e\u6536\u603b\u989d : " + collection_money);

						paymentEntities = jsonH.data;
						if (paymentEntities != null && paymentEntities.size() > 0) {
							adapter.bindData(paymentEntities);
							lv_cash_transfer_schemes.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							// In this branch the adapter is rebound with an empty list.
							paymentEntities = new ArrayList<PaymentEntity>();
							adapter.bindData(paymentEntities);
							adapter.notifyDataSetChanged();
							txt_nodata_msg.setText("\u6ca1\u6709\u6570\u636e");
							// The panel keeps its click listener, so tapping it requests the list
							// again.
							nodata_wrapper.setVisibility(View.VISIBLE);
						}

					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);

		// Inflated without a parent so that it is attached only as the list header.
		headerView = this.getActivity().getLayoutInflater()
				.inflate(R.layout.item_cash_transfer_schemes_header, null);

		tv_gross_accounts_receivable = (TextView) headerView.findViewById(R.id.tv_gross_accounts_receivable);
		tv_total_amount = (TextView) headerView.findViewById(R.id.tv_total_amount);
		lv_cash_transfer_schemes = (ListView) view.findViewById(R.id.lv_cash_transfer_schemes);
		// The header is added before any setAdapter call, the order that ListView on older Android
		// versions requires.
		lv_cash_transfer_schemes.addHeaderView(headerView);
		adapter = new CashTransferSchemesAdapter(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// The loading view is shown again before the retry; onSuccess and onFailure both hide
			// it.
			micro_chat_memberlist_.setVisibility(RelativeLayout.VISIBLE);
			requestNetData();
			break;
		default:
			break;
		}
	}

	/**
	 * The field initialiser runs when the fragment is constructed, so receiver already exists when
	 * onCreate registers it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each matching broadcast posts the list request again with the stored contract_id.
			requestNetData();
		}
	};

}
