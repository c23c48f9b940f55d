/*
 * Shows one payment record of a contract and lets the user edit or delete it. onCreate reads a
 * serialized PaymentEntity and three strings from the launching intent, then initView fills the
 * labels from that record. The more button opens a popup: edit forwards the same four extras to
 * EditReceivableRecordsActivity and closes this screen, while delete opens a confirm dialog whose
 * confirm button calls deleteNetRequest. When the server answers with code "0", the activity
 * broadcasts "com.upadte_record" so that any registered receiver, such as the records list, can
 * reload, and then it closes.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.work_statement.CommonUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 收款记录详情
 */
public class ReceivableRecordsDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageButton ib_back;
	private ImageButton ib_more;
	private TextView tv_date;
	private TextView tv_amount_receivable;
	private TextView tv_is_billing;
	private TextView tv_pay_way;
	private TextView tv_mod;
	private TextView tv_plan_collection_date;
	private TextView tv_total_amount;
	/**
	 * Comes from the "paymentEntity" extra and must be present, because initView and
	 * deleteNetRequest read its fields directly.
	 */
	private PaymentEntity paymentEntity;
	/**
	 * The array order matches the positions handled in onItemClick: position 0 edits and position
	 * 1 deletes.
	 */
	private String[] more_function = {"编辑", "删除"};
	private ConfirmDialog mConfirmDialog;
	/**
	 * contract_id is sent with the delete request, and all three strings are passed on unchanged
	 * to the edit screen.
	 */
	private String contract_id = "";
	private String collection_money;
	private String need_collection_money;
	/**
	 * Indexed by the record's pay_way code "0" to "2". Any other code, including null, selects the
	 * last entry.
	 */
	private String[] pay_way = {"银行转账" ,"现金" ,"本票" ,"支票"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivable_records_details);
		// The extras are read before initView runs, because initView dereferences paymentEntity at
		// once.
		paymentEntity = (PaymentEntity) getIntent().getSerializableExtra(
				"paymentEntity");
		collection_money = getIntent().getStringExtra("collection_money");
		need_collection_money = getIntent().getStringExtra("need_collection_money");
		contract_id = getIntent().getStringExtra("contract_id");
		initView();
		registerLinestener();
	}

	private void registerLinestener() {
		ib_back.setOnClickListener(this);
		ib_more.setOnClickListener(this);
	}

	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_more = (ImageButton) findViewById(R.id.ib_more);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(paymentEntity.pay_date);
		tv_amount_receivable = (TextView) findViewById(R.id.tv_amount_receivable);
		tv_amount_receivable.setText("¥ " + paymentEntity.money + "元");
		tv_is_billing = (TextView) findViewById(R.id.tv_is_billing);
		String isBilling = paymentEntity.is_ticket;
		// Only the exact string "0" counts as not invoiced. Null or any other value shows 已开票.
		if ("0".equals(isBilling)) {
			tv_is_billing.setText("未开票");
		} else {
			tv_is_billing.setText("已开票");
		}
		tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		String pay_way_value = paymentEntity.pay_way;
		// For example, "1" shows 现金 and "2" shows 本票, while "3", "9" or null all show 支票.
		if ("0".equals(pay_way_value)) {
			tv_pay_way.setText(pay_way[0]);
		}else if ("1".equals(pay_way_value)) {
			tv_pay_way.setText(pay_way[1]);
		}else if ("2".equals(pay_way_value)) {
			tv_pay_way.setText(pay_way[2]);
		}else {
			tv_pay_way.setText(pay_way[3]);
		}
		tv_mod = (TextView) findViewById(R.id.tv_mod);
		tv_mod.setText(paymentEntity.period_index + "期");
		tv_plan_collection_date = (TextView) findViewById(R.id.tv_plan_collection_date);
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
		tv_plan_collection_date.setText("计划回款日期 : "
				+ paymentEntity.plan_pay_date);// 计划回款日期
		// This label reads the same money field as tv_amount_receivable but has no currency sign
		// or unit.
		tv_total_amount.setText("应收回款金额 : " + paymentEntity.money);// 应收回款金额
	}

	/**
	 * Built lazily on the first showPopupWindow call and reused after that.
	 */
	private PopupWindow mPopupWindow;

	public void showPopupWindow(String[] list, View anchar,
			AdapterView.OnItemClickListener listener) {
		// Because the window is built only once, the list and listener from the first call stay in
		// use. Later calls change only the anchor it drops down from.
		if (mPopupWindow == null) {
			mPopupWindow = new CommonUtils(this).getPopupWindow(list, listener);
		}
		mPopupWindow.showAsDropDown(anchar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_more:
			showPopupWindow(more_function, ib_more, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:// 编辑
						Intent intent = new Intent(
								ReceivableRecordsDetailActivity.this,
								EditReceivableRecordsActivity.class);
						intent.putExtra("paymentEntity", paymentEntity);
						intent.putExtra("collection_money", collection_money);
						intent.putExtra("need_collection_money", need_collection_money);
						intent.putExtra("contract_id", contract_id);
						startActivity(intent);
						// Finishing after startActivity removes this screen from the back stack,
						// so pressing back in the editor skips this detail view.
						finish();
						mPopupWindow.dismiss();
						break;
					case 1:// 删除
						// Kept in a field so the cancel button and the success path of
						// deleteNetRequest can both dismiss it.
						mConfirmDialog = ConfirmDialog.newInstance(
								R.layout.dialog_ensure_layout,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.btn_confirm:
											// Confirm does not close the dialog. It stays open
											// until a success response dismisses it.
											deleteNetRequest();
											break;
										case R.id.btn_cancel:
											mConfirmDialog.dismiss();
											break;
										}
									}
								}, new ConfirmDialog.OnCreateViewListener() {

									@Override
									public void onCreateViewFinish(View inflaterView) {
										TextView textView = (TextView) inflaterView
												.findViewById(R.id.tv_notice);
										textView.setText("是否确认删除这条回款记录？");
									}
								});

						mConfirmDialog.show(getSupportFragmentManager(),
								"ensure_dialog");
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

	
	/**
	 * 删除回款记录
	 */ 
	protected void deleteNetRequest() {
		// The request carries the contract id, the session token, and the record's payment_id
		// under the key "id".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);// 合同id
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("id", paymentEntity.payment_id);

		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DEL_PAYMENT;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure only a toast appears. The confirm dialog stays
						// open, so the user can press confirm again.
						Toast.makeText(ReceivableRecordsDetailActivity.this,R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject json = new JSONObject(result);
							// getString throws when "code" is missing, and that exception is
							// handled by the catch below, which shows the server-busy toast.
							String code = json.getString("code");

							// A code other than "0" leaves the dialog open and shows the server's
							// message. A parse failure shows the server-busy toast instead.
							if ("0".equals(code)) {
								// The broadcast is sent before finish so that receivers registered
								// for this action can reload data that still contains the deleted
								// record.
								BroadcastUtils.sendBrodcast(
										ReceivableRecordsDetailActivity.this,
										"com.upadte_record", null);
								Toast.makeText(
										ReceivableRecordsDetailActivity.this,
										"删除成功！", Toast.LENGTH_SHORT).show();
								mConfirmDialog.dismiss();
								finish();
							} else {
								ShowServiceMessage.Show(ReceivableRecordsDetailActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(ReceivableRecordsDetailActivity.this,R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
