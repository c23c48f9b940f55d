/*
 * Shows a month calendar of a member's check-in and visit activity, with a text summary for the
 * selected day. On view creation it reads the user and role, adds a calendar child fragment and
 * listens to it. Each month change calls loadData, which fetches rest-day marks and a monthly
 * report, fills mPointMap (days with visits) and mDayData (summary text per day), and pushes them
 * to the calendar. Selecting a day only reads the cached mDayData. A local broadcast switches the
 * member, clears both caches and reloads the current month.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.document1.XiuBanData;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.CustomCalendarNongFragment;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CaldroidListener;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CalendarHelper;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.refreshlayout.CustomRefreshLayout;
import com.lanlalia.date.util.PopYearMonthHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import hirondelle.date4j.DateTime;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRMClientCheckinRecordFragment extends Fragment{

	/**
	 * These are date4j format patterns, not SimpleDateFormat ones; YYYY-MM renders a zero-padded
	 * month, such as 2024-03.
	 */
	private static final String YYYYMM = "YYYY-MM";
	/**
	 * Set in initVariable when the stored role is 2 or 3; it decides whether the member picker
	 * text is shown.
	 */
	private boolean isContainsUnderMember;
	private static final int SELECT_RECORD_CODE = 18;
	private static final String YYYYMMDD = "YYYY-MM-DD";
	/**
	 * While true, a month load shows the refresh spinner after a 200 ms post instead of at once.
	 */
	private boolean mFirstLoad = true;
	private CustomCalendarNongFragment caldroidFragment;
	
	/**
	 * Holds the 1-based month (1 to 12) from date4j and the calendar listener, whereas
	 * mLastDateTime, an android Time, keeps a 0-based month field.
	 */
	protected int mCurrentMonth;
	/** 当前年份 */
	protected int mCurrentYear; 
	
	/** 缓存当前月份数据, 重复加载 */
	private Set<String>  mLoadedDates = new HashSet<String>();
	
	/** 当月数据内容 */
	private HashMap<String, String> mDayData = new HashMap<String, String>();
	
	/** 当月数据点标记 */
	private HashMap<String, Object> mPointMap = new HashMap<String, Object>();
	
	/** 当前成员id */
	private String mCurrentMemberId;
	
	/** 今天数据字符串 */
	private String mTodayStr;
	private DateTime mTodayDateTime = DateTime.today(TimeZone.getDefault());
	
	/** 当前选择日期 */
	private DateTime mCurrentDateTime = DateTime
			.now(TimeZone.getDefault());
	
	/** 上次点到的日期 */
	private Time mLastDateTime = new Time();
	
	/** 当前日期对应的long值 */
	private long mCurrentDate = System.currentTimeMillis();
	
	/**
	 * Bound in onCreateView and set to null by unbind in onDestroyView, so delayed callbacks must
	 * check for null, as hideRefreshCircle does.
	 */
	@Bind(R.id.txt_child_member)
	TextView mTxtChildMember;
	
	@Bind(R.id.txt_checkin_content)
	TextView mTxtCheckinContent;
	
	@Bind(R.id.switcher_month_title)
	ViewSwitcher mSwitcherMonthTitle;
	
	@Bind(R.id.refresh_layout)
	CustomRefreshLayout mRefreshLayout;
	/**
	 * Passes an empty argument bundle; the starting state comes from globals and preferences in
	 * initVariable.
	 */
	public static CRMClientCheckinRecordFragment newInstance() {
		Bundle bundle = new Bundle();
		CRMClientCheckinRecordFragment fragment = new CRMClientCheckinRecordFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Every bound click target funnels here, and the switch picks the action by view id.
	 */
	@OnClick({ R.id.switcher_month_title, R.id.check_record_list_wrapper, R.id.check_overview_wrapper ,R.id.txt_child_member})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switcher_month_title:
			// The month picker opens at mCurrentDate. On confirm, the calendar moves to day 1 of
			// the chosen month, so 2024 and 3 give 2024-03-01 00:00.
			PopYearMonthHelper helper = new PopYearMonthHelper(getActivity());
			helper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {
				
				@Override
				public void onClickOk(String time, Date date, int year, int month) {
					mCurrentYear = year;
					mCurrentMonth = month;
					mCurrentDate = date.getTime();
					
					DateTime dateTime = new DateTime(mCurrentYear, mCurrentMonth, 1, 0, 0, 0, 0);
					Date d = CalendarHelper.convertDateTimeToDate(dateTime);
					caldroidFragment.moveToDate(d);
				}
			});
			helper.setTime(mCurrentDate);
			helper.show(mSwitcherMonthTitle);
			break;

		case R.id.check_record_list_wrapper:
			// Both detail screens get the selected day as epoch milliseconds in the default time
			// zone, under the key date here and time below, plus the member id being shown.
			Intent intent = new Intent(getActivity(), CRMClientCheckinRecordTodayActivity.class);
			intent.putExtra("date", mCurrentDateTime.getMilliseconds(TimeZone.getDefault()));
			intent.putExtra("member_id",  mCurrentMemberId);
			startActivity(intent);
			break;
		case R.id.check_overview_wrapper:
			Intent overviewIntent = new Intent(getActivity(), CRMClientCheckinOverviewActivity.class);
			overviewIntent.putExtra("time", mCurrentDateTime.getMilliseconds(TimeZone.getDefault()));
			overviewIntent.putExtra("member_id", mCurrentMemberId);
			startActivity(overviewIntent);
			break;
		case R.id.txt_child_member:
			// Started for result with code 18, but onActivityResult only delegates; this class
			// applies member changes only in UpdateReceiver.
			Intent selectIntent = new Intent(getActivity(), CheckinRecordSelectActivity.class);
			startActivityForResult(selectIntent, SELECT_RECORD_CODE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_client_checkin_record_layout,
				container, false);
		ButterKnife.bind(this, view);

		// The order matters. initVariable sets the role flag that initView reads. initData creates
		// caldroidFragment, which initListener needs; run the other way round, initListener would
		// throw a NullPointerException.
		initVariable();
		initView();
		initData();
		initListener();
		
		return view;
	}
	
	private void initListener() {
		caldroidFragment.setCaldroidListener(new CaldroidListener() {

			/**
			 * 成功选取日期的回调函数.
			 * 
			 * @param date
			 * @param view
			 *            日期所对应的文本view
			 */
			@Override
			public void onSelectDate(Date date, View view) {
				mCurrentDateTime = CalendarHelper.convertDateToDateTimeAccurate(date);
				mCurrentYear = mCurrentDateTime.getYear();
				mCurrentMonth = mCurrentDateTime.getMonth();
				// date4j months are 1-based and Time.month is 0-based, hence the +1: March gives 3
				// against 2 + 1. The title animates only when the month changes.
				if (mCurrentMonth != mLastDateTime.month + 1) {
					showMonthTitle(mCurrentDateTime, true);
				} else {
					showMonthTitle(mCurrentDateTime, false);
				}
				// Records the tapped instant; the next selection compares its month against it.
				mLastDateTime.set(date.getTime());
				
				caldroidFragment.setSelectedDateTime(mCurrentDateTime);
				caldroidFragment.refreshView();
				// Shows the cached summary for the day, keyed like 2024-03-05, without any network
				// call.
				loadSelectDayData(mCurrentDateTime.format(YYYYMMDD));
			}

			@Override
			public void onChangeMonth(int month, int year) {
				super.onChangeMonth(month, year);
				mCurrentMonth = month;
				mCurrentYear = year;

				// This key omits zero padding, such as 2024-3, while loadData pads the month it
				// sends, as in 2024-03.
				DateTime dateTime = new DateTime(year, month, 1, 0, 0, 0, 0);
				String date = dateTime.format("YYYY-M",
						Locale.SIMPLIFIED_CHINESE);
				// A month is fetched only when its key is absent from mLoadedDates.
				if (!mLoadedDates.contains(date)) {
					if (mFirstLoad) {
						mRefreshLayout.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								showCircleRefresh();
							}
						}, 200);
					} else {
						showCircleRefresh();
					}
					loadData(mCurrentMemberId, mCurrentYear, mCurrentMonth);
				}
				// Always animated; showMonthTitle slides in from the right when the new month
				// starts after mLastDateTime, otherwise from the left.
				showMonthTitle(dateTime, true);
			}

		});
	}
	
	/**
	 * Reads only mDayData. A day with no entry, including every day before the report arrives,
	 * shows the fixed no-visit encouragement text.
	 */
	private void loadSelectDayData(String day) {
		String title = mDayData.get(day);
		if (title == null) {
			mTxtCheckinContent.setText("您当天没有外出拜访记录, 要继续加油~");
		} else {
			mTxtCheckinContent.setText(title);
		}
	}
	
	/**
	 * Each array element is a day of the month. For example, 5 with 2024 and 3 yields key 2024-3-5
	 * mapped to null, because only the key's presence marks the day. Entries pile up across months
	 * until a member change clears them, and an unreadable element is printed and skipped.
	 */
	private void addPoints(JSONArray pointArray, int year, int month) {
		if (pointArray != null) {
			for (int i = 0; i < pointArray.length(); i++) {
				try {
					LocalDate localDate = new LocalDate(year, month, pointArray.getInt(i));
					mPointMap.put(localDate.toString("yyyy-M-d"), null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Also runs for a null array, so the calendar still refreshes and the spinner is still
		// hidden.
		caldroidFragment.setPointDateTime(mPointMap);
		caldroidFragment.refreshView();
		hideRefreshCircle();
	}
	
	/**
	 * Stops the spinner one second later. The field is checked again inside the Runnable because
	 * onDestroyView may have nulled it in the meantime.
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
	
	private void showCircleRefresh() {
		mRefreshLayout.setRefreshing(true);
	}
	
	private void showMonthTitle(DateTime dateTime, boolean showAnim) {
		int year = dateTime.getYear();
		int month = dateTime.getMonth();
		// Builds year plus suffix, a space, the month, a space and a second suffix, and styles
		// only the month digits. With a one-character suffix and 2024/3, the span starts at 5 + 1
		// = 6 and ends at 6 + 1 = 7, covering the 3.
		SpannableString dateSpannableString = new SpannableString(year + getString(R.string.schedule2_txt_18) + " " + month + " " + getString(R.string.schedule2_txt_19));
		dateSpannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.schedule_month), (year + getString(R.string.schedule2_txt_18)).length() + 1, (year + getString(R.string.schedule2_txt_18) + month).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if (showAnim) {
			// A forward move, where the new instant is later than mLastDateTime, slides in from
			// the right; a backward move slides in from the left.
			if (mLastDateTime.toMillis(true) < dateTime.getMilliseconds(TimeZone.getDefault())) {
				mSwitcherMonthTitle.setInAnimation(getActivity(), R.anim.slide_from_right_in_switcher);
				mSwitcherMonthTitle.setOutAnimation(getActivity(), R.anim.slide_to_left_out_switcher);
			} else {
				mSwitcherMonthTitle.setInAnimation(getActivity(), R.anim.slide_from_left_in_switcher);
				mSwitcherMonthTitle.setOutAnimation(getActivity(), R.anim.slide_to_right_out_switcher);
			}
		} else {
			// With null animations, showNext switches instantly; this is used when the selected
			// day stays in the same month.
			mSwitcherMonthTitle.setInAnimation(null);
			mSwitcherMonthTitle.setOutAnimation(null);
		}
		
		mLastDateTime.set(dateTime.getMilliseconds(TimeZone.getDefault()));
		// The switcher holds the two views made by mMonthViewFactory: the hidden one receives the
		// text, and showNext brings it into view.
		TextView txtMonthTitle = (TextView) mSwitcherMonthTitle.getNextView();
		txtMonthTitle.setText(dateSpannableString);
		mSwitcherMonthTitle.showNext();
	}
	
	private void initData() {
		initCalendarFragment();
	}
	
	private void loadData(String memberId, final int year, final int month) {
		// Rest-day data is requested alongside the report, with a zero-padded month: 3 gives
		// 2024-03 and 11 gives 2024-11.
		getXiuBanData(year + "-"
				+ (month > 9 ? month + "" : "0" + month));
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		// String.valueOf turns a null member id into the text null.
		params.put("member_id", String.valueOf(memberId));
		params.put("year", String.valueOf(year));
		params.put("month", String.valueOf(month));

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CRM_CLIENT_MONTH_REPORT;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The spinner is hidden on every response, including error codes.
						hideRefreshCircle();
						try {
							if (responseInfo.result != null) {
								System.out.println(
										"CRM_CLIENT_MONTH_REPORT =" + responseInfo.result);
								JSONObject resultObject = new JSONObject(
										responseInfo.result);

								if (resultObject.getInt("code") == 0) {
									// 正常出数据

									JSONObject dataJsonObject = resultObject
											.getJSONObject("data");
									// 解析有红点日期
									JSONArray jsonArray = dataJsonObject
											.getJSONArray("visiting_days");
									// Calendar dots are set first, then the day summaries. A
									// missing visiting_days or all_report_daly key throws
									// JSONException, which is only printed, so the steps after it
									// are skipped.
									addPoints(jsonArray, year, month);

									// 解析每日统计
									JSONArray monthJsonArray = dataJsonObject
											.getJSONArray("all_report_daly");
									addMonthData(monthJsonArray);
									// Redraws the text for the day already selected now that
									// mDayData holds this month.
									loadSelectDayData(mCurrentDateTime.format(YYYYMMDD));
									caldroidFragment.setSelectedDateTime(mCurrentDateTime);
								} else {
									Toast.makeText(getActivity(),
											R.string.toast_server_error, Toast.LENGTH_SHORT)
											.show();
								}

							} else {
								// 数据为空

								Toast.makeText(getActivity(),
										R.string.error_service, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						hideRefreshCircle();
						// A network failure leaves both caches as they were and only shows a
						// toast.
						Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	
	private void addMonthData(JSONArray monthJsonArray) {
		try {
			if (monthJsonArray == null || monthJsonArray.length() == 0) {
				return;
			}
			for (int i = 0; i < monthJsonArray.length(); i++) {
				JSONObject jsonObject = monthJsonArray.getJSONObject(i);
				String time = jsonObject.optString("statistics_date");
				String checkinNum = jsonObject.optString("checkin_num");
				// Visited clients are counted as the length of the uniqid_client array.
				int clientNum = jsonObject.optJSONArray("uniqid_client").length();
				jsonObject.optString("action_num");
				int odo = jsonObject.optInt("odo");
				String action_num_by_type = jsonObject.optString("action_num_by_type");
				int activeNum3 = 0;
				int activeNum4 = 0;
				// action_num_by_type arrives either as an array, counted as no activities, or as
				// an object keyed by type. Only types 3 and 4 add to the activity count, so
				// {"3":2,"4":1} gives 3.
				if (!action_num_by_type.startsWith("[")) {
					JSONObject jsonObject1 = new JSONObject(action_num_by_type);
					Iterator<String> iterator = jsonObject1.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if (key.equals("1")) {
							jsonObject1.getInt(key);
						} else if (key.equals("2")) {
							jsonObject1.getInt(key);
						} else if (key.equals("3")) {
							activeNum3 = jsonObject1.getInt(key);
						} else if (key.equals("4")) {
							activeNum4 = jsonObject1.getInt(key);
						}
					}
				}
				
				StringBuffer titleSB = new StringBuffer();
				titleSB.append("您当天有");
				titleSB.append(checkinNum);
				titleSB.append("条签到记录,");
				
				titleSB.append("拜访了");
				titleSB.append(clientNum);
				titleSB.append("个客户,");
				
				titleSB.append("参加了");
				titleSB.append(activeNum3 + activeNum4);
				titleSB.append("活动,");
				
				titleSB.append("行程总计");
				
				NumberFormat numberFormat = NumberFormat.getNumberInstance();
				numberFormat.setMaximumFractionDigits(2);

				// Distances under 1000 m stay in metres; larger ones become kilometres with at
				// most two decimals, so odo 2500 gives 2.5.
				if (odo < 1000) {
					titleSB.append( numberFormat.format(odo) + "米");
				} else {
					double distance = ((double)odo / (double)1000);
					titleSB.append( numberFormat.format(distance) + "公里");
				}
				// Keyed by statistics_date as sent, so loadSelectDayData finds the entry only when
				// that date uses the YYYY-MM-DD form, such as 2024-03-05.
				mDayData.put(time, titleSB.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initVariable() {

		mCurrentMemberId = GlobalVar.UserInfo.member_id;
		
		mTodayStr = mTodayDateTime.format(YYYYMM, Locale.SIMPLIFIED_CHINESE);
		
		mLastDateTime.set(System.currentTimeMillis());
		
		// A missing preference falls back to {}, whose role reads as 0, so the member picker stays
		// hidden.
		String jsonData = PreferencesUtils.getString(getActivity(), "crm_member_role", "{}");
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			int role = jsonObject.optInt("role");
			if (role == 2 || role == 3) {
				isContainsUnderMember = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initView() {
		// setFactory creates both title views at once, so it must run before the first
		// showMonthTitle.
		mSwitcherMonthTitle.setFactory(mMonthViewFactory);
		if (isContainsUnderMember) {
			mTxtChildMember.setVisibility(View.VISIBLE);
			mTxtChildMember.setText(GlobalVar.UserInfo.member_name);
		} else {
			mTxtChildMember.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	
	private ViewSwitcher.ViewFactory mMonthViewFactory = new ViewSwitcher.ViewFactory() {
		
		@Override
		public View makeView() {
			return LayoutInflater.from(getActivity()).inflate(R.layout.schedule_month_title, null);
		}
	};
	private void initCalendarFragment() {
		caldroidFragment = new CustomCalendarNongFragment();
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// java.util.Calendar months are 0-based, so +1 gives the 1-based month used by
		// mCurrentMonth.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", false);

		caldroidFragment.setArguments(args);

		android.support.v4.app.FragmentTransaction t = getChildFragmentManager().beginTransaction();
		// Placed under the tag calendar inside R.id.calendar. Because commit is asynchronous, the
		// child attaches after onCreateView returns.
		t.replace(R.id.calendar, caldroidFragment, "calendar");
		t.commit();

	}
	
	/**
	 * Holds rest-day types keyed by epoch milliseconds, kept across months and handed whole to the
	 * calendar after each load.
	 */
	private HashMap<Long, String> xiuBanDataMap = new HashMap<>();
	/**
	 * 获取选中月的休班数据
	 */
	private void getXiuBanData(String date_time) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("date_time", date_time);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.CALENDAR_XIUBAN;
		helperBean.params = params;
		HttpHelpers.xutilsPostRequest(getActivity(), helperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getInt("code") == 0) {
						List<XiuBanData> xiuBanDataList = XiuBanData.getXiuBan(jsonObject.getString("data"));
						Log.e("xiuban", xiuBanDataList.toString());
						for (XiuBanData banData : xiuBanDataList) {
							// The server's day_time is in seconds; multiplying by the long literal
							// 1000L gives milliseconds in long arithmetic.
							xiuBanDataMap.put(banData.getDay_time() * 1000L, banData.getAttendence_type());
						}
						caldroidFragment.setXiuBanData(xiuBanDataMap);
						caldroidFragment.refreshView();
					} else {
						// A non-zero code is passed as a string to ShowServiceMessage for the
						// user-facing message.
						ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
			}

		});
	}
	
	private UpdateReceiver updateReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateReceiver = new UpdateReceiver();
		// Registered here and unregistered in onDestroy, so the receiver follows the fragment's
		// lifetime rather than its view's.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter("RECORD_SELECT_MEMBER"));
	}

	/**
	 * 更新数据广播
	 */
	class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A member switch clears both caches first, so the day text shows the no-visit
			// fallback until the new month's report arrives.
			if (intent.getAction().equals("RECORD_SELECT_MEMBER")) {
				Member_id_info member = (Member_id_info) intent.getSerializableExtra("member");
				mCurrentMemberId = String.valueOf(member.getMember_id());
				mTxtChildMember.setText(member.getMember_name());
				mPointMap.clear();
				mDayData.clear();
				loadSelectDayData(mCurrentDateTime.format(YYYYMMDD));
				// Reloads the month currently shown, for the new member id.
				loadData(mCurrentMemberId, mCurrentYear, mCurrentMonth);
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass; request code 18 gets no handling here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
