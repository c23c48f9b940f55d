/*
 * Shows a month calendar of schedule events for one member, for the public calendar or for the
 * current user, and lists the selected day's events beneath it. It also launches the screens for
 * creating and browsing events. Each month change (swipe, the year-month picker, or an EventBus or
 * activity-result reset) calls loadData, which starts three asynchronous requests: permission,
 * attendance (xiuban) and the event list. The list reply goes through resolveJson, which expands
 * repeating events into per-occurrence copies, stores them in mEvent, marks their days through
 * addPoints and, for the selected month, rebuilds the day list through addScheduleData.
 * mLoadedDates stops a month from being requested twice until a reset clears every cache.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.document1.XiuBanData;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import android.animation.ObjectAnimator;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CaldroidListener;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CalendarHelper;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.refreshlayout.CustomRefreshLayout;
import com.lanlalia.date.util.PopYearMonthHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment {
	public static final String DATEPICKER_TAG = "datepicker";
	private static final boolean DEBUG = true;
	private static final String TAG = "zj";
	/**
	 * Date4j pattern, so March 2015 becomes "2015-03"; strings in this form are the keys of
	 * mLoadedDates and are compared with the month passed to resolveJson.
	 */
	private static final String YYYYMM = "YYYY-MM";
	private static final String YYYYMMDD = "YYYY-MM-DD";
	/**
	 * Read in initVariable; its member_id picks the mode: 0 shows the share button, 1 shows the
	 * public schedule (is_public 2), and any other value shows that member's schedule.
	 */
	private PopupItem popupItem;

	private CustomCalendarNongFragment caldroidFragment;
	private CustomRefreshLayout mRefreshLayout;
	private ScheduleLayout mScheduleLayout;
	private AQuery mAQuery;
	private DatePickerDialog mDatePickerDialog;
	/**
	 * True until the first month load starts; only that load delays the refresh spinner by 500 ms.
	 */
	private boolean mFirstLoad = true;
	private View mRootView;
	private TextView mTxtMySchedule, txt_my_schedule24_tv;// 我的日程
	private ImageView my_schedule24_iv;
	RelativeLayout my_schedule_rl;
	/**
	 * Year and 1-based month the calendar shows, set by onChangeMonth and the year-month picker,
	 * and compared with Joda getMonthOfYear, which is also 1-based.
	 */
	protected int mCurrentYear;
	protected int mCurrentMonth;
	private ImageView mImgCheckList;
	private ImageView mImgToday;
	private ImageView img_share;

	private DateTime mTodayDateTime = DateTime.today(TimeZone.getDefault());
	/**
	 * The selected day, which starts at the current time; addScheduleData filters events against
	 * it and createSchedule uses it as the new event's start.
	 */
	private DateTime mCurrentDateTime = DateTime.now(TimeZone.getDefault());
	private String mTodayStr;
	/**
	 * Every event instance loaded since the last reset, with repeating events already expanded
	 * into one copy per occurrence.
	 */
	private Set<Event> mEvent = new HashSet<>();
	/**
	 * Used as a set of marked days: keys are date4j "YYYY-M-D" strings without zero padding, such
	 * as "2015-3-5", and every value is null.
	 */
	private HashMap<String, Object> mPointMap = new HashMap<>();
	/**
	 * Keys are day_time values converted from seconds to milliseconds.
	 */
	private HashMap<Long, String> xiuBanDataMap = new HashMap<>();// 保存员工出勤状况
	/**
	 * Months already requested, in "YYYY-MM" form; a month is added before its request returns, so
	 * a failed month is not requested again by swiping back to it.
	 */
	private Set<String> mLoadedDates = new HashSet<>();
	/**
	 * Date of the last month title shown, used to pick the slide direction;
	 * android.text.format.Time keeps months 0-based, hence the + 1 in onSelectDate.
	 */
	private Time mLastDateTime = new Time();
	private int mAuthType;// 1为管理员 2为登陆者
	private View mCreateWrapper;
	private RelativeLayout header;
	/**
	 * Recomputed by each loadData call and passed on to the schedule list screen.
	 */
	private int is_public = 1;// 1为单个员工的日程 2为企业的日程
	private TextView mBtnCreate;
	private EditText mEditContent;
	private ImageView time_arrow;
	private ObjectAnimator mRotateAnimator;

	/**
	 * Packs the mode item and the permission type into the arguments; initVariable reads them back
	 * and falls back to auth_type 1 when it is absent.
	 */
	public static ScheduleFragment newInstance(PopupItem popupItem, int authType) {
		Bundle args = new Bundle();
		ScheduleFragment fragment = new ScheduleFragment();
		fragment.setArguments(args);
		args.putSerializable("popupItem", popupItem);
		args.putInt("auth_type", authType);
		return fragment;
	}

	/**
	 * The init calls must stay in this order: initVariable loads the popupItem and mAuthType that
	 * initView reads, and initData creates caldroidFragment before initListener attaches its
	 * listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.schedule2_layout, container, false);
		initVariable();
		initView();
		initData();
		initListener();
		ButterKnife.bind(this, mRootView);
		return mRootView;
	}

	protected void initView() {
		header = getView(R.id.header, mRootView);
		img_share = getView(R.id.img_share, mRootView);
		time_arrow = getView(R.id.time_arrow, mRootView);
		mViewSwitcherMonthTitle = getView(R.id.switcher_month_title,
				mRootView);
		mRefreshLayout = getView(R.id.refresh_layout,
				mRootView);
		my_schedule_rl = getView(R.id.my_schedule_rl,
				mRootView);
		
		mTxtMySchedule = getView(R.id.txt_my_schedule,
				mRootView);

		txt_my_schedule24_tv = getView(R.id.txt_my_schedule24_tv,
				mRootView);
		my_schedule24_iv = getView(R.id.my_schedule24_iv, 
				mRootView);

		mScheduleLayout = getView(R.id.schedule_list,
				mRootView);
		mImgCheckList = getView(R.id.img_check_datas, mRootView);
		mImgToday = getView(R.id.img_today, mRootView);
		mCreateWrapper = getView(R.id.create_wrapper, mRootView);
		mEditContent = getView(R.id.edit_content, mRootView);
		mBtnCreate = getView(R.id.btn_create, mRootView);
		mRefreshLayout.setColorSchemeResources(android.R.color.black);
		mViewSwitcherMonthTitle.setFactory(mMonthViewFactory);
		// Only member_id 0 gets the share button, which opens EditAuthActivity; the getAuth reply
		// can hide it again.
		if (popupItem.member_id==0) {
			img_share.setVisibility(View.VISIBLE);
			img_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					startActivity(new Intent(getActivity(),EditAuthActivity.class));
				}
			});
		}else if (popupItem.member_id==1) {
			img_share.setVisibility(View.GONE);
			mTxtMySchedule.setText("公共日程安排");
		}else{
			img_share.setVisibility(View.GONE);
			mTxtMySchedule.setText(popupItem.member_name+"的日程安排");
		}
		//箭头动画
		rotateArrow();
		// The quick-create field is shown only for auth type 1.
		if(mAuthType!=1){
			mCreateWrapper.setVisibility(View.GONE);
		}else {
			mCreateWrapper.setVisibility(View.VISIBLE);
		}
		
		txt_my_schedule24_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the 24-hour view on the selected day, passing its year, month and day as
				// ints.
				Intent intent = new Intent(getActivity(),ScheduleDetail24Activity.class);
				intent.putExtra("member_id", popupItem.member_id);
				intent.putExtra("mCurrentMonth", Integer.parseInt(""+mCurrentDateTime.getMonth()));
				intent.putExtra("mCurrentYear", Integer.parseInt(""+mCurrentDateTime.getYear()));
				intent.putExtra("mCurrentDay", Integer.parseInt(""+mCurrentDateTime.getDay()));
				startActivity(intent);
			}
		});
	}

	protected void initVariable() {
		popupItem = (PopupItem) getArguments().getSerializable("popupItem");
		mAuthType = getArguments().getInt("auth_type", 1);
		Log.e("mMemberId", "" + popupItem.member_id);
		mTodayStr = mTodayDateTime.format(YYYYMM, Locale.SIMPLIFIED_CHINESE);
		mAQuery = new AQuery(getActivity());
		mLastDateTime.set(System.currentTimeMillis());
	}

	/**
	 * Marks every calendar day each event covers, start to end inclusive; event times are epoch
	 * seconds, hence the * 1000. The loop count comes from numDaysFrom, so an event from
	 * 2015-03-30 to 2015-04-01 runs three times and adds "2015-3-30", "2015-3-31" and "2015-4-1".
	 * An end before the start gives a negative count and adds no marks. Existing keys are
	 * overwritten, and the whole accumulated map is pushed to the calendar at the end.
	 */
	private void addPoints(List<Event> events) {
		for (Event event : events) {
			Date startDate = new Date(event.start * 1000);
			Date endDate = new Date(event.end * 1000);
			DateTime startDateTime = CalendarHelper
					.convertDateToDateTime(startDate);
			DateTime endDateTime = CalendarHelper.convertDateToDateTime(endDate);
			int startYear, endYear, startDay, endDay;
			startYear = startDateTime.getYear();
			endYear = endDateTime.getYear();
			startDay = startDateTime.getDayOfYear();
			endDay = startDay + startDateTime.numDaysFrom(endDateTime);
			if (startYear <= endYear) {
				for (int i = 0; i <= endDay - startDay; i++) {
					DateTime dateTime = startDateTime;
					mPointMap.put(dateTime.format("YYYY-M-D"), null);
					startDateTime = startDateTime.plusDays(1);
				}
			}
		}
		caldroidFragment.setPointDateTime(mPointMap);
		caldroidFragment.refreshView();
	}

	/**
	 * Keeps the events whose span, widened to whole days, contains the selected time. For example,
	 * an event from 10:00 on the 5th to 09:00 on the 6th matches any moment of both days. The
	 * header is shown only when something matched, and the layout receives the result together
	 * with the auth type, whether or not it is empty.
	 */
	private void addScheduleData() {
		List<Event> dayEvents = new ArrayList<>();
		for (Event event : mEvent) {
			DateTime startDateTime = CalendarHelper.convertDateToDateTimeAccurate(
					new Date(event.start * 1000)).getStartOfDay();
			DateTime endDateTime = CalendarHelper.convertDateToDateTimeAccurate(
					new Date(event.end * 1000)).getEndOfDay();
			if (mCurrentDateTime.gteq(startDateTime)
					&& mCurrentDateTime.lteq(endDateTime)) {
				dayEvents.add(event);
			}
		}
		if (dayEvents.size() != 0) {
			my_schedule_rl.setVisibility(View.VISIBLE);
			if (!HttpAddress.isXinFlag) {// isXinFlag 为真时隐藏24小时的日程
				txt_my_schedule24_tv.setVisibility(View.VISIBLE);
				my_schedule24_iv.setVisibility(View.VISIBLE);
			}
		} else {
			my_schedule_rl.setVisibility(View.GONE);
			txt_my_schedule24_tv.setVisibility(View.GONE);
			my_schedule24_iv.setVisibility(View.GONE);
		}
		mScheduleLayout.addSchedule(dayEvents, mAuthType);
	}

	/**
	 * Creates the calendar child fragment on the current month; Calendar.MONTH is 0-based, so + 1
	 * passes 3 for March. caldroidFragment must exist before initListener runs.
	 */
	protected void initData() {
		caldroidFragment = new CustomCalendarNongFragment();
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", false);
		caldroidFragment.setArguments(args);
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		t.replace(R.id.calendar, caldroidFragment);
		t.commit();
	}

	private void loadData(String dateTime) {
		// Three independent requests start here, and each one updates the view on its own reply.
		// The attendance month comes from mCurrentYear and mCurrentMonth rather than from the
		// argument, zero-padding the month so 3 gives "2015-03" and 11 gives "2015-11".
		getAuth();
		getXiuBanData(mCurrentYear
				+ "-"
				+ (mCurrentMonth > 9 ? (mCurrentMonth + "") : ("0" + mCurrentMonth)));
		// member_id 1 asks for the enterprise list (is_public 2); all other modes pass "1", which
		// loadDataFromServer sends only for member 0 and otherwise replaces with member_id.
		if (popupItem.member_id == 1) {
			is_public = 2;
			loadDataFromServer(dateTime, "2");
		} else {
			is_public = 1;
			loadDataFromServer(dateTime, "1");
		}
	}

	/**
	 * 获取是否是企业管理员权限
	 */
	private void getAuth() {
		// Sent with no parameters. A reply with code 0 shows the share button only for member 0,
		// code 3000007 hides it, any other code leaves it as it is, and parse errors are only
		// logged.
		HashMap<String, Object> params = new HashMap<>();

		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.CALENDAR_AUTH;
		helperBean.params = params;
		HttpHelpers.xutilsPostRequest(getActivity(), helperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (!TextUtils.isEmpty(responseInfo.result)) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getInt("code") == 0) {
									if (popupItem.member_id == 0) {
										img_share.setVisibility(View.VISIBLE);
									} else {
										img_share.setVisibility(View.GONE);
									}

								} else if (jsonObject.getInt("code") == 3000007) {
									img_share.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.error_service,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取员工修班数据
	 * 
	 * @param date_time
	 *            格式2015-03
	 */
	private void getXiuBanData(final String date_time) {
		// Fetches attendance for one "yyyy-MM" month. Entries merge into xiuBanDataMap, so earlier
		// months stay until a reset, and the whole map is pushed to the calendar on each reply
		// with code 0.
		HashMap<String, Object> params = new HashMap<>();
		params.put("date_time", date_time);

		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.CALENDAR_XIUBAN;
		helperBean.params = params;
		HttpHelpers.xutilsPostRequest(getActivity(), helperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (!TextUtils.isEmpty(responseInfo.result)) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getInt("code") == 0) {
									List<XiuBanData> xiuBanDataList = XiuBanData
											.getXiuBan(jsonObject
													.getString("data"));
									Log.e("xiuban", xiuBanDataList.toString());
									for (XiuBanData banData : xiuBanDataList) {
										// day_time is in seconds; multiplying by 1000L turns it
										// into a millisecond key computed in long arithmetic.
										xiuBanDataMap.put(
												banData.getDay_time() * 1000L,
												banData.getAttendence_type());
									}
									caldroidFragment
											.setXiuBanData(xiuBanDataMap);
									caldroidFragment.refreshView();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.error_service,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Requests a whole month in one page (offset 0, per_page 10000). A reply with code 0 goes to
	 * resolveJson, other codes go to ShowServiceMessage, and the spinner is hidden on both success
	 * and failure.
	 */
	public void loadDataFromServer(final String dateTime, String is_public) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("date_time", dateTime);
		params.put("offset", "0");
		params.put("per_page", "10000");
		// Modes 0 and 1 send is_public; a specific member sends only member_id.
		if (popupItem.member_id == 0 || popupItem.member_id == 1) {

			params.put("is_public", is_public); // 默认公司的
		} else {
			params.put("member_id", String.valueOf(popupItem.member_id));
		}
		// Recorded before the reply arrives, so onChangeMonth and the picker skip this month from
		// now on.
		mLoadedDates.add(dateTime);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CALENDAR_LIST;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						hideRefreshCircle();
						Toast.makeText(getActivity(),
								R.string.network_request_failed,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						hideRefreshCircle();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.getInt("code") == 0) {
								String jsonData = jsonObject.getString("data");
								debug("load calendar list = " + jsonData);
								resolveJson(dateTime, jsonData);
							} else {
								ShowServiceMessage.Show(getActivity(),
										jsonObject.getString("code"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(),
									R.string.error_service,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Stops the spinner one second later rather than at once.
	 */
	private void hideRefreshCircle() {
		mRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.setRefreshing(false);
			}
		}, 1000);
	}

	/**
	 * 清空数据并重新加载指定时间所在月份的日程
	 * 
	 * @param millis
	 */
	public void onEventMainThread(Long millis) {
		// EventBus calls this on the main thread when a Long is posted. It drops every cached
		// event, mark, loaded month and attendance entry, then reloads the month that holds the
		// given millis, read in UTC+8. A month already displayed loads at once; otherwise the
		// calendar is moved, and the emptied mLoadedDates lets onChangeMonth load that month when
		// it fires.
		mEvent.clear();
		mPointMap.clear();
		mLoadedDates.clear();
		xiuBanDataMap.clear();
		caldroidFragment.setPointDateTime(mPointMap);
		caldroidFragment.setXiuBanData(xiuBanDataMap);
		caldroidFragment.refreshView();
		mRefreshLayout.setRefreshing(true);
		mScheduleLayout.removeAllViews();
		LocalDate localDate = new LocalDate(millis.longValue(),
				DateTimeZone.forOffsetHours(8));
		if (localDate.getYear() == mCurrentYear
				&& localDate.getMonthOfYear() == mCurrentMonth) {
			String date = localDate.toString(DateTimeFormat
					.forPattern(YYYYMM));
			loadData(date);
		} else {
			caldroidFragment.moveToDate(localDate.toDate());
		}
	}

	/**
	 * Same reset for a posted String, whose content is ignored; it reloads the month of the
	 * selected day.
	 */
	public void onEventMainThread(String obj) {
		mEvent.clear();
		mPointMap.clear();
		mLoadedDates.clear();
		xiuBanDataMap.clear();
		caldroidFragment.setPointDateTime(mPointMap);
		caldroidFragment.setXiuBanData(xiuBanDataMap);
		caldroidFragment.refreshView();
		mRefreshLayout.setRefreshing(true);
		mScheduleLayout.removeAllViews();
		String loadMonth = mCurrentDateTime.format(YYYYMM, Locale.SIMPLIFIED_CHINESE);
		loadData(loadMonth);
	}

	protected void initListener() {
		mViewSwitcherMonthTitle.setOnClickListener(mOnClickListener);
		caldroidFragment.setCaldroidListener(new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				// The title animates only when the tapped day lies in a different month from the
				// last title, such as a greyed day of the next month; the 0-based Time month needs
				// + 1 to match date4j's getMonth.
				mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(date);
				if (mCurrentDateTime.getMonth() != mLastDateTime.month + 1) {
					showMonthTitle(mCurrentDateTime, true);
				} else {
					showMonthTitle(mCurrentDateTime, false);
				}
				// Replaces the value that showMonthTitle just stored with the exact tapped time.
				mLastDateTime.set(date.getTime());
				caldroidFragment.setSelectedDateTime(mCurrentDateTime);
				caldroidFragment.refreshView();
				addScheduleData();
			}

			@Override
			public void onChangeMonth(int month, int year) {
				// Runs for each month the calendar shows, including the first one, and loads the
				// month only if it has not been requested since the last reset.
				super.onChangeMonth(month, year);
				mCurrentMonth = month;
				mCurrentYear = year;
				DateTime dateTime = new DateTime(year, month, 1, 0, 0, 0, 0);
				showMonthTitle(dateTime, true);
				String date = dateTime.format(YYYYMM,
						Locale.SIMPLIFIED_CHINESE);
				if (!mLoadedDates.contains(date)) {
					if (mFirstLoad) {
						mRefreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								mRefreshLayout.setRefreshing(true);
							}
						}, 500);
					} else {
						mRefreshLayout.setRefreshing(true);
					}
					loadData(date);
					mFirstLoad = false;
				}
			}
		});
		mImgCheckList.setOnClickListener(mOnClickListener);
		mImgToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date date = new Date(System.currentTimeMillis());
				mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(date);
				caldroidFragment.moveToDate(date);
				caldroidFragment.setSelectedDateTime(CalendarHelper
						.convertDateToDateTimeAccurate(date));
				caldroidFragment.refreshView();
				addScheduleData();
			}
		});
		mBtnCreate.setOnClickListener(mOnClickListener);
		mEditContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The create button is visible only while the field has text.
				if (s.length() != 0) {
					mBtnCreate.setVisibility(View.VISIBLE);
				} else {
					mBtnCreate.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Pull-to-refresh only stops the spinner and reloads nothing.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Shared by the month title, the list icon and the create button, and dispatches on the view
	 * id.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.switcher_month_title:

				PopYearMonthHelper helper = new PopYearMonthHelper(
						getActivity());
				helper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {

					@Override
					public void onClickOk(String time, Date date, int year,
							int month) {
						// Mirrors onChangeMonth: it updates the month, animates the title and
						// loads the month if it has not been requested, then moves the calendar to
						// the picked date.
						mCurrentMonth = month;
						mCurrentYear = year;
						DateTime dateTime = new DateTime(year, month, 1, 0, 0,
								0, 0);
						showMonthTitle(dateTime, true);
						String dateStr = dateTime.format(YYYYMM,
								Locale.SIMPLIFIED_CHINESE);
						if (!mLoadedDates.contains(dateStr)) {
							if (mFirstLoad) {
								mRefreshLayout.postDelayed(new Runnable() {
									@Override
									public void run() {
										mRefreshLayout.setRefreshing(true);
									}
								}, 500);
							} else {
								mRefreshLayout.setRefreshing(true);
							}
							loadData(dateStr);
							mFirstLoad = false;
						}
						caldroidFragment.moveToDate(date);
					}

				});
				helper.show(v);
				break;
			case R.id.img_check_datas:
				checkScheduleList();
				break;
			case R.id.btn_create:
				createSchedule();
				break;
			}
		}

	};

	private ViewSwitcher.ViewFactory mMonthViewFactory = new ViewSwitcher.ViewFactory() {
		@Override
		public View makeView() {
			return LayoutInflater.from(getActivity()).inflate(
					R.layout.schedule_month_title, null);
		}
	};

	private ViewSwitcher mViewSwitcherMonthTitle;

	/**
	 * Writes "<year><txt_18> <month> <txt_19>" into the hidden title view and switches to it. The
	 * style span covers only the month digits: with L the length of year plus txt_18, it runs from
	 * L + 1, past the space, to L + 1 plus the month's digit count, so month 11 spans two
	 * characters. When animating, a target later than the last title slides in from the right and
	 * an earlier one from the left; the target then becomes mLastDateTime.
	 */
	private void showMonthTitle(DateTime dateTime, boolean showAnim) {
		int year = dateTime.getYear();
		int month = dateTime.getMonth();
		SpannableString dateSpannableString = new SpannableString(year
				+ getString(R.string.schedule2_txt_18) + " " + month + " " + getString(R.string.schedule2_txt_19));
		dateSpannableString.setSpan(
				new TextAppearanceSpan(getActivity(), R.style.schedule_month),
				(year + getString(R.string.schedule2_txt_18)).length() + 1,
				(year + getString(R.string.schedule2_txt_18) + month).length() + 1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (showAnim) {
			if (mLastDateTime.toMillis(true) < dateTime
					.getMilliseconds(TimeZone.getDefault())) {
				mViewSwitcherMonthTitle.setInAnimation(getActivity(),
						R.anim.slide_from_right_in_switcher);
				mViewSwitcherMonthTitle.setOutAnimation(getActivity(),
						R.anim.slide_to_left_out_switcher);
			} else {
				mViewSwitcherMonthTitle.setInAnimation(getActivity(),
						R.anim.slide_from_left_in_switcher);
				mViewSwitcherMonthTitle.setOutAnimation(getActivity(),
						R.anim.slide_to_right_out_switcher);
			}
		} else {
			mViewSwitcherMonthTitle.setInAnimation(null);
			mViewSwitcherMonthTitle.setOutAnimation(null);
		}
		mLastDateTime.set(dateTime.getMilliseconds(TimeZone.getDefault()));
		TextView txtMonthTitle = (TextView) mViewSwitcherMonthTitle
				.getNextView();
		txtMonthTitle.setText(dateSpannableString);
		mViewSwitcherMonthTitle.showNext();
	}

	/**
	 * Registration follows attach and detach, so the onEventMainThread handlers receive posts only
	 * while the fragment is attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Unchecked cast: a wrong target type shows up as a ClassCastException where the result is
	 * assigned.
	 */
	public <T> T getView(int resId, View view) {
		return (T) view.findViewById(resId);
	}

	/**
	 * Turns one month's event list into per-occurrence events. loadLocalDateTime is 23:59 on the
	 * 1st of the loaded month and endDayOfMonthLocalDateTime is 23:59 on its last day; occurrences
	 * are produced while their start is before the latter. A repeating event that starts outside
	 * mCurrentMonth is first shifted forward by the whole days, weeks or months up to
	 * loadLocalDateTime, and its end moves by the same amount. A null or empty list returns early
	 * and changes nothing.
	 */
	public void resolveJson(String dateTime, String jsonData) {
		List<Event> pointEvents = new ArrayList<>();
		List<Event> events = Event.json2List(jsonData);
		if (events == null || events.size() == 0) {
			return;
		}
		LocalDateTime loadLocalDateTime = DateTimeFormat.forPattern("yyyy-MM")
				.parseLocalDateTime(dateTime).plusHours(23).plusMinutes(59);
		for (Event event : events) {
			// A nonzero repeat_type other than 1 to 4 adds no occurrence of that event.
			if (event.repeat_type != 0) {
				// Each occurrence is its own clone, so the entries in pointEvents do not share
				// start and end values.
				Event repeatEvent = (Event) event.clone();
				// Times are read in fixed UTC+8, whatever the device zone.
				LocalDateTime startLocalDateTime = new LocalDateTime(
						event.start * 1000, DateTimeZone.forOffsetHours(8));
				LocalDateTime endLocalDateTime = new LocalDateTime(event.end * 1000,
						DateTimeZone.forOffsetHours(8));
				LocalDateTime endDayOfMonthLocalDateTime = loadLocalDateTime.dayOfMonth()
						.withMaximumValue();
				if (event.repeat_type == 1) { // 每天
					if (startLocalDateTime.getMonthOfYear() != mCurrentMonth) {
						// For example, a start of Jan 20 2015 09:00 with month 2015-03 gives 40
						// days up to Mar 1 23:59, so expansion begins at Mar 1 09:00.
						int interval = Days.daysBetween(
								startLocalDateTime, loadLocalDateTime).getDays();
						startLocalDateTime = startLocalDateTime.plusDays(interval);
						endLocalDateTime = endLocalDateTime.plusDays(interval);
					}
					while (startLocalDateTime.isBefore(endDayOfMonthLocalDateTime)) {
						repeatEvent.start = startLocalDateTime.toDate()
								.getTime() / 1000;
						repeatEvent.end = endLocalDateTime.toDate().getTime() / 1000;
						pointEvents.add(repeatEvent);
						startLocalDateTime = startLocalDateTime.plusDays(1);
						endLocalDateTime = endLocalDateTime.plusDays(1);
						repeatEvent = (Event) event.clone();
					}
				} else if (event.repeat_type == 2) { // 每周
					if (startLocalDateTime.getMonthOfYear() != mCurrentMonth) {
						// Only whole weeks count: a start of Wed Feb 18 2015 09:00 with month
						// 2015-03 gives 1 week, so expansion begins at Feb 25.
						int interval = Weeks.weeksBetween(
								startLocalDateTime, loadLocalDateTime).getWeeks();
						startLocalDateTime = startLocalDateTime.plusWeeks(interval);
						endLocalDateTime = endLocalDateTime.plusWeeks(interval);
					}
					while (startLocalDateTime.isBefore(endDayOfMonthLocalDateTime)) {
						repeatEvent.start = startLocalDateTime.toDate()
								.getTime() / 1000;
						repeatEvent.end = endLocalDateTime.toDate().getTime() / 1000;
						pointEvents.add(repeatEvent);
						startLocalDateTime = startLocalDateTime.plusWeeks(1);
						endLocalDateTime = endLocalDateTime.plusWeeks(1);
						repeatEvent = (Event) event.clone();
					}

				} else if (event.repeat_type == 3) { // 每月
					if (startLocalDateTime.getMonthOfYear() != mCurrentMonth) {
						// For example, a start of Jan 15 2015 10:00 with month 2015-03 gives 1
						// month, so expansion begins at Feb 15 10:00.
						int interval = Months.monthsBetween(
								startLocalDateTime, loadLocalDateTime).getMonths();
						startLocalDateTime = startLocalDateTime.plusMonths(interval);
						endLocalDateTime = endLocalDateTime.plusMonths(interval);
					}
					while (startLocalDateTime.isBefore(endDayOfMonthLocalDateTime)) {
						repeatEvent.start = startLocalDateTime.toDate()
								.getTime() / 1000;
						repeatEvent.end = endLocalDateTime.toDate().getTime() / 1000;
						pointEvents.add(repeatEvent);
						startLocalDateTime = startLocalDateTime.plusMonths(1);
						endLocalDateTime = endLocalDateTime.plusMonths(1);
						repeatEvent = (Event) event.clone();
					}
				} else if (event.repeat_type == 4) { // 每个工作日
					if (startLocalDateTime.getMonthOfYear() != mCurrentMonth) {
						int interval = Days.daysBetween(
								startLocalDateTime, loadLocalDateTime).getDays();
						startLocalDateTime = startLocalDateTime.plusDays(interval);
						endLocalDateTime = endLocalDateTime.plusDays(interval);
					}
					while (startLocalDateTime.isBefore(endDayOfMonthLocalDateTime)) {
						repeatEvent.start = startLocalDateTime.toDate()
								.getTime() / 1000;
						repeatEvent.end = endLocalDateTime.toDate().getTime() / 1000;
						// Joda numbers weekdays from 1 (Monday) to 7 (Sunday), so Saturdays and
						// Sundays are skipped while the loop still advances one day at a time.
						int weekInt = startLocalDateTime.getDayOfWeek();
						if (weekInt != 6 && weekInt != 7) {
							pointEvents.add(repeatEvent);
						}
						startLocalDateTime = startLocalDateTime.plusDays(1);
						endLocalDateTime = endLocalDateTime.plusDays(1);
						repeatEvent = (Event) event.clone();
					}
				}
			} else {
				pointEvents.add(event);
			}
		}
		mEvent.addAll(pointEvents);
		addPoints(pointEvents);
		// The day list is rebuilt only when the loaded month is the selected day's month.
		if (dateTime.equals(mCurrentDateTime.format(YYYYMM))) {
			addScheduleData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with request code REQUEST_CODE_NEW_MEETING and a non-zero "time" extra triggers a reload. Unlike
		// the EventBus handlers, this path keeps xiuBanDataMap.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == ScheduleActivity.REQUEST_CODE_NEW_MEETING) {
			long time = data.getLongExtra("time", 0);
			if (time != 0) {
				mEvent.clear();
				mPointMap.clear();
				mLoadedDates.clear();
				caldroidFragment.setPointDateTime(mPointMap);
				caldroidFragment.refreshView();
				mRefreshLayout.setRefreshing(true);
				mScheduleLayout.removeAllViews();
				// As in onEventMainThread(Long), the time is read in UTC+8; a month already
				// displayed loads at once, and another month is reached by moving the calendar.
				LocalDate localDate = new LocalDate(time,
						DateTimeZone.forOffsetHours(8));
				if (localDate.getYear() == mCurrentYear
						&& localDate.getMonthOfYear() == mCurrentMonth) {
					String date = localDate.toString(DateTimeFormat
							.forPattern(YYYYMM));
					loadData(date);
				} else {
					caldroidFragment.moveToDate(localDate.toDate());
				}

			}
		}
	}

	/**
	 * Keeps the current UTC+8 time of day but sets the displayed year and month and the selected
	 * day, so 14:30 with March 2015 and day 5 gives 2015-03-05 14:30, stored as epoch seconds.
	 */
	public void createEvent(int mMemberId) {
		LocalDateTime localDateTime = LocalDateTime
				.now(DateTimeZone.forOffsetHours(8)).year()
				.setCopy(mCurrentYear).monthOfYear().setCopy(mCurrentMonth)
				.dayOfMonth().setCopy(mCurrentDateTime.getDay());
		Intent intent = new Intent(getActivity(), CreateEventActivity.class);
		Event event = new Event();
		event.member_id = mMemberId;
		event.start = localDateTime.toDate().getTime() / 1000;
		intent.putExtra("event", event);
		startActivity(intent);
	}

	/**
	 * Hands the list screen the displayed month as strings, along with the mode, the permission
	 * type and the is_public value from the last loadData.
	 */
	private void checkScheduleList() {
		Intent intent = new Intent(getActivity(), ScheduleListActivity2.class);
		intent.putExtra("year", String.valueOf(mCurrentYear));
		intent.putExtra("month", String.valueOf(mCurrentMonth));
		intent.putExtra("member_id", popupItem.member_id);
		intent.putExtra("auth_type", mAuthType);
		intent.putExtra("is_public", is_public);
		startActivity(intent);
	}

	private void createSchedule() {
		// Empty input shows a hint. Otherwise the trimmed text and the selected time, in seconds
		// in the device zone, prefill the creation screen, and then the button is hidden and the
		// field cleared.
		if (TextUtils.isEmpty(mEditContent.getText().toString())) {
			Toast.makeText(getActivity(), R.string.clocking_check_content,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(getActivity(), CreateEventActivity.class);
			Event event = new Event();
			event.member_id = popupItem.member_id;
			event.start = mCurrentDateTime.getMilliseconds(TimeZone
					.getDefault()) / 1000;
			event.title = mEditContent.getText().toString().trim();
			intent.putExtra("event", event);
			startActivity(intent);
			mBtnCreate.setVisibility(View.GONE);
			mEditContent.setText("");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the binding made at the end of onCreateView.
		ButterKnife.unbind(this);
	}

	public void debug(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * 箭头动画
	 */
	private void rotateArrow() {
		// Rotates the arrow once from 0 to -180 degrees over 300 ms when the view is built.
		mRotateAnimator = ObjectAnimator.ofFloat(time_arrow, "rotation", 0f,
				-180f);
		mRotateAnimator.setDuration(300);
		mRotateAnimator.start();
	}
}
