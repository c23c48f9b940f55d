/*
 * Shows a month calendar of the signed-in user's attendance and the clock-in and clock-out details
 * for one selected day. The month picker, calendar swipes and day taps all lead into the calendar
 * listener. That listener updates mCurrentYear, mCurrentMonth and mLastDateTime. The first time a
 * month is shown, it requests that month's marked days and rest-day data, and then it requests the
 * chosen day's record. Each day record is parsed into a ClockRecord and drawn by
 * setSelectDayRecord; whether the make-up buttons appear depends on the day's position relative to
 * today and on the switch value fetched by getBukaSwitch. Row taps open detail, overview and
 * make-up screens using the current date and the selected record's ids, and any String event
 * posted on EventBus reloads both the month marks and the current day.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.clock.BukaActivity;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.clock.CheckRecordDetailListActivity;
import cn.com.pelrovio.projectk.act.clock.ClockOverviewActivity;
import cn.com.pelrovio.projectk.act.clock.FieldClockToadyActivity;
import cn.com.pelrovio.projectk.act.clock.bean.ClockRecord;
import cn.com.pelrovio.projectk.act.document1.XiuBanData;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.CustomCalendarNongFragment;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CaldroidListener;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CalendarHelper;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.refreshlayout.CustomRefreshLayout;
import com.lanlalia.date.util.PopYearMonthHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created through newInstance, or with an int "action" argument, because onCreateView
 * reads getArguments() directly.
 */
public class ClockRecordFragment extends Fragment {

	/**
	 * date4j format tokens are uppercase, so DateTime.format with this pattern gives a zero-padded
	 * year-month-day string, used as the "start_time" extra for make-up requests.
	 */
	private static final String YYYYMMDD = "YYYY-MM-DD";
	private static final String YYYYMM = "YYYY-MM";
	private CustomCalendarNongFragment caldroidFragment;
	// 日历标记数据
	private HashMap<String, Object> mPointMap = new HashMap<String, Object>();

	/**
	 * Taken from the "action" argument; a value of 1 hides both make-up buttons when the view is
	 * created.
	 */
	private int type;

