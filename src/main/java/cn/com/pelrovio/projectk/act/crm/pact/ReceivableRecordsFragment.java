/*
 * Lists the payment records of one contract under a header that shows the receivable and actual
 * totals. newInstance puts the contract id into the arguments, and onCreateView reads it, builds
 * the views, then posts the list request. initView must run before requestNetData, because the
 * callbacks use its views and adapter. A receiver registered in onCreate reruns the request
 * whenever "com.upadte_record" is broadcast. Tapping the no-data panel retries, and tapping a row
 * opens ReceivableRecordsDetailActivity with that record, both totals and the contract id.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回款记录页面
 */
public class ReceivableRecordsFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * A loading panel that is shown again on each retry and hidden by any response.
	 */
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;
	private View headerView;
	private ListView lv_receivable_records;
	private ReceivableRecordsAdapter adapter;
	private String contract_id = "";
	private TextView tv_gross_accounts_receivable;
	private TextView tv_total_amount;
	/**
	 * Replaced as a whole by each successful response. Row taps index into it with a one-position
	 * offset for the header.
	 */
	private List<PaymentEntity> paymentEntities = new ArrayList<PaymentEntity>();
	/**
	 * Both totals stay null until the first successful response. They are then shown in the header
	 * and passed to the detail screen.
	 */
	private String collection_money;
	private String need_collection_money;

	/**
	 * The contract id travels in the arguments bundle, which onCreateView reads back.
	 */
	public static ReceivableRecordsFragment newInstance(String contract_id) {
		ReceivableRecordsFragment fragment = new ReceivableRecordsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("contract_id", contract_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_receivable_records,
				null);
		// Read first, because requestNetData posts this id.
		contract_id = getArguments().getString("contract_id");
		initView(view);
		requestNetData();
		registerListener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.upadte_record");
		// The receiver is registered on the host activity and must stay paired with the unregister
		// call in onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
	
	private void registerListener() {
		nodata_wrapper.setOnClickListener(this);
		lv_receivable_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 进入收款记录详情
				if (position != 0) {
					Intent intent = new Intent(getActivity(),
							ReceivableRecordsDetailActivity.class);
					intent.putExtra("paymentEntity", paymentEntities.get(position-1));
					intent.putExtra("collection_money", collection_money);
					intent.putExtra("need_collection_money", need_collection_money);
					intent.putExtra("contract_id", contract_id);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 请求回款记录的网络数据
	 */
	private void requestNetData() {
		// 创建一个HashMap对象用于接收请求参数
		HashMap<String, String> map = new HashMap<String, String>();
		// 获取token和合同id
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("contract_id", contract_id);
		map.put("type", "1");// 1是获取合同回款的回款记录

		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DETAILS_PAYMENT_LIST;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The failure path hides the loader and shows the retry panel. Clicking
						// that panel reruns this request through onClick.
						micro_chat_memberlist_.setVisibility(View.GONE);
						nodata_wrapper.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力,请点击重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Both panels are hidden before parsing. A non-"0" code therefore
							// leaves the current list in place and shows only the server message.
							micro_chat_memberlist_.setVisibility(View.GONE);
							nodata_wrapper.setVisibility(View.GONE);
							String result = responseInfo.result;
							Gson gson = new Gson();
							PaymentJson paymentJson = gson.fromJson(result, PaymentJson.class);
							String code = paymentJson.code;
							if ("0".equals(code)) {
								PaymentJsonH paymentJsonH = paymentJson.data;
								// If data is absent, paymentJsonH is null here and the dereference
								// is handled by the catch below.
								collection_money = paymentJsonH.collection_money;//总回款金额
								need_collection_money = paymentJsonH.need_collection_money;//应收回款金额
								
								tv_gross_accounts_receivable.setText("应收总额 : " + need_collection_money);// 应收金额
								tv_total_amount.setText("实际总额 : " + collection_money);// 总金额
								paymentEntities = paymentJsonH.data;
								// A missing list becomes an empty one, so bindData never receives
								// null and the size check always has a list.
								if (paymentEntities == null) {
									paymentEntities = new ArrayList<PaymentEntity>();
								}
								// 绑定数据
								if (paymentEntities != null
										&& paymentEntities.size() > 0) {
									adapter.bindData(paymentEntities);
									// The adapter is attached to the ListView only on this
									// non-empty path. An empty first response binds the adapter,
									// but the list still shows only the header and the no-data
									// panel.
									lv_receivable_records.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else {
									adapter.bindData(paymentEntities);
									adapter.notifyDataSetChanged();
									txt_nodata_msg.setText("没有数据");
									nodata_wrapper.setVisibility(View.VISIBLE);
								}
							} else {
								ShowServiceMessage.Show(getActivity(), code);
							}
						} catch (Exception e) {
							// Gson parse errors and missing response fields end up here and show
							// only a toast.
							Toast.makeText(getActivity(), R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * A field initializer creates the receiver before onCreate registers it. Each broadcast
	 * triggers a full reload.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestNetData();
		}
	};

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view
				.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);

		// The header is inflated separately and added before any adapter is set. tv_total_amount
		// refers to the header's TextView.
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.item_cash_transfer_schemes_header, null);
		tv_gross_accounts_receivable = (TextView) headerView
				.findViewById(R.id.tv_gross_accounts_receivable);// 应收总额
		tv_total_amount = (TextView) headerView
				.findViewById(R.id.tv_total_amount);// 实际总额

		lv_receivable_records = (ListView) view
				.findViewById(R.id.lv_receivable_records);
		lv_receivable_records.addHeaderView(headerView);

		// Created here so the response callbacks can always call bindData, even before the adapter
		// is attached.
		adapter = new ReceivableRecordsAdapter(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// Shows the loader again before retrying. The request's callbacks hide it.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;
		default:
			break;
		}
	}
}
