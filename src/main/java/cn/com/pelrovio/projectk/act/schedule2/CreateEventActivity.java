/*
 * Screen for creating or editing a calendar event. It takes an Event from the launching intent,
 * shows its title, start and end, all-day switch, repeat and reminder choices, and posts them to
 * the calendar endpoint. initVariable has to run before anything else reads state, because it
 * loads the Event and fills mStartTime and mEndTime; initData and setDate then render them. Picker
 * popups and list dialogs write back into those two Time objects and the repeat and alarm fields,
 * and each change is redrawn through setDate or direct label updates. A successful save posts the
 * start time and the returned Event on the default EventBus and closes with RESULT_OK.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.RadialPickerLayout;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopMonthDayHourMinHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.time_set_dialog.DateTimePickerDialog;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles taps on its five clickable rows itself in onClick, dispatching on the view id.
 */
public class CreateEventActivity extends FrameActivity implements
		View.OnClickListener {
	private static final String TAG = "zj";
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";
	/**
	 * These are strftime-style patterns for Time.format; for example, a time of 2:05 pm renders as
	 * 14:05 with TIME_FORMAT.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	public static final String TIME_FORMAT = "%H:%M";
	private static final boolean DEBUG = true;

	@Bind(R.id.edit_content)
	EditText mEditContent;
	@Bind(R.id.switch_all_day)
	ImageView mSwitchAllDay;
	@Bind(R.id.txt_startdate)
	TextView mTxtStartdate;
	@Bind(R.id.txt_starttime)
	TextView mTxtStarttime;
	@Bind(R.id.start_datetime_picker)
	LinearLayout mStartDatetimePicker;
	@Bind(R.id.txt_enddate)
	TextView mTxtEnddate;
	@Bind(R.id.txt_endtime)
	TextView mTxtEndtime;
	@Bind(R.id.end_datetime_picker)
	LinearLayout mEndDatetimePicker;
	@Bind(R.id.img_repeat_arrow)
	ImageView mImgRepeatArrow;
	@Bind(R.id.txt_repeat)
	TextView mTxtRepeat;
	@Bind(R.id.repeat_wraper)
	RelativeLayout mRepeatWraper;
	@Bind(R.id.img_remind_arrow)
	ImageView mImgRemindArrow;
	@Bind(R.id.txt_remind)
	TextView mTxtRemind;
	@Bind(R.id.remind_wrapper)
	RelativeLayout mRemindWrapper;

	/**
	 * This is an index into mRepeatItems, and the same number is sent as repeat_type, so
	 * reordering that list changes what is sent.
	 */
	private int mRepeatType; // 重复类型
	PopMonthDayHourMinHelper mStartTimeHelper;
	PopMonthDayHourMinHelper mEndTimeHelper;

	private DatePickerDialog mDatePickerDialog;
	private TimePickerDialog mStartTimePickerDialog;
	/**
	 * One time-picker dialog is kept per side, so reopening a side reuses its instance with a
	 * refreshed hour and minute.
	 */
	private TimePickerDialog mEndTimePickerDialog;

	private Event mEvent;

	private HttpUtils mHttpUtils;

	private String[] mRepeatItems = { "不重复", "每天", "每周", "每月", "每周一到周五" };
	private String[] mRemindItems = { "无提醒", "正点", "提前5分钟", "提前10分钟", "提前30分钟",
			"提前1小时", "提前1天" };

	/**
	 * These are the working copies of the event's start and end. Every picker edits them and
	 * submission formats them, while mEvent.start and mEvent.end are read only during setup.
	 */
	private Time mStartTime = new Time();
	private Time mEndTime = new Time();
	/**
	 * Position shown as selected in the reminder dialog; it is kept in step with mAlarmType by the
	 * click listener and by setRemind.
	 */
	private int mSelectedRemindIndex = 0;

	private int mAlarmType = -1; // -1: 无提醒, 0: 正点, 5: 5分钟，60：60分钟，1440：1440分钟
	/**
	 * The list position is stored directly as the repeat type.
	 */
	AdapterView.OnItemClickListener mRepeatItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mRepeatType = position;
			mTxtRepeat.setText(mRepeatItems[mRepeatType]);
		}
	};
	AdapterView.OnItemClickListener mRemindItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mSelectedRemindIndex = position;
			mTxtRemind.setText(mRemindItems[mSelectedRemindIndex]);
			// Converts the chosen row to minutes before the event, for example row 5 gives 60.
			// setRemind performs the reverse mapping, so the two switches must change together.
			switch (position) {
			case 0:
				mAlarmType = -1;
				break;
			case 1:
				mAlarmType = 0;
				break;
			case 2:
				mAlarmType = 5;
				break;
			case 3:
				mAlarmType = 10;
				break;
			case 4:
				mAlarmType = 30;
				break;
			case 5:
				mAlarmType = 60;
				break;
			case 6:
				mAlarmType = 1440;
				break;
			}
		}
	};

	@Override
	protected void onActionBarLeftClick() {
		finish();
	}

	@Override
	protected void onOptionsMenu1Click() {
		// The checks run in order and stop at the first failure: a blank title after trimming,
		// then start equal to end at minute precision, then a trimmed title over 100 characters.
		// The request is sent only when all three pass. For example, a start and an end of 09:30
		// on the same day format to the same 12-digit string and are rejected.
		if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
			Toast.makeText(this, R.string.toast_schedule_prompt_1,
					Toast.LENGTH_SHORT).show();
		} else if (mStartTime.format("%Y%m%d%H%M").equals(
				mEndTime.format("%Y%m%d%H%M"))) {
			Toast.makeText(this, R.string.toast_schedule_prompt_2,
					Toast.LENGTH_SHORT).show();
		} else if (mEditContent.getText().toString().trim().length() > 100) {
			Toast.makeText(this, "字数超出限制 (100字以内)", Toast.LENGTH_SHORT).show();
		} else {
			submitToServer();
		}
	}

	@Override
	protected void onOptionsMenu2Click() {
	}

	@Override
	protected int getActionBarLeft() {
		// A nonzero id means an existing event is being edited.
		return mEvent.id != 0 ? R.drawable.icon_finish_white
				: R.drawable.ic_back;
	}

	@Override
	protected int getOptionsMenu1() {
		return R.drawable.icon_confirm_white;
	}

	@Override
	protected int getOptionsMenu2() {
		return 0;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initVariable() {
		// Views are bound here so that the later setup steps can use the fields.
		ButterKnife.bind(this);
		mHttpUtils = BaseApplication.getInstance().getHttpUtils();
		// The launching intent must carry a Serializable Event under "event"; without it mEvent is
		// null and the next line throws.
		mEvent = (Event) getIntent().getSerializableExtra("event");

		// A zero start marks a fresh event and is set to the current time in milliseconds. A
		// nonzero start is taken as seconds, hence the multiplication by 1000.
		if (mEvent.start == 0) {
			mEvent.start = System.currentTimeMillis();
			mStartTime.set(mEvent.start);
		} else {
			mStartTime.set(mEvent.start * 1000);
		}

		if (mEvent.end == 0) {
			// normalize(true) returns the start in milliseconds, and adding 3,600,000 gives a
			// default one-hour span, for example 10:00 to 11:00.
			mEvent.end = mStartTime.normalize(true) + 60 * 60 * 1000;
			mEndTime.set(mEvent.end);
		} else { // 显示传过来的结束时间
			mEndTime.set(mEvent.end * 1000);
		}
	}

	@Override
	protected void setActionBarTitle(TextView mTxtTitle) {
		// The id chooses between the edit and create titles; member_id 1 chooses the
		// public-schedule version of each.
		if (mEvent.id != 0) // 编辑日程
		{
			if (mEvent.member_id == 1) // 编辑公共日程
			{
				mTxtTitle.setText("编辑公共日程");
			} else {
				mTxtTitle.setText("编辑日程");
			}
		} else {
			if (mEvent.member_id == 1) {
				mTxtTitle.setText("新建公共日程");
			} else {
				mTxtTitle.setText("新建日程");
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.create_event_layout;
	}

	@Override
	public void initListener() {
		mStartDatetimePicker.setOnClickListener(this);
		mEndDatetimePicker.setOnClickListener(this);
		mRepeatWraper.setOnClickListener(this);
		mRemindWrapper.setOnClickListener(this);
		mSwitchAllDay.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Only an existing event restores its alarm, repeat and all-day values. A new event keeps
		// mAlarmType at -1 and mRepeatType at 0.
		if (mEvent.id != 0) {
			mAlarmType = mEvent.alarm_millis_type;
			mRepeatType = mEvent.repeat_type;
			mTxtRepeat.setText(mRepeatItems[mRepeatType]);
			mEditContent.setText(mEvent.title);
			setAllDay();
		}
		// Also fills in a prefilled title on a new event.
		if (mEvent.title != null) {
			mEditContent.setText(mEvent.title);
		}
		// setRemind turns mAlarmType into the dialog index and its label; setDate writes the four
		// date and time labels.
		setRemind();
		setDate();
	}

	private void setRemind() {
		// This is the reverse of the mapping in mRemindItemClickListener. A value not listed here
		// leaves mSelectedRemindIndex as it was, so the label shows that earlier index.
		switch (mAlarmType) {
		case -1:
			mSelectedRemindIndex = 0;
			break;
		case 0:
			mSelectedRemindIndex = 1;
			break;
		case 5:
			mSelectedRemindIndex = 2;
			break;
		case 10:
			mSelectedRemindIndex = 3;
			break;
		case 30:
			mSelectedRemindIndex = 4;
			break;
		case 60:
			mSelectedRemindIndex = 5;
			break;
		case 1440:
			mSelectedRemindIndex = 6;
			break;
		}
		mTxtRemind.setText(mRemindItems[mSelectedRemindIndex]);
	}

	private void setAllDay() {
		// All-day hides only the time labels; the stored times keep their hour and minute and are
		// still sent.
		if (mEvent.allDay) {
			mSwitchAllDay.setImageResource(R.drawable.switch_on);
			mTxtStarttime.setVisibility(View.GONE);
			mTxtEndtime.setVisibility(View.GONE);
		} else {
			mSwitchAllDay.setImageResource(R.drawable.switch_off);
			mTxtStarttime.setVisibility(View.VISIBLE);
			mTxtEndtime.setVisibility(View.VISIBLE);
		}
	}

	private void submitToServer() {
		// The progress dialog is hidden again in both callbacks.
		ProgressDialogUtils.showProgress("操作中", this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("title", mEditContent.getText().toString());
		// Times are sent as local wall-clock strings at minute precision, so seconds are dropped.
		params.put("start", mStartTime.format("%Y-%m-%d %H:%M"));
		params.put("end", mEndTime.format("%Y-%m-%d %H:%M"));
		// An event id of 0 is sent as calendar_id "0".
		params.put("calendar_id", String.valueOf(mEvent.id));
		params.put("all_day", String.valueOf(mEvent.allDay ? 1 : 0));
		// Minutes before the start, or -1 for no reminder, taken from the last choice.
		params.put("alarm_millis", String.valueOf(mAlarmType));
		params.put("repeat_type", String.valueOf(mRepeatType));
		// member_id is sent only when the event belongs to another member and is not the public
		// marker 1; public events instead carry is_public "2".
		if (mEvent.member_id != Integer.parseInt(GlobalVar.UserInfo.member_id)
				&& mEvent.member_id != 1) {
			params.put("member_id", String.valueOf(mEvent.member_id));
		}
		if (mEvent.member_id == 1) {
			params.put("is_public", "2");
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CALENDAR_DO;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();
						try {
							Log.i("zj", "create_schedule result="
									+ responseInfo.result);
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// A code of 0 means success, and the data field holds the saved event.
							if (jsonObject.getInt("code") == 0) {
								Event event = Event.json2Obj(jsonObject
										.getString("data"));
								// When the event is someone else's, the owner from the request is
								// kept on the returned event; the user's own event gets member_id
								// 0. auth_type is copied from the request in both cases.
								if (mEvent.member_id != Integer
										.parseInt(GlobalVar.UserInfo.member_id)) {
									event.member_id = mEvent.member_id;
									event.auth_type = mEvent.auth_type;
								} else {
									event.member_id = 0;
									event.auth_type = mEvent.auth_type;
								}
								// Two posts go out in this order: the start time as a millisecond
								// long, then the saved Event. EventBus delivers each post to
								// subscribers by its type.
								EventBus.getDefault().post(
										mStartTime.normalize(true));
								EventBus.getDefault().post(event);
								InputMethodUtils
										.closeInputMethod(CreateEventActivity.this);
								setResult(RESULT_OK);
								finish();
							} else {
								// Any nonzero code is passed to ShowServiceMessage as a string.
								ShowServiceMessage.Show(
										CreateEventActivity.this,
										jsonObject.getString("code"));
							}

						} catch (Exception e) {
							// JSON errors, missing fields and a non-numeric user member_id all end
							// here with a server-error toast, and the screen stays open.
							e.printStackTrace();
							Toast.makeText(CreateEventActivity.this,
									R.string.toast_server_error,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// On a network failure the progress dialog is hidden, a toast is shown and
						// the screen stays open for another try.
						ProgressDialogUtils.hideProgress();
						Toast.makeText(CreateEventActivity.this,
								R.string.network_request_failed,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remind_wrapper:
			showRemindDialog();
			break;
		case R.id.start_datetime_picker:

			// The popup and its listener are created on the first tap and then reused.
			if (mStartTimeHelper == null) {
				mStartTimeHelper = new PopMonthDayHourMinHelper(this);
				mStartTimeHelper
						.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
							@Override
							public void returnDate(String str, Date date,
									int year, int month, int day, int hour,
									int min) {
								// Setting the start may move the end. If the end is now earlier,
								// it becomes the start plus one hour, so an end of 13:00 with a
								// new start of 14:00 gives 15:00. An end equal to the start is not
								// before it, so it is left for onOptionsMenu1Click to reject.
								mStartTime.set(date.getTime());
								// 若结束时间早于开始时间则设为开始时间后一小时
								if (mEndTime.before(mStartTime)) {
									mEndTime.set(mStartTime.toMillis(true)
											+ 60 * 60 * 1000);
								}

								DateTimePickerDialog.getStringDate(
										date.getTime(), "yyyy-MM-dd");
								DateTimePickerDialog.getStringDate(
										date.getTime(), "HH:mm");
								DateTimePickerDialog.getStringDate(
										date.getTime() + 1000 * 60 * 60,
										"yyyy-MM-dd");
								DateTimePickerDialog.getStringDate(
										date.getTime() + 1000 * 60 * 60,
										"HH:mm");
								// Both rows are refreshed because the end may have moved.
								mTxtEnddate.setText(mEndTime.format(DATE_FORMAT));
								mTxtEndtime.setText(mEndTime.format(TIME_FORMAT));
								mTxtStartdate.setText(mStartTime
										.format(DATE_FORMAT));
								mTxtStarttime.setText(mStartTime
										.format(TIME_FORMAT));
							}
						});
			}
			mStartTimeHelper.show(v);
			break;

		case R.id.end_datetime_picker:
			if (mEndTimeHelper == null) {
				mEndTimeHelper = new PopMonthDayHourMinHelper(this);
				mEndTimeHelper
						.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
							@Override
							public void returnDate(String str, Date date,
									int year, int month, int day, int hour,
									int min) {
								// Picking an end before the start gives the start plus one hour
								// rather than the picked value.
								mEndTime.set(date.getTime());
								// 若结束时间早于开始时间则设为开始时间后一小时
								if (mEndTime.before(mStartTime)) {
									mEndTime.set(mStartTime.toMillis(true)
											+ 60 * 60 * 1000);
								}

								DateTimePickerDialog.getStringDate(
										date.getTime(), "yyy-MM-dd");
								DateTimePickerDialog.getStringDate(
										date.getTime(), "HH:mm");
								mTxtEnddate.setText(mEndTime.format(DATE_FORMAT));
								mTxtEndtime.setText(mEndTime.format(TIME_FORMAT));

							}
						});
			}
			mEndTimeHelper.show(v);
			break;

		case R.id.switch_all_day:
			// Toggling only flips the flag and the label visibility; the times are unchanged.
			mEvent.allDay = !mEvent.allDay;
			setAllDay();
			break;
		case R.id.repeat_wraper:
			showRepeatDialog();
			break;
		}
	}

	private void showDateTimePicker(View v, int year, int month, int monthDay) {
		mDatePickerDialog = DatePickerDialog.newInstance(
				new DateListener(v), year, month, monthDay, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils
				.getFirstDayOfWeekAsCalendar(this));
		// The year range widens to include the given year, so a year of 2030 gives a range from
		// 1985 to 2030.
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
		mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}

	private void setDate() {
		mTxtStartdate.setText(mStartTime.format(DATE_FORMAT));
		mTxtEnddate.setText(mEndTime.format(DATE_FORMAT));
		mTxtStarttime.setText(mStartTime.format(TIME_FORMAT));
		mTxtEndtime.setText(mEndTime.format(TIME_FORMAT));
	}

	public void showTimePickerDialog(View v) {
		TimePickerDialog timePickerDialog;
		// Any view other than the start row is treated as the end row.
		if (v == mStartDatetimePicker) {
			if (mStartTimePickerDialog == null) {
				mStartTimePickerDialog = TimePickerDialog.newInstance(
						new TimeListener(v), mStartTime.hour, mStartTime.minute,
						DateFormat.is24HourFormat(this), false);
			} else {
				// A reused dialog is reset to the current hour and minute so it reflects changes
				// made since it was created.
				mStartTimePickerDialog.setStartTime(mStartTime.hour,
						mStartTime.minute);
			}
			timePickerDialog = mStartTimePickerDialog;
		} else {
			if (mEndTimePickerDialog == null) {
				mEndTimePickerDialog = TimePickerDialog.newInstance(
						new TimeListener(v), mEndTime.hour, mEndTime.minute,
						DateFormat.is24HourFormat(this), false);
			} else {
				mEndTimePickerDialog.setStartTime(mEndTime.hour,
						mEndTime.minute);
			}
			timePickerDialog = mEndTimePickerDialog;
		}
		if (timePickerDialog != null) {
			timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
		}
	}

	public void showRemindDialog() {
		// The current choice is passed in as the selected index.
		ListDialogFragment.newInstance(mRemindItems, mSelectedRemindIndex,
				mRemindItemClickListener).show(getSupportFragmentManager(),
				"remind_dialog");
	}

	public void showRepeatDialog() {
		ListDialogFragment
				.newInstance(mRepeatItems, mRepeatType, mRepeatItemClickListener)
				.show(getSupportFragmentManager(), "repeat_dialog");
	}

	/**
	 * The view stored at creation decides whether the start or the end is edited.
	 */
	private class TimeListener implements TimePickerDialog.OnTimeSetListener {
		private View mView;

		public TimeListener(View view) {
			mView = view;
		}

		@Override
		public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
			// set time

			Time startTime = mStartTime;
			// startTime and endTime are the same objects as mStartTime and mEndTime, so writes to
			// their fields change the activity's state directly.
			Time endTime = mEndTime;
			int hourDuration;
			int minuteDuration;
			long startMillis;
			long endMillis;
			if (mView == mStartDatetimePicker) {
				// The duration is taken field by field before the start changes, then added to the
				// new time. For example, 09:00–10:30 gives 1 h and 30 min, so a new start of 14:15
				// gives end fields 15:45.
				hourDuration = endTime.hour - startTime.hour;
				minuteDuration = endTime.minute - startTime.minute;

				startTime.hour = hourOfDay;
				startTime.minute = minute;
				startMillis = startTime.normalize(true);
				mStartTime.set(startMillis);

				// set end time in order to keep duration time;
				endTime.hour = hourOfDay + hourDuration;
				endTime.minute = minute + minuteDuration;
			} else {
				// In this branch the start is unchanged, and an end before it collapses to the
				// start itself.
				startMillis = startTime.toMillis(true);
				endTime.hour = hourOfDay;
				endTime.minute = (minute);
				endMillis = endTime.normalize(true);
				// if end time is before start time, set end time equal to
				// start time
				if (endTime.before(startTime)) {
					endTime.set(startMillis);
					endMillis = startMillis;
				}
				mEndTime.set(endMillis);
			}
			setDate();
		}
	}

	private class DateListener implements DatePickerDialog.OnDateSetListener {
		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog view, int year, int month,
				int monthDay) {

			Time startTime = mStartTime;
			Time endTime = mEndTime;
			long startMillis;
			long endMillis;
			if (mView == mStartDatetimePicker) {
				// Day-level durations are taken the same way, and normalize resolves any overflow.
				// For example, a start on the 10th and an end on the 12th give 2 days, so a new
				// start on the 30th of a 30-day month sets monthDay to 32, which rolls over to the
				// 2nd of the next month.
				int yearDuration = endTime.year - startTime.year;
				int monthDuration = endTime.month - startTime.month;
				int monthDayDuration = endTime.monthDay - startTime.monthDay;

				startTime.year = year;
				startTime.month = month;
				startTime.monthDay = monthDay;
				startMillis = startTime.normalize(true);
				mStartTime.set(startMillis);

				// set end time
				endTime.year = year + yearDuration;
				endTime.month = month + monthDuration;
				endTime.monthDay = monthDay + monthDayDuration;
				endMillis = endTime.normalize(true);
				mEndTime.set(endMillis);
			} else {
				startMillis = startTime.toMillis(true);
				Log.i(TAG, "1startMillis: " + startMillis);
				Log.i(TAG, "2startMillis: " + startTime.normalize(true));
				endTime.year = year;
				endTime.month = month;
				endTime.monthDay = monthDay;
				endMillis = endTime.normalize(true);
				// An end date before the start is reset to the start.
				if (endTime.before(startTime)) {
					endTime.set(startTime);
					endMillis = startMillis;
				}
				mEndTime.set(endMillis);
			}

			setDate();
			// For timed events the matching time picker opens right after the date, so the date
			// and time are chosen in one pass.
			if (!mEvent.allDay) {
				showTimePickerDialog(mView);
			}

		}
	}

	private void debug(String message) {
		// Logs at info level under TAG.
		Log.i(TAG, message);
	}
}