	@OnClick({
			R.id.switcher_month_title,

			R.id.txt_shangban_buka_status, R.id.txt_shangban_buka,

			R.id.txt_xiaban_buka_status, R.id.txt_xiaban_buka,

			R.id.check_record_list_wrapper,

			R.id.check_overview_wrapper,
			R.id.rl_field_clock_today_details })
	public void onClick(View v) {
		// One handler serves every annotated view id; each branch starts a screen or opens the
		// month picker, using the currently selected day or month.
		switch (v.getId()) {

		case R.id.check_overview_wrapper:
			// mCurrentMonth is 1-based, because it comes from date4j DateTime.getMonth or from the
			// calendar's onChangeMonth.
			Intent overviewIntent = new Intent(getActivity(), ClockOverviewActivity.class);
			overviewIntent.putExtra("year", mCurrentYear);
			overviewIntent.putExtra("month", mCurrentMonth);
			startActivity(overviewIntent);
			ActivityTransitionUtils.slideHorizontalEnter(getActivity());
			break;

		case R.id.rl_field_clock_today_details:
			Intent intent = new Intent(getActivity(), FieldClockToadyActivity.class);
			// Sends the selected day as epoch milliseconds in the device's default time zone;
			// mCurrentDateTime starts at the current moment and changes on each day selection.
			intent.putExtra("date", mCurrentDateTime.getMilliseconds(TimeZone.getDefault()));
			startActivity(intent);
			break;

			
		// Reads fields of mSelectedClockRecord. That field is null until loadSelectDayData has
		// received a non-empty "record" for some day.
		case R.id.check_record_list_wrapper:
			// 考勤记录详情列表
			Intent checkInDetailIntent = new Intent(getActivity(), CheckRecordDetailListActivity.class);
			checkInDetailIntent.putExtra("date", mCurrentDateTime.getMilliseconds(TimeZone.getDefault()));
			checkInDetailIntent.putExtra("checking_time_start_source", mSelectedClockRecord.checking_time_start_source);
			checkInDetailIntent.putExtra("checking_time_end_source", mSelectedClockRecord.checking_time_end_source);
			checkInDetailIntent.putExtra("unusual_type_id_start", mSelectedClockRecord.unusual_type_id_start);
			checkInDetailIntent.putExtra("unusual_type_id_end", mSelectedClockRecord.unusual_type_id_end);
			startActivity(checkInDetailIntent);
			ActivityTransitionUtils.slideHorizontalEnter(getActivity());
			break;

		case R.id.txt_shangban_buka:
			// 上班补卡
			Intent shangBanIntent = new Intent(getActivity(), BukaActivity.class);
			// 1 marks a start-of-work make-up request and the end-of-work branch below sends 2;
			// both pass the selected day formatted with YYYYMMDD.
			shangBanIntent.putExtra("action_child_type_id", 1);
			shangBanIntent.putExtra("start_time", mCurrentDateTime.format(YYYYMMDD));
			startActivity(shangBanIntent);
			ActivityTransitionUtils.slideHorizontalEnter(getActivity());
			break;

		case R.id.txt_shangban_buka_status:
			// Opens an existing start-of-work request by its action_id_start, with time_type 1;
			// the end-of-work branch uses action_id_end and time_type 2.
			Intent shangbanBukaIntent = new Intent(getActivity(), BukaDetailActivity.class);
			shangbanBukaIntent.putExtra("action_id", mSelectedClockRecord.action_id_start);
			shangbanBukaIntent.putExtra("member_identity", 1);
			shangbanBukaIntent.putExtra("time_type", 1);
			startActivity(shangbanBukaIntent);
			ActivityTransitionUtils.slideHorizontalEnter(getActivity());
			break;

		case R.id.txt_xiaban_buka:
			// 下班补卡
			Intent xiaBanBukaIntent = new Intent(getActivity(), BukaActivity.class);
			xiaBanBukaIntent.putExtra("action_child_type_id", 2);
			xiaBanBukaIntent.putExtra("start_time", mCurrentDateTime.format(YYYYMMDD));
			startActivity(xiaBanBukaIntent);
			ActivityTransitionUtils.slideHorizontalEnter(getActivity());
			break;

		case R.id.txt_xiaban_buka_status:
			Intent xiabanBukaIntent = new Intent(getActivity(), BukaDetailActivity.class);
			xiabanBukaIntent.putExtra("action_id", mSelectedClockRecord.action_id_end);
			xiabanBukaIntent.putExtra("member_identity", 1);
			xiabanBukaIntent.putExtra("time_type", 2);
			startActivity(xiabanBukaIntent);
			ActivityTransitionUtils.slideHorizontalEnter(getActivity());
			break;

		case R.id.switcher_month_title:
			// The picker opens at mCurrentDate and is anchored to the month title switcher.
			PopYearMonthHelper helper = new PopYearMonthHelper(getActivity());
			helper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {

				@Override
				public void onClickOk(String time, Date date, int year, int mouth) {
					// The DateTime built below takes a month from 1 to 12, so the picker's mouth
					// value is used as 1-based.
					mCurrentYear = year;
					mCurrentMonth = mouth;
					mCurrentDate = date.getTime();

					DateTime dateTime = new DateTime(mCurrentYear, mCurrentMonth, 1, 0, 0, 0, 0);
					Date dest = CalendarHelper.convertDateTimeToDate(dateTime);
					// Only moves the calendar to day 1 of the chosen month. Loading data and
					// choosing a day happen afterwards in onChangeMonth, which the month change
					// triggers.
					caldroidFragment.moveToDate(dest);
				}
			});
			// mCurrentDate is updated only by the picker, so the picker reopens at the last month
			// picked rather than the month reached by swiping.
			helper.setTime(mCurrentDate);
			helper.show(mSwitcherMonthTitle);
			break;

		}
	}

	/**
	 * True until onChangeMonth first requests month data; it chooses between a delayed and an
	 * immediate refresh spinner.
	 */
	private boolean mFirstLoad = true;
	@Bind(R.id.refresh_layout)
	CustomRefreshLayout mRefreshLayout;// 下拉刷新

	@Bind(R.id.check_overview_wrapper)
	RelativeLayout mCheckOverviewWrapper;

	@Bind(R.id.detail_wrapper)
	View mDetailWrapper;

	// 上班
	@Bind(R.id.txt_shangban_time)
	TextView mTxtShangbanTime;
	@Bind(R.id.txt_shangban_buka_status)
	TextView mTxtShangbanBukaStatus;
	@Bind(R.id.txt_shangban_leave_txt_time)
	TextView mTxtShangBanLeaveTime;
	@Bind(R.id.txt_shangban_buka)
	TextView mTxtShangbanBuka;
	@Bind(R.id.shangban_daka_address_wrapper)
	LinearLayout mShangbanDakaAddressWrapper;
	@Bind(R.id.txt_shangban_daka_address)
	TextView mTxtShangbanDakaAddress;

	// 下班
	@Bind(R.id.txt_xiaban_time)
	TextView mTxtXiabanTime;
	@Bind(R.id.txt_xiaban_buka_status)
	TextView mTxtXiabanBukaStatus;
	@Bind(R.id.txt_xiaban_leave_txt_time)
	TextView mTxtXiaBanLeaveTime;
	@Bind(R.id.txt_xiaban_buka)
	TextView mTxtXiabanBuka;
	@Bind(R.id.xiaban_daka_address_wrapper)
	LinearLayout mXiabanDakaAddressWrapper;
	@Bind(R.id.txt_xiaban_daka_address)
	TextView mTxtXiabanDakaAddress;

	@Bind(R.id.check_record_list_wrapper)
	RelativeLayout mCheckRecordListWrapper;
	@Bind(R.id.switcher_month_title)
	ViewSwitcher mSwitcherMonthTitle;// 标题

	// 数据
	private ClockRecord mSelectedClockRecord;// 选中的信息
	/**
	 * Filled once in initVariable from mTodayDateTime.
	 */
	private String mTodayStr; // 当前时间 格式为"YYYY-MM"

	// 变量
	protected int mCurrentMonth;

	protected int mCurrentYear;
	/**
	 * Epoch milliseconds used only to seed the year-month picker.
	 */
	private long mCurrentDate = System.currentTimeMillis();
	/**
	 * Computed once when the fragment is constructed; setSelectDayRecord compares against it to
	 * decide whether a day lies in the future.
	 */
	private DateTime mTodayDateTime = DateTime.today(TimeZone.getDefault());
	/**
	 * The selected day; its milliseconds and formatted date go into the intents in onClick.
	 */
	private DateTime mCurrentDateTime = DateTime.now(TimeZone.getDefault());
	private HashMap<String, HashMap<String, ClockRecord>> mRecordMap = new HashMap<String, HashMap<String, ClockRecord>>();

	/**
	 * android.text.format.Time, whose month field is 0-based and monthDay field is 1-based. It
	 * holds the last selected or titled day. Its monthDay, combined with mCurrentYear and
	 * mCurrentMonth, decides which day a refresh or event reloads, and its millis set the title
	 * animation direction.
	 */
	private Time mLastDateTime = new Time();

	/**
	 * Taken from "close_unusual_apply"; when it is 1, both make-up buttons are hidden whatever the
	 * record says.
	 */
	private int mBukaSwitch;// 考勤编辑开关值

	/**
	 * Keys are day times in milliseconds and values are attendance types; entries from every
	 * loaded month stay in the map, and a repeated day overwrites the earlier entry.
	 */
	private HashMap<Long, String> xiuBanDataMap = new HashMap<Long, String>();
	// 已经加载过的年月
	private Set<String> mLoadedDates = new HashSet<String>();

	/**
	 * 获取日历休班数据
	 * 
	 * @param date_time
	 */
	private void getXiuBanData(String date_time) {

		// date_time is "year-MM" with a zero-padded month, which is built by loadPointData.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("date_time", date_time);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.CALENDAR_XIUBAN;
		helperBean.params = params;
		HttpHelpers.xutilsPostRequest(getActivity(), helperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Only code 0 is parsed; any other code is passed as a string to
					// ShowServiceMessage.
					if (jsonObject.getInt("code") == 0) {
						List<XiuBanData> xiuBanDataList = XiuBanData.getXiuBan(jsonObject.getString("data"));
						Log.e("xiuban", xiuBanDataList.toString());
						for (XiuBanData banData : xiuBanDataList) {
							// The 1000L factor makes the product a long and scales the day time by
							// a thousand, e.g. 1,500,000,000 becomes 1,500,000,000,000.
							xiuBanDataMap.put(banData.getDay_time() * 1000L, banData.getAttendence_type());
						}
						// The whole accumulated map is sent each time and the calendar is redrawn,
						// so marks from earlier months stay visible.
						caldroidFragment.setXiuBanData(xiuBanDataMap);
						caldroidFragment.refreshView();
					} else {
						ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				e.printStackTrace();
				// A failed request leaves xiuBanDataMap unchanged and only shows a toast.
				Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void loadPointData() {
		// Pads single-digit months for the rest-day request: month 3 gives "Y-03" and month 11
		// gives "Y-11".
		getXiuBanData(mCurrentYear + "-" + (mCurrentMonth > 9 ? mCurrentMonth : ("0" + mCurrentMonth)));
		LocalDate localDate = new LocalDate(mCurrentYear, mCurrentMonth, 1);
		// Marked as loaded when the request is sent, whatever the result. The "yyyy-M" key must
		// match the date4j "YYYY-M" key built in onChangeMonth; month 3 gives "-3" in both.
		// onEvent calls this method directly and does not check the set.
		mLoadedDates.add(localDate.toString("yyyy-M"));

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("year", String.valueOf(mCurrentYear));
		params.put("month", String.valueOf(mCurrentMonth));
		// The login token goes with every request in this class.
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		Log.i("zj", "loadPointData=" + params.toString());

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.KAOQIN_WORK_RECORD_POINT;
		httpHelperBean.isParse = true;
		HttpHelpers
				.xutilsPostRequest(getActivity(), httpHelperBean, new LoadPointCallback(mCurrentYear, mCurrentMonth, httpHelperBean));
	}

	/**
	 * Handles the month-points reply for a fixed year and month, and on the first successful load
	 * it triggers the make-up switch fetch.
	 */
	class LoadPointCallback extends RequestCallBack<String> {

		private int year;
		private int month;
		HttpHelperBean httpHelperBean;

		public LoadPointCallback(int year, int month, HttpHelperBean httpHelperBean) {
			this.year = year;
			this.month = month;
			this.httpHelperBean = httpHelperBean;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The spinner is hidden on every reply, and it happens after a delay (see
			// hideRefreshCircle).
			hideRefreshCircle();

			try {
				// errorCode and jsonObjectDate are read from the same bean passed to the request;
				// only errorCode 0 leads to parsing, and other codes skip the points.
				if (-1 == httpHelperBean.errorCode) {

				} else if (0 != httpHelperBean.errorCode) {

				} else //成功
				{
					// "unusual_index" is read as an array of day-of-month integers for this.year
					// and this.month.
					JSONArray pointJsonArray = new JSONObject(httpHelperBean.jsonObjectDate).getJSONArray("unusual_index");
					addPoints(pointJsonArray, year, month);

					//获取打卡当前系统开关状态
					if (isVisible() && mIsLoadToday) {
						getBukaSwitch();
					}
				}


			} catch (JSONException e) {
				// JSON errors show a toast; any other exception, such as one from addPoints, is
				// only logged.
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		@Override
		public void onFailure(HttpException e, String s) {
			hideRefreshCircle();
			Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turns day numbers into "yyyy-M-d" keys, e.g. year Y, month 3 and day 7 give "Y-3-7", then
	 * pushes the full map to the calendar.
	 */
	private void addPoints(JSONArray pointArray, int year, int month) {
		if (pointArray != null) {
			for (int i = 0; i < pointArray.length(); i++) {
				try {
					// A Joda LocalDate with an invalid day, such as 31 in a 30-day month, throws a
					// non-JSON exception that escapes this try and is logged by onSuccess's
					// general catch.
					LocalDate localDate = new LocalDate(year, month, pointArray.getInt(i));
					mPointMap.put(localDate.toString("yyyy-M-d"), null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// A null array still refreshes the calendar with the existing marks.
		caldroidFragment.setPointDateTime(mPointMap);
		caldroidFragment.refreshView();

		hideRefreshCircle();
	}

	/**
	 * The type is stored under the key "action", which onCreateView reads back into type.
	 */
	public static ClockRecordFragment newInstance(int type) {

		Bundle args = new Bundle();
		ClockRecordFragment fragment = new ClockRecordFragment();
		args.putInt("action", type);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Builds the request from mCurrentYear and mCurrentMonth as they are at call time plus the
	 * given day, so callers set those fields first.
	 */
	private void loadSelectDayData(final int day) {

		// The detail panel is hidden before the request and shown again only when a non-empty
		// record arrives, so failures and empty days leave it hidden.
		mDetailWrapper.setVisibility(View.GONE);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("year", String.valueOf(mCurrentYear));
		params.put("month", String.valueOf(mCurrentMonth));
		params.put("day", String.valueOf(day));
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		Log.i("zj", "loadSelectDayData=" + params.toString());
		final HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.KAOQIN_WORK_RECORD_DAY;
		httpHelperBean.isParse = true;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Also closes the progress dialog that getBukaSwitch opens.
				hideProgressDialog();
				if (mRefreshLayout != null) {
					mRefreshLayout.setRefreshing(false);
				}

				if (responseInfo.result != null) {
					try {
						if (-1 == httpHelperBean.errorCode) {
						}
						else if (0 != httpHelperBean.errorCode) {
						}
						else //成功
						{
							JSONObject object = new JSONObject(httpHelperBean.jsonObjectDate);

							// JSONObject.getString throws if "record" is missing; the general
							// catch below only logs that.
							String data = object.getString("record");
							if (data != null && !"".equals(data)) {
								mDetailWrapper.setVisibility(View.VISIBLE);
								// Stored before rendering because onClick reads its ids and
								// sources for the detail screens.
								mSelectedClockRecord = ClockRecord.json2Obj(data);
								setSelectDayRecord(mSelectedClockRecord, day);
							}
						}


					} catch(Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				hideProgressDialog();
				// A null layout means the view has been unbound, so the remaining view and toast
				// work is skipped.
				if (mRefreshLayout == null) {
					return;
				}
				mRefreshLayout.setRefreshing(false);

				mDetailWrapper.setVisibility(View.GONE);

				Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts to the main thread, so the delayed dialog hide runs on the UI thread whichever thread
	 * calls it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private void hideProgressDialog() {
		// Closing is delayed by 500 ms, so a dialog shown just before is still closed.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ProgressDialogUtils.hideProgress();
			}
		}, 500);
	}

	private void addRecord(ClockRecord record) {

	}

	/**
	 * Draws one day's record into the start and end rows. Every conditional view is reset first so
	 * nothing from the previous day remains; the record's type codes and approval state then
	 * choose text, tags, colours and which make-up controls show.
	 */
	void setSelectDayRecord(ClockRecord record, int day) {
		// Reset all optional views to GONE; the branches below turn on only what applies to this
		// record.
		mTxtShangbanBuka.setVisibility(View.GONE);
		mTxtXiabanBuka.setVisibility(View.GONE);
		mShangbanDakaAddressWrapper.setVisibility(View.GONE);// 打卡地点
		mXiabanDakaAddressWrapper.setVisibility(View.GONE);

		mTxtShangbanBukaStatus.setVisibility(View.GONE);
		mTxtXiabanBukaStatus.setVisibility(View.GONE);

		mTxtShangBanLeaveTime.setVisibility(View.GONE);
		mTxtXiaBanLeaveTime.setVisibility(View.GONE);

		// Both time lines go back to the primary colour, since red tags are appended as spans
		// rather than set as the view colour.
		mTxtShangbanTime.setTextColor(getResources().getColor(R.color.txt_primary_color));
		mTxtXiabanTime.setTextColor(getResources().getColor(R.color.txt_primary_color));
		// With no record, both lines say there is no attendance, and since the buttons were
		// already hidden above, they stay hidden.
		if(record == null) {
			mTxtShangbanTime.setText("上班：无考勤记录");
			mTxtXiabanTime.setText("下班：无考勤记录");
			// A day counts as future when its year is later, or its month is later in the same
			// year, or its day is later in the same month. Today at day 10 with day 15 selected in
			// the same month means future.
			if (mCurrentYear > mTodayDateTime.getYear()
					// 年份相同，月份大于今天
					|| ((mCurrentYear == mTodayDateTime.getYear()) && mCurrentMonth > mTodayDateTime.getMonth())
					// 年份相同，月份相同，天大于今天
					|| ((mCurrentYear == mTodayDateTime.getYear()) && (mCurrentMonth == mTodayDateTime.getMonth()) && day > mTodayDateTime
							.getDay())) {
				mTxtShangbanBuka.setVisibility(View.GONE);
				mTxtXiabanBuka.setVisibility(View.GONE);
			}

			if (mBukaSwitch == 1) {
				mTxtShangbanBuka.setVisibility(View.GONE);
				mTxtXiabanBuka.setVisibility(View.GONE);
			}
			return;
		}
		// Rest day: a past day or today shows both make-up buttons, a future day hides them, and
		// mBukaSwitch 1 hides them anyway.
		if (record.rest_day == 1) {
			mTxtShangbanTime.setText("上班：休息日");
			mTxtXiabanTime.setText("下班：休息日");

			if (mCurrentYear > mTodayDateTime.getYear()
					// 年份相同，月份大于今天
					|| ((mCurrentYear == mTodayDateTime.getYear()) && mCurrentMonth > mTodayDateTime.getMonth())
					// 年份相同，月份相同，天大于今天
					|| ((mCurrentYear == mTodayDateTime.getYear()) && (mCurrentMonth == mTodayDateTime.getMonth()) && day > mTodayDateTime
							.getDay())) {
				mTxtShangbanBuka.setVisibility(View.GONE);
				mTxtXiabanBuka.setVisibility(View.GONE);
			} else {
				mTxtShangbanBuka.setVisibility(View.VISIBLE);
				mTxtXiabanBuka.setVisibility(View.VISIBLE);
			}

			if (mBukaSwitch == 1) {
				mTxtShangbanBuka.setVisibility(View.GONE);
				mTxtXiabanBuka.setVisibility(View.GONE);
			}
			return;
		}
		// no_import 1 is handled like a rest day for the buttons but with the no-attendance text.
		if (record.no_import == 1) {
			mTxtShangbanTime.setText("上班：无考勤记录");
			mTxtXiabanTime.setText("下班：无考勤记录");
			if (mCurrentYear > mTodayDateTime.getYear()
					// 年份相同，月份大于今天
					|| ((mCurrentYear == mTodayDateTime.getYear()) && mCurrentMonth > mTodayDateTime.getMonth())
					// 年份相同，月份相同，天大于今天
					|| ((mCurrentYear == mTodayDateTime.getYear()) && (mCurrentMonth == mTodayDateTime.getMonth()) && day > mTodayDateTime
							.getDay())) {
				mTxtShangbanBuka.setVisibility(View.GONE);
				mTxtXiabanBuka.setVisibility(View.GONE);
			} else {
				mTxtShangbanBuka.setVisibility(View.VISIBLE);
				mTxtXiabanBuka.setVisibility(View.VISIBLE);
			}

			if (mBukaSwitch == 1) {
				mTxtShangbanBuka.setVisibility(View.GONE);
				mTxtXiabanBuka.setVisibility(View.GONE);
			}

			return;
		}

		// unusual_type_id_start 上班打卡类型：
		// -1无考勤记录、0正常、1迟到、2早退、3请假、4加班、5补卡、6出差、7外勤、8外勤复核
		switch (record.unusual_type_id_start) {
		case -1:
			setShangBanIntoType(record);
			// A positive action_id_start means a make-up request already exists, so its status
			// replaces the button: 0 pending (red), 1 approved (green, shows the time), 2 rejected
			// (red).
			if (record.action_id_start > 0) {// 补卡已生成

				switch (record.action_start_active) {
				case 0:
					mTxtShangbanBukaStatus.setText("补卡审核中");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					mTxtShangbanTime.append("无考勤记录");
					break;
				case 1:
					mTxtShangbanBukaStatus.setText("补卡已通过");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
					mTxtShangbanTime.append(record.checking_time_start);
					break;
				case 2:
					mTxtShangbanBukaStatus.setText("补卡未通过");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					mTxtShangbanTime.append("无考勤记录");
					break;
				default:
					break;
				}
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
			} else {
				// With no request yet, the button is shown so the user can file one; the
				// future-day check is not applied in this branch.
				mTxtShangbanTime.append("无考勤记录");
				mTxtShangbanBuka.setVisibility(View.VISIBLE);
			}

			break;
		case 0:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			break;
		case 1:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			// Html.fromHtml makes a red span, so only the tag is coloured while the time keeps the
			// primary colour.
			mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[迟到]</font>"));

			if (record.action_id_start > 0) {// 补卡已生成
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				switch (record.action_start_active) {
				case 0:
					mTxtShangbanBukaStatus.setText("补卡审核中");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					break;
				case 1:
					mTxtShangbanBukaStatus.setText("补卡已通过");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
					break;
				case 2:
					mTxtShangbanBukaStatus.setText("补卡未通过");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					break;
				default:
					break;
				}
			} else {
				mTxtShangbanBuka.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[早退]</font>"));

			if (record.action_id_start > 0) {// 补卡已生成
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				switch (record.action_start_active) {
				case 0:
					mTxtShangbanBukaStatus.setText("补卡审核中");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					break;
				case 1:
					mTxtShangbanBukaStatus.setText("补卡已通过");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
					break;
				case 2:
					mTxtShangbanBukaStatus.setText("补卡未通过");
					mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					break;
				default:
					break;
				}
			} else {
				mTxtShangbanBuka.setVisibility(View.VISIBLE);
			}
			break;
		// Leave shows the request status from action_start_active without checking
		// action_id_start, and it never shows the make-up button.
		case 3:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[请假]</font>"));

			switch (record.action_start_active) {
			case 0:
				mTxtShangbanBukaStatus.setText("请假审核中");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			case 1:
				mTxtShangbanBukaStatus.setText("请假已通过");
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtShangbanBukaStatus.setText("请假未通过");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			mTxtShangBanLeaveTime.setVisibility(View.VISIBLE);
			mTxtShangBanLeaveTime.setText("请假");
			// Matching start and end request ids mean one request covers the whole day, e.g. both
			// 42 gives "请假：全天"; otherwise the line reads "请假(type)：start-end".
			if (record.action_id_start == record.action_id_end) {
				mTxtShangBanLeaveTime.append("：全天");
			} else {
				mTxtShangBanLeaveTime.append("(");
				mTxtShangBanLeaveTime.append(record.action_start_child_type_name);
				mTxtShangBanLeaveTime.append(")");

				mTxtShangBanLeaveTime.append("：");
				mTxtShangBanLeaveTime.append(record.action_start_start_time);
				mTxtShangBanLeaveTime.append("-");
				mTxtShangBanLeaveTime.append(record.action_start_end_time);
			}
			break;
		// Overtime, make-up, business-trip and field-work codes (4 to 7) all follow the same
		// pattern: a red tag and a status line from action_start_active, with no button.
		case 4:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[加班]</font>"));

			switch (record.action_start_active) {
			case 0:
				mTxtShangbanBukaStatus.setText("加班审核中");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			case 1:
				mTxtShangbanBukaStatus.setText("加班已通过");
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtShangbanBukaStatus.setText("加班未通过");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
		case 5:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[补卡]</font>"));

			switch (record.action_start_active) {
			case 0:
				mTxtShangbanBukaStatus.setText("补卡审核中");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			case 1:
				mTxtShangbanBukaStatus.setText("补卡已通过");
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtShangbanBukaStatus.setText("补卡未通过");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
		case 6:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[出差]</font>"));

			switch (record.action_start_active) {
			case 0:
				mTxtShangbanBukaStatus.setText("出差审核中");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			case 1:
				mTxtShangbanBukaStatus.setText("出差已通过");
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtShangbanBukaStatus.setText("出差未通过");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
		case 7:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			mTxtShangbanTime.append(Html.fromHtml("<font color='#CF1C1B'>[外勤]</font>"));
			switch (record.action_start_active) {
			case 0:
				mTxtShangbanBukaStatus.setText("外勤审核中");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			case 1:
				mTxtShangbanBukaStatus.setText("外勤已通过");
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtShangbanBukaStatus.setText("外勤未通过");
				mTxtShangbanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtShangbanBukaStatus.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
		// Code 8 appends a plain tag with no colour and no status line.
		case 8:
			setShangBanIntoType(record);
			mTxtShangbanTime.append(record.checking_time_start);
			mTxtShangbanTime.append("[外勤复核]");
			break;
		default:
			break;
		}

		// unusual_type_id_end 下班打卡类型：-1无考勤记录、0正常、1迟到、2早退、3请假、4加班、5补卡、6出差、7外勤、8外勤复核
		switch (record.unusual_type_id_end) {
		case -1:
			// setXiaBanIntoType is not called for -1, so the end address stays hidden and the line
			// text is replaced whole.
			if (record.action_id_end > 0) {// 补卡已生成
				switch (record.action_end_active) {
				case 0:
					mTxtXiabanBukaStatus.setText("补卡审核中");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					mTxtXiabanTime.setText("下班：无考勤记录");
					break;
				case 1:
					mTxtXiabanBukaStatus.setText("补卡已通过");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
					mTxtXiabanTime.setText("下班：" + record.checking_time_end);
					break;
				case 2:
					mTxtXiabanBukaStatus.setText("补卡未通过");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					mTxtXiabanTime.setText("下班：无考勤记录");
					break;
				default:
					break;
				}
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
			} else {
				mTxtXiabanTime.setText("下班：无考勤记录");
				mTxtXiabanBuka.setVisibility(View.VISIBLE);
			}

			break;
		case 0:
			setXiaBanIntoType(record);
			// cross_day_end 1 adds "[跨夜]" after the end time, before any status tag.
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			break;
		case 1:
			setXiaBanIntoType(record);
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[迟到]</font>"));

			if (record.action_id_end > 0) {// 补卡已生成
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				switch (record.action_end_active) {
				case 0:
					mTxtXiabanBukaStatus.setText("补卡审核中");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					break;
				case 1:
					mTxtXiabanBukaStatus.setText("补卡已通过");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
					break;
				case 2:
					mTxtXiabanBukaStatus.setText("补卡未通过");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					break;
				default:
					break;
				}
			} else {
				mTxtXiabanBuka.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			setXiaBanIntoType(record);
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[早退]</font>"));

			if (record.action_id_end > 0) {// 补卡已生成
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				switch (record.action_end_active) {
				case 0:
					mTxtXiabanBukaStatus.setText("补卡审核中");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					break;
				case 1:
					mTxtXiabanBukaStatus.setText("补卡已通过");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
					break;
				case 2:
					mTxtXiabanBukaStatus.setText("补卡未通过");
					mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
					break;
				default:
					break;
				}
			} else {
				mTxtXiabanBuka.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			setXiaBanIntoType(record);
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[请假]</font>"));
			// In the end-of-work leave case, a pending, rejected or unknown state replaces the
			// whole line with "无考勤记录", which drops the prefix, time and tag; only the approved
			// state keeps them.
			switch (record.action_end_active) {
			case 0:
				mTxtXiabanBukaStatus.setText("请假审核中");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.setText("无考勤记录");
				break;
			case 1:
				mTxtXiabanBukaStatus.setText("请假已通过");
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtXiabanBukaStatus.setText("请假未通过");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.setText("无考勤记录");
				break;
			default:
				mTxtXiabanTime.setText("无考勤记录");
				break;
			}

			mTxtXiaBanLeaveTime.setVisibility(View.VISIBLE);
			mTxtXiaBanLeaveTime.setText("请假");
			// When start and end share the request id, the end leave line is filled and then
			// hidden again.
			if (record.action_id_start == record.action_id_end) {
				mTxtXiaBanLeaveTime.append("：全天");
				mTxtXiaBanLeaveTime.setVisibility(View.GONE);
			} else {
				mTxtXiaBanLeaveTime.append("(");
				mTxtXiaBanLeaveTime.append(record.action_end_child_type_name);
				mTxtXiaBanLeaveTime.append(")");

				mTxtXiaBanLeaveTime.append("：");
				mTxtXiaBanLeaveTime.append(record.action_end_start_time);
				mTxtXiaBanLeaveTime.append("-");
				mTxtXiaBanLeaveTime.append(record.action_end_end_time);
			}
			break;
		case 4:
			setXiaBanIntoType(record);
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[加班]</font>"));

			// For codes 4 to 7 on the end row, a pending, rejected or unknown state appends
			// "无考勤记录" after the tag, and an approved state leaves only the time and tag.
			switch (record.action_end_active) {
			case 0:
				mTxtXiabanBukaStatus.setText("加班审核中");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.append("无考勤记录");
				break;
			case 1:
				mTxtXiabanBukaStatus.setText("加班已通过");
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtXiabanBukaStatus.setText("加班未通过");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.append("无考勤记录");
				break;
			default:
				mTxtXiabanTime.append("无考勤记录");
				break;
			}

			break;
		case 5:
			setXiaBanIntoType(record);
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[补卡]</font>"));

			switch (record.action_end_active) {
			case 0:
				mTxtXiabanBukaStatus.setText("补卡审核中");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.append("无考勤记录");
				break;
			case 1:
				mTxtXiabanBukaStatus.setText("补卡已通过");
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtXiabanBukaStatus.setText("补卡未通过");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.append("无考勤记录");
				break;
			default:
				mTxtXiabanTime.append("无考勤记录");
				break;
			}

			break;
		case 6:
			setXiaBanIntoType(record);
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[出差]</font>"));
			switch (record.action_end_active) {
			case 0:
				mTxtXiabanBukaStatus.setText("出差审核中");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.append("无考勤记录");
				break;
			case 1:
				mTxtXiabanBukaStatus.setText("出差已通过");
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtXiabanBukaStatus.setText("出差未通过");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.append("无考勤记录");
				break;
			default:
				mTxtXiabanTime.append("无考勤记录");
				break;
			}
			break;
		case 7:
			setXiaBanIntoType(record);
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			mTxtXiabanTime.append(Html.fromHtml("<font color='#CF1C1B'>[外勤]</font>"));
			switch (record.action_end_active) {
			case 0:
				mTxtXiabanBukaStatus.setText("外勤审核中");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.append("无考勤记录");
				break;
			case 1:
				mTxtXiabanBukaStatus.setText("外勤已通过");
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ff7BA749"));
				break;
			case 2:
				mTxtXiabanBukaStatus.setText("外勤未通过");
				mTxtXiabanBukaStatus.setTextColor(Color.parseColor("#ffCF1C1B"));
				mTxtXiabanBukaStatus.setVisibility(View.VISIBLE);
				mTxtXiabanTime.append("无考勤记录");
				break;
			default:
				mTxtXiabanTime.append("无考勤记录");
				break;
			}
			break;
		case 8:
			setXiaBanIntoType(record);
			if (record.cross_day_end == 1) {
				mTxtXiabanTime.append(record.checking_time_end);
				mTxtXiabanTime.append("[跨夜]");
			} else {
				mTxtXiabanTime.append(record.checking_time_end);
			}
			mTxtXiabanTime.append("[外勤复核]");
			break;
		default:

			break;
		}

		// Applied last so the switch overrides any button the branches above made visible.
		if (mBukaSwitch == 1) {
			mTxtShangbanBuka.setVisibility(View.GONE);
			mTxtXiabanBuka.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before anything is appended to the end line, because setText here replaces its
	 * content with the prefix for type_end.
	 */
	void setXiaBanIntoType(ClockRecord record) {

		// A null or empty address hides the wrapper and clears the text so an earlier day's
		// address can't stay.
		if (record.checkin_address_end != null && !"".equals(record.checkin_address_end)) {
			mXiabanDakaAddressWrapper.setVisibility(View.VISIBLE);
			mTxtXiabanDakaAddress.setText(record.checkin_address_end);
		} else {
			mXiabanDakaAddressWrapper.setVisibility(View.GONE);
			mTxtXiabanDakaAddress.setText("");
		}

		// type_end picks the source label; codes outside 1 to 7 give the plain "下班：" prefix.
		switch (record.type_end) {
		case 1:
			mTxtXiabanTime.setText("下班[考勤机导入]：");
			break;
		case 2:
			mTxtXiabanTime.setText("下班[手机打卡]：");
			break;
		case 3:
			mTxtXiabanTime.setText("下班[系统修改]：");
			break;
		case 4:
			mTxtXiabanTime.setText("下班[考勤管理员人工修改]：");
			break;
		case 5:
			mTxtXiabanTime.setText("下班[外勤同步]：");
			break;
		case 6:
			mTxtXiabanTime.setText("下班[网页打卡]：");
			break;
		case 7:
			mTxtXiabanTime.setText("下班[网络考勤机打卡]：");
			break;
		default:
			mTxtXiabanTime.setText("下班：");
			break;
		}

	}

	/**
	 * Mirror of setXiaBanIntoType for the start line, using checkin_address_start and type_start.
	 */
	void setShangBanIntoType(ClockRecord record) {

		if (record.checkin_address_start != null && !"".equals(record.checkin_address_start)) {
			mShangbanDakaAddressWrapper.setVisibility(View.VISIBLE);
			mTxtShangbanDakaAddress.setText(record.checkin_address_start);
		} else {
			mShangbanDakaAddressWrapper.setVisibility(View.GONE);
			mTxtShangbanDakaAddress.setText("");
		}

		switch (record.type_start) {
		case 1:
			mTxtShangbanTime.setText("上班[考勤机导入]：");
			break;
		case 2:
			mTxtShangbanTime.setText("上班[手机打卡]：");
			break;
		case 3:
			mTxtShangbanTime.setText("上班[系统修改]：");
			break;
		case 4:
			mTxtShangbanTime.setText("上班[考勤管理员人工修改]：");
			break;
		case 5:
			mTxtShangbanTime.setText("上班[外勤同步]：");
			break;
		case 6:
			mTxtShangbanTime.setText("上班[网页打卡]：");
			break;
		case 7:
			mTxtShangbanTime.setText("上班[网络考勤机打卡]：");
			break;
		default:
			mTxtShangbanTime.setText("上班：");
			break;
		}

	}

	/**
	 * The dialog hides 500 ms after pausing, so it does not stay over the next screen.
	 */
	@Override
	public void onPause() {
		super.onPause();

		hideProgressDialog();
	}

	/**
	 * Fetches the make-up switch and then, once only, loads today's record so the buttons on the
	 * first day shown follow the switch.
	 */
	void getBukaSwitch() {

		// On success this method does not close the dialog itself; the loadSelectDayData callbacks
		// close it.
		ProgressDialogUtils.showProgress("获取今天的考勤数据...", false, getActivity());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));

		final HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_CLOSE_UNUSUAL_APPLY;
		httpHelperBean.isParse = true;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (-1 == httpHelperBean.errorCode) {

					} else if (0 != httpHelperBean.errorCode) {

						hideProgressDialog();
					} else //成功
					{
						JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
						// optInt returns 0 when the key is missing, which leaves the make-up
						// buttons allowed.
						mBukaSwitch = jsonObject.optInt("close_unusual_apply");


						// Clearing the flag first makes this load happen once. The day is today's
						// monthDay, combined with the month and year fields set by onChangeMonth.
						if (mIsLoadToday) {
							mIsLoadToday = false;

							Time time = new Time();
							time.setToNow();
							mLastDateTime = time;
							loadSelectDayData(time.monthDay);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();

					Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();

					hideProgressDialog();

				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();

				hideProgressDialog();
			}
		});
	}

	/**
	 * Hides the spinner after 1000 ms, and checks the layout again inside the Runnable because the
	 * view may be unbound by then.
	 */
	private void hideRefreshCircle() {
		if (mRefreshLayout != null) {
			mRefreshLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mRefreshLayout != null) {
						mRefreshLayout.setRefreshing(false);
					}
				}
			}, 1000);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registration in onAttach, so events stop arriving once the fragment
		// leaves its activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Calendar callbacks are the only place that changes the selected day and month from the
	 * calendar. They must be attached after initData creates caldroidFragment.
	 */
	private void initListener() {
		caldroidFragment.setCaldroidListener(new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				// mCurrentYear and mCurrentMonth follow the tapped date before any request is
				// made.
				mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(date);
				mCurrentYear = mCurrentDateTime.getYear();
				mCurrentMonth = mCurrentDateTime.getMonth();

				// Time.month is 0-based, hence the +1: if mLastDateTime is in the third month
				// (index 2) and a day of the fourth month is tapped, 4 != 3 and the calendar is
				// moved to that month first.
				if (mCurrentMonth != mLastDateTime.month + 1) {
					showMonthTitle(mCurrentDateTime, true);

					mLastDateTime.set(date.getTime());
					// Kept so onChangeMonth, triggered by moveToDate, can select this exact day
					// once the new month is displayed.
					mSelectDate = date;
					caldroidFragment.moveToDate(date);
				} else {
					// Within the same month there is no title animation; the selection is redrawn
					// and the day loaded right away.
					showMonthTitle(mCurrentDateTime, false);

					mLastDateTime.set(date.getTime());
					caldroidFragment.setSelectedDateTime(mCurrentDateTime);
					caldroidFragment.refreshView();
					loadSelectDayData(mLastDateTime.monthDay);
				}
			}

			@Override
			public void onChangeMonth(int month, int year) {
				super.onChangeMonth(month, year);
				mCurrentMonth = month;
				mCurrentYear = year;

				LogUtils.erroLog("----month-----", "" + month);
				LogUtils.erroLog("----lastmonth-----", "" + (mLastDateTime.month + 1));

				// Date.getMonth is 0-based; this leaves early while the calendar has not yet
				// reached the month of the tapped day.
				if (mSelectDate != null && mSelectDate.getMonth() + 1 != month) {
					return;
				}

				DateTime dateTime = new DateTime(year, month, 1, 0, 0, 0, 0);
				// Must produce the same unpadded form as loadPointData's "yyyy-M" key, or a month
				// is fetched again each time it is shown.
				String date = dateTime.format("YYYY-M", Locale.SIMPLIFIED_CHINESE);
				if (!mLoadedDates.contains(date)) {
					// On the first load, when today's load is no longer pending, the spinner is
					// posted after 200 ms; in all other cases it is shown immediately.
					if (mFirstLoad && !mIsLoadToday)// 首次加载
					{
						mRefreshLayout.postDelayed(new Runnable() {

							@Override
							public void run() {
								showCircleRefresh();
							}
						}, 200);
					} else {
						showCircleRefresh();
					}
					mFirstLoad = false;
					loadPointData();
				}

				//日历选中月份不一致，通过日期进入则设置月份，
				if (mSelectDate != null && mSelectDate.getMonth() + 1 == month) {
					LogUtils.erroLog("----mmSelectDateMonth-----", "" + mSelectDate.getMonth());
					mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(mSelectDate);
					mCurrentYear = mCurrentDateTime.getYear();
					mCurrentMonth = mCurrentDateTime.getMonth();

					mLastDateTime.set(mSelectDate.getTime());
					caldroidFragment.setSelectedDateTime(mCurrentDateTime);
					caldroidFragment.refreshView();
					loadSelectDayData(mLastDateTime.monthDay);

					showMonthTitle(mCurrentDateTime, true);
					// Cleared so later swipes take the today or first-day branches instead.
					mSelectDate = null;
					LogUtils.erroLog("----mLastDateTime-----", "" + mLastDateTime.toString());
				}else if (mCurrentYear == mTodayDateTime.getYear() && mCurrentMonth == mTodayDateTime.getMonth()) {

					// Converting through Date and back gives mCurrentDateTime the same precision
					// as in the other branches.
					Date todayDate = CalendarHelper.convertDateTimeToDate(mTodayDateTime);

					mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(todayDate);
					mCurrentYear = mCurrentDateTime.getYear();
					mCurrentMonth = mCurrentDateTime.getMonth();

					mLastDateTime.set(todayDate.getTime());
					caldroidFragment.setSelectedDateTime(mCurrentDateTime);
					caldroidFragment.refreshView();
					loadSelectDayData(mLastDateTime.monthDay);

					showMonthTitle(mTodayDateTime, true);
				} else {
					// Day 1 of the new month becomes the selection; e.g. swiping to a month other
					// than today's always selects its first day.
					Date firstDate = CalendarHelper.convertDateTimeToDate(dateTime);
					mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(firstDate);
					mCurrentYear = mCurrentDateTime.getYear();
					mCurrentMonth = mCurrentDateTime.getMonth();

					mLastDateTime.set(firstDate.getTime());
					caldroidFragment.setSelectedDateTime(mCurrentDateTime);
					caldroidFragment.refreshView();
					loadSelectDayData(mLastDateTime.monthDay);
					showMonthTitle(dateTime, true);
				}

			}
		});

		// Pull-to-refresh reloads only the selected day's record, not the month marks.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadSelectDayData(mLastDateTime.monthDay);
			}
		});
	}

	/**
	 * Creates the calendar with arguments only; it is attached later in onActivityCreated.
	 */
	private void initCalendarFragment() {
		caldroidFragment = new CustomCalendarNongFragment();

		// Setup arguments
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added to pass a 1-based month like the rest of this
		// class.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", false);

		caldroidFragment.setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration here and removal in onDetach bracket the time onEvent can be called.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.clock_record_layout, container, false);
		// ButterKnife fills every @Bind field from this view; they are used only between here and
		// onDestroyView.
		ButterKnife.bind(this, view);
		this.type = getArguments().getInt("action");
		// Hides the buttons at creation; setSelectDayRecord sets their visibility again from each
		// record.
		if(type == 1){
			mTxtXiabanBuka.setVisibility(View.GONE);
			mTxtShangbanBuka.setVisibility(View.GONE);
		}
		return view;
	}

	private void showCircleRefresh() {
		mRefreshLayout.setRefreshing(true);
	}

	/**
	 * Puts the year and month into the switcher's hidden view and swaps it in, choosing the slide
	 * direction by comparing with mLastDateTime before updating it.
	 */
	private void showMonthTitle(DateTime dateTime, boolean showAnim) {
		int year = dateTime.getYear();
		int month = dateTime.getMonth();
		SpannableString dateSpannableString = new SpannableString(year + getString(R.string.schedule2_txt_18) + " " + month + " "
				+ getString(R.string.schedule2_txt_19));
		// The span covers only the month number. With a 4-digit year, a one-character label and
		// month 12, it starts at 4+1+1 = 6 and ends at 4+1+2+1 = 8, covering characters 6 and 7.
		dateSpannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.schedule_month),
				(year + getString(R.string.schedule2_txt_18)).length() + 1,
				(year + getString(R.string.schedule2_txt_18) + month).length() + 1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		if (showAnim) {
			// A later month slides in from the right and an earlier or equal one from the left;
			// Time.toMillis(true) ignores the daylight-saving flag.
			if (mLastDateTime.toMillis(true) < dateTime.getMilliseconds(TimeZone.getDefault())) {
				mSwitcherMonthTitle.setInAnimation(getActivity(), R.anim.slide_from_right_in_switcher);
				mSwitcherMonthTitle.setOutAnimation(getActivity(), R.anim.slide_to_left_out_switcher);
			} else {
				mSwitcherMonthTitle.setInAnimation(getActivity(), R.anim.slide_from_left_in_switcher);
				mSwitcherMonthTitle.setOutAnimation(getActivity(), R.anim.slide_to_right_out_switcher);
			}
		} else {
			mSwitcherMonthTitle.setInAnimation(null);
			mSwitcherMonthTitle.setOutAnimation(null);
		}
		// The title date becomes the new mLastDateTime; callers in the listener set it again to
		// the exact day afterwards.
		mLastDateTime.set(dateTime.getMilliseconds(TimeZone.getDefault()));
		// getNextView depends on the factory set in initView, which creates the two title views.
		TextView txtMonthTitle = (TextView) mSwitcherMonthTitle.getNextView();
		txtMonthTitle.setText(dateSpannableString);
		mSwitcherMonthTitle.showNext();

	}

	/**
	 * Any String posted on the default EventBus reloads the current month's marks and the selected
	 * day, bypassing mLoadedDates.
	 */
	public void onEvent(String msg) {
		loadPointData();
		loadSelectDayData(mLastDateTime.monthDay);
	}

	private void initData() {
		// 先显示日历fragment
		initCalendarFragment();

	}

	/**
	 * Sets mLastDateTime to now before any listener compares months against it.
	 */
	private void initVariable() {
		mTodayStr = mTodayDateTime.format("YYYY-MM", Locale.SIMPLIFIED_CHINESE);
		mLastDateTime.set(System.currentTimeMillis());
	}

	/**
	 * Inflates the month title layout that the switcher uses for both of its views.
	 */
	private ViewSwitcher.ViewFactory mMonthViewFactory = new ViewSwitcher.ViewFactory() {

		@Override
		public View makeView() {
			return LayoutInflater.from(getActivity()).inflate(R.layout.schedule_month_title, null);
		}
	};

	// 点击日历进入
	private Date mSelectDate = null;
	/**
	 * True until getBukaSwitch's reply loads today, or when a month-points reply triggers that
	 * fetch.
	 */
	private boolean mIsLoadToday = true;

	private void initView() {

		mSwitcherMonthTitle.setFactory(mMonthViewFactory);
	}

	/**
	 * The order matters: variables first, then the title factory, the calendar instance and its
	 * listeners, and only then the child transaction that attaches the calendar and leads to its
	 * callbacks.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initVariable();
		initView();
		initData();
		initListener();

		// Attach to the activity
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		// Uses the child fragment manager so the calendar belongs to this fragment and is placed
		// in the R.id.calendar container.
		t.replace(R.id.calendar, caldroidFragment);
		t.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets the bound views to null, which is why the delayed and network callbacks
		// check mRefreshLayout for null.
		ButterKnife.unbind(this);
	}
}
