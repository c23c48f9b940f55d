/*
 * Shows one payment-plan entry passed in by intent and offers a drop-down menu to edit it, delete
 * it or add a receipt record for the contract. onCreate reads the extras before initView fills the
 * text fields, so the intent must carry the entity and contract id. Delete and add-record each
 * post a request through HttpHelpers and act in its callback. A successful delete broadcasts
 * "com.upadte_record" and closes this screen; a successful period lookup opens
 * AddReceivableRecordsActivity. The contract id, totals and entity received here are passed on
 * unchanged to the screens opened from the menu.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog.OnCreateViewListener;
import cn.com.pelrovio.projectk.act.work_statement.CommonUtils;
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

import org.json.JSONObject;

public class CashTransferSchemesDetailsActivity extends FragmentActivity implements OnClickListener {

	private ImageButton ib_back;
	private ImageButton ib_more;
	private TextView tv_date;
	private TextView tv_receivable_amount_receivable;
	private TextView tv_payment_days;
	private TextView tv_mod;
	private TextView tv_receivable;
	private TextView tv_official_receipts;
	private TextView tv_is_pay_off;
	private PopupWindow mPopupWindow;
	private ConfirmDialog mConfirmDialog;

	/**
	 * Menu titles; their order matters because onItemClick switches on position: 0 opens the edit
	 * screen, 1 asks to confirm a delete and 2 starts the add-record flow.
	 */
	private String[] more_function = new String[] { "\u7f16\u8f91", "\u5220\u9664", "\u65b0\u589e\u56de\u6b3e\u8bb0\u5f55" };
	/**
	 * Entity received through the intent; initView and the delete request read it, and the edit
	 * screen receives it.
	 */
	private PaymentEntity paymentEntity;
	/**
	 * Contract-level totals received as extras; this screen does not show them and only forwards
	 * them to the edit screen.
	 */
	private String collection_money;
	private String need_collection_money;

	/**
	 * Sent as contract_id with both network requests and forwarded to every screen opened from the
	 * menu.
	 */
	private String contract_id = "";
	private List<PayMentIndex> payMentIndexs;
	/**
	 * Period titles copied from payMentIndexs in the same order and passed to the add-record
	 * screen.
	 */
	private String[] period_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashtransfer_schemes_details);
		// The extras must be read before initView, which dereferences paymentEntity straight away.
		paymentEntity = (PaymentEntity) getIntent().getSerializableExtra("paymentEntity");
		collection_money = getIntent().getStringExtra("collection_money");
		need_collection_money = getIntent().getStringExtra("need_collection_money");
		contract_id = getIntent().getStringExtra("contract_id");
		initView();
		// Listeners are attached after initView because they need the buttons it looks up.
		registerLinstener();
	}

	private void registerLinstener() {
		ib_back.setOnClickListener(this);
		ib_more.setOnClickListener(this);
	}

	private void initView() {

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_more = (ImageButton) findViewById(R.id.ib_more);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(paymentEntity.pay_date);

		tv_receivable_amount_receivable = (TextView) findViewById(R.id.tv_receivable_amount_receivable);
		tv_receivable_amount_receivable.setText("\u00a5 " + paymentEntity.money + "\u5143");

		tv_payment_days = (TextView) findViewById(R.id.tv_payment_days);
		tv_payment_days.setText(paymentEntity.period + "\u5929");

		tv_mod = (TextView) findViewById(R.id.tv_mod);
		tv_mod.setText(paymentEntity.period_index + "\u671f");

		tv_receivable = (TextView) findViewById(R.id.tv_receivable);
		tv_receivable.setText("\u5e94\u6536 :" + paymentEntity.money);

		tv_official_receipts = (TextView) findViewById(R.id.tv_official_receipts);
		tv_official_receipts.setText("\u5b9e\u6536 : " + paymentEntity.collection_money);

		tv_is_pay_off = (TextView) findViewById(R.id.tv_is_pay_off);
		// Both amounts must be numeric strings, because Double.valueOf throws on text that is not
		// a number.
		double collection_money = Double.valueOf(paymentEntity.collection_money);
		double money = Double.valueOf(paymentEntity.money);

		// Equal counts as paid off: received "800" against due "800" takes this branch, while
		// "500" against "800" falls to the else branch and its other colour.
		if (collection_money >= money) {
			tv_is_pay_off.setText("\u5df2\u4ed8\u6e05");
			tv_is_pay_off.setBackgroundColor(getResources().getColor(R.color.pay_off));
		} else {
			tv_is_pay_off.setText("\u672a\u4ed8\u6e05");
			tv_is_pay_off.setBackgroundColor(getResources().getColor(R.color.no_pay_off));
		}

	}

	/**
	 * Shows the menu popup below the anchor view.
	 * 
	 * @param toWhat
	 *            menu titles
	 * @param anchar
	 *            anchor view
	 * @param onItemClickListener
	 *            menu item listener
	 */
	public void showPopupWindow(String[] toWhat, View anchar, OnItemClickListener onItemClickListener) {
		// The window is built once and cached, so only the first call's titles and listener take
		// effect; later calls show that same window again.
		if (mPopupWindow == null) {
			mPopupWindow = new CommonUtils(this).getPopupWindow(toWhat, onItemClickListener);
		}
		mPopupWindow.showAsDropDown(anchar);
	}

	/**
	 * Deletes the payment identified by paymentEntity.payment_id within contract_id. A network
	 * failure shows a toast, and any non-"0" code is handed to ShowServiceMessage.
	 */
	private void deleteNetRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contract_id", contract_id);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("id", paymentEntity.payment_id);

		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = HttpAddress.PACT_DEL_PAYMENT;

		HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(CashTransferSchemesDetailsActivity.this, R.string.toast_servers_busy,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);

					String code = jsonObject.getString("code");

					// Only the string code "0" counts as success; getString throws when the key is
					// missing, which lands in the catch below and shows the busy toast.
					if ("0".equals(code)) {
						// deleted; let the list refresh
						BroadcastUtils.sendBrodcast(CashTransferSchemesDetailsActivity.this,
								"com.upadte_record", null);
						Toast.makeText(CashTransferSchemesDetailsActivity.this, "\u5220\u9664\u6210\u529f\uff01", Toast.LENGTH_SHORT)
								.show();
						// Closing after the broadcast returns to the list, which
						// CashTransferSchemesFragment reloads when it receives that action.
						CashTransferSchemesDetailsActivity.this.finish();

					} else {
						ShowServiceMessage.Show(CashTransferSchemesDetailsActivity.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(CashTransferSchemesDetailsActivity.this, R.string.toast_servers_busy,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Posts a request with type "1" for the contract's payment periods and, when at least one
	 * comes back, opens AddReceivableRecordsActivity with their titles and the parsed response.
	 */
	private void requestPeriodTime() {
		// fetch the payment periods
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contract_id", contract_id);
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("type", "1");

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.PACT_PAYMENT_INDEX;

		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "获取期次失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String json = responseInfo.result;
					PaymentIndexJson paymentIndexJson = new Gson().fromJson(json, PaymentIndexJson.class);
					String code = paymentIndexJson.code;
					if ("0".equals(code)) {
						payMentIndexs = new ArrayList<PayMentIndex>();
						payMentIndexs = paymentIndexJson.data;
						// A null or empty data list shows a toast instead of opening the add
						// screen.
						if (payMentIndexs != null && payMentIndexs.size() > 0) {
							// Two periods, for example, give a period_time of length 2 that holds
							// their titles in the order the server sent them.
							period_time = new String[payMentIndexs.size()];
							for (int i = 0; i < payMentIndexs.size(); i++) {
								period_time[i] = payMentIndexs.get(i).title;
							}
							Intent intent = new Intent(CashTransferSchemesDetailsActivity.this,
									AddReceivableRecordsActivity.class);
							intent.putExtra("contract_id", contract_id);
							intent.putExtra("period_time", period_time);
							// The whole parsed response is passed along too, so the add screen
							// receives the period entries themselves as well as their titles.
							intent.putExtra("indexJson", paymentIndexJson);
							startActivity(intent);
						} else {
							Toast.makeText(CashTransferSchemesDetailsActivity.this.getApplicationContext(),
									 "\u8bf7\u5148\u521b\u5efa\u56de\u6b3e\u8ba1\u5212", Toast.LENGTH_SHORT).show();
						}

					} else {
						ShowServiceMessage.Show(CashTransferSchemesDetailsActivity.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(CashTransferSchemesDetailsActivity.this, R.string.toast_servers_busy,
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_more:
			showPopupWindow(more_function, ib_more, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
					case 0:
						Intent intent = new Intent(CashTransferSchemesDetailsActivity.this,
								EditCashTransferSchemesActivity.class);
						intent.putExtra("paymentEntity", paymentEntity);
						intent.putExtra("collection_money", collection_money);
						intent.putExtra("need_collection_money", need_collection_money);
						intent.putExtra("contract_id", contract_id);
						startActivity(intent);
						// This screen finishes as the editor opens, so leaving the editor does not
						// return here.
						finish();
						mPopupWindow.dismiss();
						break;

					case 2:
						// add a payment record
						requestPeriodTime();
						// The popup is dismissed at once; the request finishes later in its
						// callback.
						mPopupWindow.dismiss();
						break;

					case 1:
						// delete
						mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_ensure_layout,
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Confirm only starts the delete request and does not
										// dismiss the dialog itself; cancel closes it.
										switch (v.getId()) {
										case R.id.btn_confirm:
											deleteNetRequest();
											break;
										case R.id.btn_cancel:
											mConfirmDialog.dismiss();
											break;
										default:
											break;
										}
									}
								}, new OnCreateViewListener() {
									@Override
									public void onCreateViewFinish(View contentView) {
										// Runs once the dialog's layout is inflated and writes the
										// delete question into its notice field.
										TextView tv_notice = (TextView) contentView.findViewById(R.id.tv_notice);
										tv_notice.setText("\u662f\u5426\u786e\u8ba4\u5220\u9664\u8fd9\u6761\u56de\u6b3e\u8ba1\u5212\uff1f");
									}
								});
						mConfirmDialog.show(getSupportFragmentManager(), "ensure_dialog");
						mPopupWindow.dismiss();
						break;
					default:
						break;
					}
				}

			});
			break;
		default:
			break;
		}
	}

}
