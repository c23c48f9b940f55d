/*
 * Lets the user edit one existing receivable record of a contract and post the changes to the
 * server. onCreate reads the contract id and a serialized PaymentEntity from the intent. initView
 * fills the labels from that entity and starts an asynchronous request for the contract's payment
 * periods, and registerListener wires the clickable rows. Each row opens a choice dialog or a date
 * picker whose callback updates both a label and a backing field (is_ticket, payWay,
 * payback_period_time, mStartTime). submitRequestAlter reads those fields and the typed amount,
 * posts them, and on success broadcasts an update and closes the screen.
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

public class EditReceivableRecordsActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Pattern for Time.format: four-digit year, then zero-padded month and day separated by
	 * dashes.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	public static final String DATEPICKER_TAG = "datepicker";
	private TextView tv_cancel, tv_submit;
	private RelativeLayout rl_choice_return_money_time,rl_choice_is_return,rl_choice_pay_way,rl_choice_period_time;
	private TextView tv_payback_period_time,tv_return_money_time, tv_is_billing, tv_pay_way_name;
	private DatePickerDialog mDatePickerDialog;

	/**
	 * Period titles in the same order as payMentIndexs, so dialog position i maps to
	 * payMentIndexs.get(i); stays null until requestPeriodTime gets a non-empty answer.
	 */
	private String[] period_time ;
	/**
	 * Backs the return-money date: set to the current time in initView and moved only by
	 * onDateSet; setChangeDate prints it into tv_return_money_time.
	 */
	private Time mStartTime = new Time();// 开始时间
	/**
	 * Moved together with mStartTime in onDateSet so that it keeps the same year, month and day
	 * offsets from it.
	 */
	private Time mEndTime = new Time();
	private Time singedTime = new Time();
	private String contract_id = "";
	private EditText ed_money;
	private TextView tv_plan_collection_date;
	private TextView tv_total_amount;
	/**
	 * Index into ticketStr, 0 or 1; like payWay and payback_period_time it changes only in a
	 * dialog callback, and submitRequestAlter sends it as it stands.
	 */
	private int is_ticket = 1;
	private String[] ticketStr = { "未开票", "已开票" };
	private String[] pay_way = { "银行转账", "现金", "本票", "支票" };
	/**
	 * Index into pay_way, sent as the pay_way parameter.
	 */
	private int payWay = 0;
	private String collection_money ;
	private String need_collection_money;
	private PaymentEntity paymentEntity;
	private PopYearMonthDayHelper mPopYearMonthDayHelper;
	private int payback_period_time = 0 ;
    private List<PayMentIndex> payMentIndexs ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_receivable_records_edit);

		// initView reads paymentEntity without a null check, so the intent must carry the
		// "paymentEntity" extra.
		contract_id = getIntent().getStringExtra("contract_id");
		paymentEntity = (PaymentEntity) getIntent().getSerializableExtra("paymentEntity");
		collection_money = getIntent().getStringExtra("collection_money");
		need_collection_money =  getIntent().getStringExtra("need_collection_money");
		initView();

		registerListener();
	}

	private void registerListener() {

		tv_cancel.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		rl_choice_return_money_time.setOnClickListener(this);
		rl_choice_is_return.setOnClickListener(this);
		rl_choice_pay_way.setOnClickListener(this);
	}

	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_payback_period_time = (TextView) findViewById(R.id.tv_payback_period_time);
		tv_return_money_time = (TextView) findViewById(R.id.tv_return_money_time);
		rl_choice_return_money_time = (RelativeLayout) findViewById(R.id.rl_choice_return_money_time);
		rl_choice_is_return = (RelativeLayout) findViewById(R.id.rl_choice_is_return);
		rl_choice_pay_way = (RelativeLayout) findViewById(R.id.rl_choice_pay_way);

		// The date picker opens at today, while the label below keeps showing the record's stored
		// pay_date until a new date is picked.
		mStartTime.setToNow();

		tv_return_money_time.setText(paymentEntity.pay_date);

		ed_money = (EditText) findViewById(R.id.ed_money);
		ed_money.setText(paymentEntity.money);
		tv_is_billing = (TextView) findViewById(R.id.tv_is_billing);
		String is_ticket = paymentEntity.is_ticket;
		// Only the exact string "0" shows the not-billed label; any other value, null included,
		// shows the billed one.
		if("0".equals(is_ticket)){
			tv_is_billing.setText(ticketStr[0]);
		}else {
			tv_is_billing.setText(ticketStr[1]);
		}

		tv_pay_way_name = (TextView) findViewById(R.id.tv_pay_way_name);
		// pay_way must parse to an integer from 0 to 3, since it indexes the four-entry pay_way
		// array.
		int pay_way_value = Integer.parseInt(paymentEntity.pay_way);
		tv_pay_way_name.setText(pay_way[pay_way_value]);

		rl_choice_period_time = (RelativeLayout) findViewById(R.id.rl_choice_period_time);

		// The answer arrives asynchronously, so period_time is still null right after this call
		// and a period tap before it arrives takes the empty branch.
		requestPeriodTime() ;

		tv_payback_period_time.setText(paymentEntity.period_index+"期");
		tv_plan_collection_date = (TextView) findViewById(R.id.tv_plan_collection_date);
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);

		tv_plan_collection_date.setText("计划回款日期 : " + paymentEntity.plan_pay_date);
		tv_total_amount.setText("应收回款金额 : " + paymentEntity.money);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			submitRequestAlter();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.rl_choice_return_money_time:
			// Time.month counts from 0, so one is added for the picker; showDateTimePicker's
			// callback subtracts it again before onDateSet.
			showDateTimePicker(v, mStartTime.year, mStartTime.month + 1, mStartTime.monthDay);
			break;
		case R.id.rl_choice_is_return:
			// Finds the entry matching the current label so the dialog opens with it checked;
			// without a match the first entry is preselected.
			int ticketCheck_position = 0;
			for (int i = 0; i < ticketStr.length; i++) {
				if (ticketStr[i].equals(tv_is_billing.getText().toString())) {
					ticketCheck_position = i;
				}
			}
			ListChoiceDialog.newInstance(ticketStr, ticketCheck_position, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					tv_is_billing.setText(ticketStr[position]);
                    // The dialog position is the ticket flag itself: 0 for the first label, 1 for
                    // the second.
                    is_ticket = position;
				}
			}).show(getSupportFragmentManager(), "choice_is_billinge_dialog");
			;
			break;
		case R.id.rl_choice_pay_way:
			int payWayCheck_position = 0;
			for (int i = 0; i < pay_way.length; i++) {
				if (pay_way[i].equals(tv_pay_way_name.getText().toString())) {
					payWayCheck_position = i;
				}
			}
			ListChoiceDialog.newInstance(pay_way, payWayCheck_position, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					tv_pay_way_name.setText(pay_way[position]);
					payWay = position;
				}
			}).show(getSupportFragmentManager(), "choice_pay_way_dialog");
			;
			break;
		case R.id.rl_choice_period_time:
			// Guards against a period request that has not answered, failed or returned no
			// periods.
			if(period_time != null && period_time.length > 0){
				int ticketCheck_position1 = 0;
				for (int i = 0; i < period_time.length; i++) {
					if (period_time[i].equals(tv_payback_period_time.getText().toString())) {
						ticketCheck_position1 = i;
					}
				}
				ListChoiceDialog.newInstance(period_time, ticketCheck_position1, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						tv_payback_period_time.setText(period_time[position]);
						// Looked up by the same position as period_time; an empty index leaves
						// payback_period_time unchanged.
						String payNum = payMentIndexs.get(position).index;
						if(!TextUtils.isEmpty(payNum)){
							payback_period_time = Integer.parseInt(payNum);
						}

					}
				}).show(getSupportFragmentManager(), "choice_period_time_dialog");
			}else{
				Toast.makeText(this, "期次为空", Toast.LENGTH_SHORT).show();
				tv_payback_period_time.setText("0");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求期次
	 */
	private void requestPeriodTime() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(this));
		// Same "type" value as the submit request.
		map.put("type", "1");
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = map;
		helperBean.url = HttpAddress.PACT_PAYMENT_INDEX;
		HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    Gson gson = new Gson();
                    PaymentIndexJson paymentIndexJson = gson.fromJson(result, PaymentIndexJson.class);
                    String code = paymentIndexJson.code;
                    // "0" is the success code; any other code is handed to ShowServiceMessage.
                    if ("0".equals(code)) {
                        payMentIndexs = new ArrayList<PayMentIndex>();
                        payMentIndexs = paymentIndexJson.data;
                        if(payMentIndexs  != null && payMentIndexs.size() > 0){
                            // Titles are copied in list order, keeping period_time aligned with
                            // payMentIndexs.
                            period_time = new String[payMentIndexs.size()];
                            for (int i = 0; i < payMentIndexs.size(); i++) {
                                period_time[i] = payMentIndexs.get(i).title;
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), "获取期次为空", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        ShowServiceMessage.Show(EditReceivableRecordsActivity.this, code);
                    }

                } catch (Exception e) {
                    // Any exception while parsing or reading the response, such as a null result
                    // from Gson, ends here.
                    Toast.makeText(EditReceivableRecordsActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "获取期次失败", Toast.LENGTH_SHORT).show();
            }
        } );
	}


	/**
	 * 提交回款记录
	 */
	private void submitRequestAlter() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("payment_id", paymentEntity.payment_id);
		map.put("type", "1");
		// Only emptiness is checked; the text is sent as typed.
		String money = ed_money.getEditableText().toString();
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(this, "回款金额不能为空", Toast.LENGTH_SHORT).show();
		} else {
			map.put("money", money);
			// The label holds either the record's original pay_date or, after a pick, the
			// DATE_FORMAT output.
			String pay_date = tv_return_money_time.getText().toString();
			map.put("pay_date", pay_date);
			map.put("is_ticket", String.valueOf(is_ticket));
			map.put("pay_way", String.valueOf(payWay));
			map.put("index", String.valueOf(payback_period_time));
			// Not cancelable; both callbacks hide it before doing anything else.
			ProgressDialogUtils.showProgress("正在提交请求...", false, this);
			HttpHelperBean helperBean = new HttpHelperBean();
			helperBean.params = map;
			helperBean.url = HttpAddress.PACT_DETAILS_SAVE_PAYMENT;
			HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtils.hideProgress();
					try {
						String result = responseInfo.result;
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						if ("0".equals(code)) {
							// Notifies receivers of this action that a record changed before this
							// screen closes.
							BroadcastUtils.sendBrodcast(EditReceivableRecordsActivity.this, "com.upadte_record", null);
							Toast.makeText(EditReceivableRecordsActivity.this, "编辑回款记录成功", Toast.LENGTH_SHORT).show();

							finish();
						} else {
							ShowServiceMessage.Show(EditReceivableRecordsActivity.this, code);
						}

					} catch (Exception e) {
						Toast.makeText(EditReceivableRecordsActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					ProgressDialogUtils.hideProgress();
					Toast.makeText(EditReceivableRecordsActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * year, month and mothday come from mStartTime's fields, month counted from 1 as the picker
	 * counts it.
	 */
	private void showDateTimePicker(View view, int year, int month, int mothday) {

		// Builds "year-month-day" with no zero padding, e.g. 5 and 7 stay single digits;
		// TimeUtil.parseToDate turns it into the picker's start value.
		String time = year + "-" + month + "-" + mothday;

		Date date = TimeUtil.parseToDate(time);

		// Created once and reused; only its OK listener is replaced on each call.
		if (mPopYearMonthDayHelper == null) {
			mPopYearMonthDayHelper = new PopYearMonthDayHelper(this);
		}
		mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

			@Override
			public void returnDate(String date, Date time, int year, int month, int mothday) {

				// The picker reports month from 1; subtracting one gives the 0-based month Time
				// expects, e.g. 3 becomes 2.
				onDateSet(view, year, month - 1, mothday);
			}

		});
		mPopYearMonthDayHelper.setTime(date.getTime());
		mPopYearMonthDayHelper.show(view);
	}

	/**
	 * Adapts a DatePickerDialog date callback to onDateSet, passing the view captured when the
	 * listener was built.
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener {

		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog view, int year, int month, int day) {
			EditReceivableRecordsActivity.this.onDateSet(mView, year, month, day);
		}
	}

	private void onDateSet(View view, int year, int month, int day) {

		Time time;
		Time startTime = mStartTime;
		Time endTime = mEndTime;

		// Either return-money view moves the start/end pair; every other view writes singedTime
		// instead.
		if (view == tv_return_money_time || view == rl_choice_return_money_time) {

			// Offsets are taken before the start moves so the end can follow it: start day 10 and
			// end day 15 give 5, and a picked day 20 puts the end on day 25.
			int yearDuration = endTime.year - startTime.year;
			int monthDuration = endTime.month - startTime.month;
			int monthDayDuration = endTime.monthDay - startTime.monthDay;

			startTime.year = year;
			startTime.month = month;
			startTime.monthDay = day;
			// normalize(true) rolls overflowing fields into the next unit, e.g. an end day 35
			// becomes a day in the next month, and returns the millisecond value; set then
			// rebuilds the fields from it.
			long millis1 = startTime.normalize(true);

			mStartTime.set(millis1);

			endTime.year = year + yearDuration;
			endTime.month = month + monthDuration;
			endTime.monthDay = day + monthDayDuration;
			long millis2 = endTime.normalize(true);

			mEndTime.set(millis2);
		} else {
			time = singedTime;
			time.year = year;
			time.month = month;
			time.monthDay = day;
			long millis0 = time.normalize(true);

			time.set(millis0);
		}
		setChangeDate();
	}

	/**
	 * 改变日期
	 */
	private void setChangeDate() {
		// Only mStartTime is shown; mEndTime and singedTime are not displayed here.
		tv_return_money_time.setText(mStartTime.format(DATE_FORMAT));

	}

}
