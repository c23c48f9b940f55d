/*
 * Shows a form for adding a payment plan to the contract whose id arrives in the "contract_id"
 * intent extra, and posts it to the server. On creation it shows today as the start date and
 * requests the selectable periods; their titles fill the chooser opened from rl_choice_mod. The
 * date picker writes the chosen day back into mStartTime, and the label is then refreshed from it.
 * Submitting sends the money, the date label's text, the period days and payback_period_time. On
 * success it broadcasts an update and finishes; on any other outcome it stays open.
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

import org.json.JSONException;
import org.json.JSONObject;

public class AddCashTransferSchemesActivity extends FragmentActivity implements View.OnClickListener {

	private EditText ed_money;
	private EditText ed_payment_days;
	private TextView tv_start_time;
	private PopYearMonthDayHelper mPopYearMonthDayHelper;
	private DatePickerDialog mDatePickerDialog;

	private TextView tv_mod;
	private TextView tv_cancel;
	private TextView tv_submit;
	private RelativeLayout rl_choice_mod;

	/**
	 * getStringExtra returns null when the extra is absent, so in that case this default is
	 * replaced by null and null is what gets sent.
	 */
	private String contract_id = "";

	/**
	 * Tag for the {@link DatePickerDialog}.
	 */
	public static final String DATEPICKER_TAG = "datepicker";

	/**
	 * The date format used for the start date label.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";

	/**
	 * mStartTime backs the date label and so the submitted pay_date; mEndTime is only shifted
	 * along with it, and singedTime is only touched by the non-start branch of onDateSet.
	 */
	private Time mStartTime = new Time();
	private Time mEndTime = new Time();
	private Time singedTime = new Time();
	/**
	 * Parallel data: period_time[i] is the title of payMentIndexs.get(i), so one dialog position
	 * indexes both.
	 */
	private List<PayMentIndex> payMentIndexs;
	private String[] period_time;
	/**
	 * Sent as "index" on submit: the period shown, the first one loaded until one is picked from the
	 * dialog.
	 */
	private int payback_period_time = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cash_transfer_scheme);
		// Must be read before initView, because initView calls requestPeriodTime, which sends
		// contract_id.
		contract_id = getIntent().getStringExtra("contract_id");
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
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		ed_money = (EditText) findViewById(R.id.ed_money);
		ed_payment_days = (EditText) findViewById(R.id.ed_payment_days);

		tv_start_time = (TextView) findViewById(R.id.tv_start_time);

		rl_choice_mod = (RelativeLayout) findViewById(R.id.rl_choice_mod);
		
		// Seeds the label with today until the user picks a date.
		mStartTime.setToNow();


		setChangeDate();
		requestPeriodTime();
	}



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
			// Time.month is 0-based, so one is added to give the picker a 1-based month;
			// returnDate subtracts it again.
			showDateTimePicker(v, mStartTime.year, mStartTime.month + 1, mStartTime.monthDay);
			break;
		case R.id.rl_choice_mod:
			if (period_time != null && period_time.length > 0) {

				// Preselects the entry whose title matches the shown text (the last match if
				// titles repeat), or 0 when none matches, for example after tv_mod was set to "0".
				int colorPosition = 0;

				for (int i = 0; i < period_time.length; i++) {
					if (period_time[i].equals(tv_mod.getText().toString())) {
						colorPosition = i;
					}
				}
				ListChoiceDialog.newInstance(period_time, colorPosition, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						tv_mod.setText(period_time[position]);

						// 设置当前
						String number = payMentIndexs.get(position).index;
						// An empty index keeps the previous payback_period_time.
						if (!TextUtils.isEmpty(number)) {
							payback_period_time = Integer.parseInt(number);
						}
					}
				}).show(getSupportFragmentManager(), "choice_period_time_dialog");

			} else {
				Toast.makeText(this, "期次为空", Toast.LENGTH_SHORT).show();
				// The label is cleared to "0", but payback_period_time keeps its previous value,
				// so submit still sends it.
				tv_mod.setText("0");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 获取本次回款可选期次
	 */
	private void requestPeriodTime() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(this));
		// Both this request and the submit send type "0".
		map.put("type", "0");
		HttpHelperBean<HashMap<String, String>> httpHelperBean = new HttpHelperBean<HashMap<String, String>>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_PAYMENT_INDEX;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = "";
				try {
					result = responseInfo.result;
				} catch (Exception e) {
					e.printStackTrace();
				}
				PaymentIndexJson paymentIndexJson = new Gson().fromJson(result, PaymentIndexJson.class);
				String code = paymentIndexJson.code;
				// A code of "0" means success; any other code is passed to ShowServiceMessage for
				// display.
				if ("0".equals(code)) {
					payMentIndexs = new ArrayList<PayMentIndex>();
					payMentIndexs = paymentIndexJson.data;
					// data may be missing or empty, in which case period_time stays null and the
					// chooser shows the empty-period toast.
					if (payMentIndexs != null && payMentIndexs.size() > 0) {
						period_time = new String[payMentIndexs.size()];
						for (int i = 0; i < payMentIndexs.size(); i++) {
							period_time[i] = payMentIndexs.get(i).title;
						}
						// The first title is shown by default, and its period is the one sent.
						tv_mod.setText(period_time[0]);
						// If the first index is not numeric, the exception is only printed and the
						// previous value (1 on first load) is kept.
						try {
							payback_period_time = Integer.parseInt(payMentIndexs.get(0).index);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "获取期次为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					ShowServiceMessage.Show(AddCashTransferSchemesActivity.this, code);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "获取期次失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示日期选择器（年月日）
	 *
	 * @param view
	 */
	private void showDateTimePicker(View view, int year, int month, int monthDay) {

		// Builds an unpadded year-month-day string, for example month 3 and day 7 end in "-3-7",
		// which TimeUtil parses to preset the picker.
		String str = year + "-" + month + "-" + monthDay;
		Date miDate = TimeUtil.parseToDate(str);
		// The helper is created once and reused, but the listener is replaced on every call so it
		// reports to the current view.
		if (mPopYearMonthDayHelper == null) {
			mPopYearMonthDayHelper = new PopYearMonthDayHelper(this);
		}
		mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
			@Override
			public void returnDate(String dateStr, Date date, int year, int month, int day) {
				// The picker returns a 1-based month, which is converted back to the 0-based month
				// Time expects.
				onDateSet(view, year, month - 1, day);
			}
		});
		mPopYearMonthDayHelper.setTime(miDate.getTime());
		mPopYearMonthDayHelper.show(view);

	}

	public void onDateSet(View view, int year, int month, int day) {

		// These are aliases of the fields, not copies, so the later set() calls act on the same
		// objects.
		final Time startTime = mStartTime;
		final Time endTime = mEndTime;

		if (view == tv_start_time) {
			// The offsets are taken before the start fields are overwritten, so the end keeps its
			// distance. For example, if the end is 2 months after the start and the new start
			// month is 5, the end month becomes 7.
			final int yearDuration = endTime.year - startTime.year;
			final int monthDuration = endTime.month - startTime.month;
			final int monthDayDuration = endTime.monthDay - startTime.monthDay;

			startTime.year = year;
			startTime.month = month;
			startTime.monthDay = day;
			// normalize(true) rolls overflowing fields forward, so a month of 12 becomes month 0
			// of the next year; the millis are then set back into the object.
			final long startMillis = startTime.normalize(true);
			mStartTime.set(startMillis);

			endTime.year = year + yearDuration;
			endTime.month = month + monthDuration;
			endTime.monthDay = day + monthDayDuration;
			final long endMillis = endTime.normalize(true);
			mEndTime.set(endMillis);

		} else {
			// Reached for any view other than tv_start_time; only singedTime changes here.
			singedTime.year = year;
			singedTime.month = month;
			singedTime.monthDay = day;

			final long singedTimeMillis = singedTime.normalize(true);
			singedTime.set(singedTimeMillis);
		}
		// The label always reads mStartTime, so the else branch does not alter what is shown.
		setChangeDate();
	}

	/**
	 * 新建回款计划
	 */
	private void submitCashTransferSchemes() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(this));
		// A fixed payment_id of "0" is sent with each new plan.
		map.put("payment_id", "0");
		map.put("type", "0");
		String money = ed_money.getEditableText().toString();
		// Only the amount is checked; an empty period is sent as an empty string.
		if (TextUtils.isEmpty(money)) {
			Toast.makeText(this, "回款金额不能为空", Toast.LENGTH_SHORT).show();
		} else {
			map.put("money", money);
			// pay_date is the label text, which is mStartTime in DATE_FORMAT with zero-padded
			// month and day.
			String pay_date = tv_start_time.getText().toString();
			map.put("pay_date", pay_date);
            String period = ed_payment_days.getEditableText().toString();
            map.put("period", period);
            map.put("index", String.valueOf(payback_period_time));
			// The progress dialog is not cancellable, so both callbacks hide it first.
			ProgressDialogUtils.showProgress("正在提交请求...", false, this);
			HttpHelperBean<HashMap<String, String>> httpHelperBean = new HttpHelperBean<HashMap<String, String>>();
			httpHelperBean.params = map;
			httpHelperBean.url = HttpAddress.PACT_DETAILS_SAVE_PAYMENT;
			HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtils.hideProgress();
					try {
						String result = responseInfo.result;
						JSONObject object = new JSONObject(result);
						String code = object.getString("code");
						if ("0".equals(code)) {
							// The broadcast lets listening screens refresh before this screen
							// finishes.
							BroadcastUtils.sendBrodcast(AddCashTransferSchemesActivity.this, "com.upadte_record", null);
							Toast.makeText(AddCashTransferSchemesActivity.this, "新建回款计划成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							ShowServiceMessage.Show(AddCashTransferSchemesActivity.this, code);
						}
					} catch (JSONException e) {
						// A response that cannot be parsed is only printed, and the form stays
						// open for another try.
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ProgressDialogUtils.hideProgress();
					Toast.makeText(AddCashTransferSchemesActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			});

		}
	}
}
