/*
 * Edits one existing payment-plan entry of a contract. It prefills amount, days, date and period
 * from the PaymentEntity in the intent and posts the edited values to PACT_DETAILS_SAVE_PAYMENT.
 * On open it also fetches the contract's periods: titles go into period_time and the matching
 * PayMentIndex entries into payMentIndexs, which the period dialog reads by the same position to
 * set payback_period_time. The date picker goes through onDateSet into mStartTime, and the
 * formatted text in tv_start_time is what gets submitted. A successful save sends the
 * "com.upadte_record" broadcast and closes the screen.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EditCashTransferSchemesActivity extends FragmentActivity implements View.OnClickListener{
	private TextView tv_cancel;//取消
	private TextView tv_submit;//提交
	private TextView tv_start_time,tv_mod;//时间、期次
	private EditText ed_money,ed_payment_days;//回款金额、回款天数
	
	/**
	 * Time.format pattern giving year-month-day; it is used for the date text shown and later
	 * submitted.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	/**
	 * Set to now in initView, not to the entity's pay_date, so the date picker opens on today's
	 * date.
	 */
	private Time mStartTime = new Time();
	/**
	 * Shifted only in onDateSet, which keeps its offset from mStartTime.
	 */
	private Time mEndTime = new Time();
	private Time singedTime = new Time();
	public static final String DATEPICKER_TAG = "datepicker";
	private DatePickerDialog mDatePickerDialog;
	private PopYearMonthDayHelper mPopYearMonthDayHelper;
	private String contract_id = "";
	private RelativeLayout rl_choice_mod;

	private PaymentEntity paymentEntity;
	private String collection_money;
	private String[] period_time;
	private List<PayMentIndex> payMentIndexs;
	/**
	 * Sent as "index". It stays 0 unless the user picks a period whose index string is non-empty,
	 * so submitting without choosing a period sends 0.
	 */
	private int payback_period_time = 0;
	private String need_collection_money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cash_transfer_scheme_edit);
		// initView dereferences paymentEntity, so the intent must carry it.
		paymentEntity = (PaymentEntity) getIntent().getSerializableExtra("paymentEntity");
		collection_money = getIntent().getStringExtra("collection_money");
		need_collection_money = getIntent().getStringExtra("need_collection_money");
		contract_id = getIntent().getStringExtra("contract_id");
		// initView must run before registerListener, because the listeners attach to the views it
		// looks up.
		initView();
		registerListener();
	}

	private void registerListener() {
		tv_cancel.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		rl_choice_mod.setOnClickListener(this);
	}

	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_mod = (TextView) findViewById(R.id.tv_mod);
		// The label is period_index followed by "期"; the period dialog preselects the title equal
		// to this text.
		tv_mod.setText(paymentEntity.period_index+"期");
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ed_money = (EditText) findViewById(R.id.ed_money);
		ed_money.setText(paymentEntity.money);
		ed_payment_days = (EditText) findViewById(R.id.ed_payment_days);
		ed_payment_days.setText(paymentEntity.period);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);//计划回款日期
		rl_choice_mod = (RelativeLayout) findViewById(R.id.rl_choice_mod);
		mStartTime.setToNow();
		tv_start_time
				.setText(paymentEntity.pay_date);
		 
		// The period request is asynchronous. Until it returns, period_time is null, so tapping
		// the period row shows a toast and sets the label to "0".
		requestPeriodTime();
	}

	/**
	 * 设置支付起始时间
	 */
	private void setChangeDate() {
		tv_start_time.setText(mStartTime.format(DATE_FORMAT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			submitCashTransferSchemes();
			break;

		case R.id.tv_cancel:
			finish();
			break;
			
		case R.id.tv_start_time:
			// Time.month is zero-based, so 1 is added for the picker and returnDate subtracts it
			// again. For example, March is month 2 here and 3 in the picker.
			showDateTimePicker(v,mStartTime.year,mStartTime.month+1,mStartTime.monthDay);
			break;
		case R.id.rl_choice_mod:
			if(period_time != null && period_time.length>0){
				// Selection defaults to the first title. The loop keeps the last title equal to
				// the label, so a repeated title preselects its later copy.
				int colorPosition =0;
				for (int i = 0 ; i < period_time.length; i++) {
					if(period_time[i].equals(tv_mod.getText().toString())){
						colorPosition = i;
					}
				}
				ListChoiceDialog dialog = ListChoiceDialog.newInstance(period_time, colorPosition, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						tv_mod.setText(period_time[position]);
						// The same position indexes period_time and payMentIndexs, which were
						// filled in the same order from one response. An index that is not numeric
						// makes parseInt throw.
						String number = payMentIndexs.get(position).index;
						if(!TextUtils.isEmpty(number)){
							payback_period_time =  Integer.parseInt(number);
						}
						
					}
				});
				dialog.show(getSupportFragmentManager(),"choice_period_time_dialog");
			}else{
				Toast.makeText(this, "期次为空", Toast.LENGTH_SHORT).show();
				// Only the label changes; payback_period_time keeps its previous value.
				tv_mod.setText("0");
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 期次
	 */
	private void requestPeriodTime() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(EditCashTransferSchemesActivity.this));
		// Uses the same "type" value the save request sends.
		map.put("type", "0");

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_PAYMENT_INDEX;

		HttpHelpers.xutilsPostRequest(EditCashTransferSchemesActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							Gson gson = new Gson();
							// A body that does not parse, or a missing code, ends in the catch and
							// shows the servers-busy toast.
							PaymentIndexJson indexJson = gson.fromJson(result, PaymentIndexJson.class);
							String code = indexJson.code;
							if ("0".equals(code)) {
								payMentIndexs =  new ArrayList<PayMentIndex>();
								payMentIndexs = indexJson.data;
								// period_time is rebuilt only for a non-empty list; an empty list
								// leaves the previous titles, or null on the first call.
								if(payMentIndexs != null && payMentIndexs.size() > 0){
									period_time = new String[payMentIndexs.size()];
									for (int i = 0; i < payMentIndexs.size(); i++) {
										period_time[i] = payMentIndexs.get(i).title;
									}
								}else{
									Toast.makeText(getApplicationContext(), "获取期次为空", Toast.LENGTH_SHORT).show();
								}
							} else {
								ShowServiceMessage.Show(EditCashTransferSchemesActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(EditCashTransferSchemesActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "获取期次失败", Toast.LENGTH_SHORT).show();
					}
				});
		
	
	}
	/**
	 * 显示日期选择器
	 * 
	 * @param view
	 * @param year
	 * @param month
	 * @param monthDay
	 */
	private void showDateTimePicker(View view,int year,int month,int monthDay) {
		
		// Joins the parts with "-" without zero padding before TimeUtil parses them.
		String time = year+"-"+month+"-"+monthDay;
		Date date = TimeUtil.parseToDate(time);
		if (mPopYearMonthDayHelper == null){
			mPopYearMonthDayHelper = new PopYearMonthDayHelper(EditCashTransferSchemesActivity.this);
		}
		
		// The helper is created once and reused, but its listener is replaced on each open so the
		// tapped view is passed to onDateSet.
		mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
			
			@Override
			public void returnDate(String text, Date date, int year, int month,
					int day) {
				// Converts the picker's one-based month back to Time's zero-based month.
				EditCashTransferSchemesActivity.this.onDateSet(view, year, month - 1, day);
				
			}
		});
		
		mPopYearMonthDayHelper.setTime(date.getTime());
		mPopYearMonthDayHelper.show(view);
	}

	private void onDateSet(View view, int year, int monthOfYear,
			int dayOfMonth) {

		// These are aliases, not copies, so writing startTime changes mStartTime itself.
		Time startTime = mStartTime;
		Time endTime = mEndTime;
		long when = 0;
		if (view == tv_start_time) {
			// The gaps are measured before the start fields are overwritten, so the end keeps the
			// same distance. If the end was two months after the start, it lands two months after
			// the new start.
			int yearDuration = endTime.year - startTime.year;
			int monthDuration = endTime.month - startTime.month;
			int monthDayDuration = endTime.monthDay - startTime.monthDay;
			startTime.year = year;
			startTime.month = monthOfYear;
			startTime.monthDay = dayOfMonth;
			// normalize(true) rolls out-of-range fields over. For example, a month value of 12
			// becomes January of the following year.
			when = startTime.normalize(true);
			mStartTime.set(when);
			endTime.year = year + yearDuration;
			endTime.month = monthOfYear + monthDuration;
			endTime.monthDay = dayOfMonth + monthDayDuration;
			when = endTime.normalize(true);
			mEndTime.set(when);
		} else {
			singedTime.year = year;
			singedTime.month = monthOfYear;
			singedTime.monthDay = dayOfMonth;
			when = singedTime.normalize(true);
			singedTime.set(when);
		}
		// Always shows mStartTime, even when the else branch only updated singedTime.
		setChangeDate();
	}
	
	/**
	 * 提交编辑后的回款计划
	 */
	private void submitCashTransferSchemes(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(EditCashTransferSchemesActivity.this));
		map.put("payment_id", paymentEntity.payment_id);
		map.put("type", "0");
		String money  = ed_money.getEditableText().toString();
		// Only the amount is checked. An empty amount shows a toast and sends nothing, while empty
		// days or date text are sent as they are.
		if(TextUtils.isEmpty(money)){
			Toast.makeText(this, "回款金额不能为空", Toast.LENGTH_SHORT).show();
		}else{
			map.put("money", money);
			String pay_date = tv_start_time.getText().toString();
			map.put("pay_date", pay_date);
			String period = ed_payment_days.getEditableText().toString();
			map.put("period", period);
			map.put("index", String.valueOf(payback_period_time));
			
			// The dialog is not cancelable; both callbacks hide it.
			ProgressDialogUtils.showProgress("正在提交请求...",false, this);
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.PACT_DETAILS_SAVE_PAYMENT;
			HttpHelpers.xutilsPostRequest(EditCashTransferSchemesActivity.this,httpHelperBean, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtils.hideProgress();
					try {
						String result = responseInfo.result;
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						if ("0".equals(code)) {
							// The broadcast goes out before finish so other screens can reload the
							// plan list.
							BroadcastUtils.sendBrodcast(EditCashTransferSchemesActivity.this, "com.upadte_record", null);
							Toast.makeText(EditCashTransferSchemesActivity.this, "编辑回款计划成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							ShowServiceMessage.Show(EditCashTransferSchemesActivity.this, code);
						}
					} catch (Exception e) {
						Toast.makeText(EditCashTransferSchemesActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					ProgressDialogUtils.hideProgress();
					Toast.makeText(EditCashTransferSchemesActivity.this, "编辑回款计划失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
}
