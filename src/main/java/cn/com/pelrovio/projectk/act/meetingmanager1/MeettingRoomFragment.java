/*
 * Shows one day of bookings for a chosen meeting room in a single-day WeekView. When the view is
 * created, it fetches the room list, caches the raw JSON in shared preferences, builds a row of
 * tappable room names and sets the date label. The label's text watcher, the room taps and the
 * previous/next-day buttons each lead to getMeetingDetailById, which posts the room id, token and
 * yyyy-MM-dd day. The response fills roomDetailList, and the WeekView's month-change callback
 * turns that list into WeekViewEvent items. meeting_room_id, dateMillis and the date label
 * together hold the current selection, and initWidget must run before anything touches date_tv,
 * ll_room_name or weekview.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.act.schedule2.WeekViewEvent;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlalia.date.util.PopMonthDayHourMinHelper;
import com.lanlalia.date.util.PopMonthDayHourMinHelper.OnClickOkListener;
import com.time_set_dialog.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeettingRoomFragment extends Fragment {
	private View mRootView;
	/**
	 * Message code whose only effect in mHandler is refreshing the WeekView.
	 */
	private final int HOURS_DATA_SUCCESE24 = 100;
	private final int HOURS_DATA_FALSE24 = 101;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private List<WeekViewEvent> weekViewEvent = new ArrayList<WeekViewEvent>();
	private ArrayList<MeettingRoomDetailBean> roomDetailList;
	/**
	 * True from the room-list request until the first detail response arrives; that first response
	 * scrolls the view to 8 o'clock instead of only refreshing it.
	 */
	private boolean FIRST_INIT;
	private int meeting_room_id = 0;
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";
	public static final String DATE_FORMAT = "%Y-%m-%d";
	public static final String TIME_FORMAT = "%H:%M";
	private boolean GET_DATA_OK;
	private static final int HIDE_PROGRESS = 102;
	/**
	 * Starts at now plus 30 minutes (1000*60*30 = 1,800,000 ms), so the opening day is the next
	 * day when the fragment opens after 23:30; each later day change overwrites it.
	 */
	private long dateMillis = System.currentTimeMillis() + (1000*60*30);
	private TextView before_tv, date_tv, after_tv;
	public ArrayList<MeettingAddressListBean> mListTabelData = new ArrayList<MeettingAddressListBean>();
	private WeekView weekview;
	private LinearLayout ll_room_name;
	public ArrayList<MeettingRoomDetailBean> mListById = new ArrayList<MeettingRoomDetailBean>();
	/**
	 * One slot per room name view; only its length is read, as the count of child views to
	 * recolor.
	 */
	private boolean[] is_clicked;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private PopMonthDayHourMinHelper mTimeHelper;
	private DatePickerDialog mDatePickerDialog;
	private String before = "before", after = "after";
	/**
	 * Index of the last tapped room name.
	 */
	private int pos;

	/**
	 * Bound to the looper of the thread that creates the fragment, so the HIDE_PROGRESS message
	 * posted from the network callback hides the dialog on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HOURS_DATA_SUCCESE24:
				weekview.notifyDatasetChanged();
				break;
			case HIDE_PROGRESS:
				if (ProgressDialogUtils.isShowing())
					ProgressDialogUtils.hideProgress();
			default:
				break;
			}
		}
	};

	/**
	 * Anchor times for DateListener: mStartTime is set from dateMillis in initWidget, and a picked
	 * date shifts both while keeping their difference.
	 */
	public Time mStartTime = new Time();
	public Time mEndTime = new Time();
	private static int METTING_HOURS_CHANGE = 201;

	private OnLongClickListener mLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// The tag is the map built in initWidget, with room_name, position, meeting_room_id
			// and room_detail keys.
			Map<String, Object> map = (Map<String, Object>) v.getTag();
			MeettingAddressListBean abean = (MeettingAddressListBean) map.get("room_detail");
			int pos = (Integer) map.get("position");

			// Highlights the pressed room and resets the others, pairing child i of ll_room_name
			// with room i.
			for (int i = 0; i < is_clicked.length; i++) {
				TextView tv = (TextView) ll_room_name.getChildAt(i);
				if (pos == i) {

					tv.setTextColor(getResources().getColor(R.color.month_select_color));
				} else {
					tv.setTextColor(getResources().getColor(R.color.et_starttime_on_color));
				}
			}
			// A long press also makes this room the selection, so its bookings reload before its
			// detail screen opens with the room bean.
			meeting_room_id = (Integer) map.get("meeting_room_id");
			getMeetingDetailById(setParams(meeting_room_id, date_tv.getText().toString().split(" ")[0]));
			Intent intent = new Intent(getActivity(), MeettingRoomDetailActivity.class);
			intent.putExtra("room_detail", abean);
			startActivity(intent);
			return true;
		}
	};

	private OnClickListener mRoomNameListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (weekview != null) {
				weekview.notifyDatasetChanged();
			}
			
			Map<String, Object> roomname = (Map<String, Object>) v.getTag();
			int position = (Integer) roomname.get("position");

			pos = position;
			int meeting_room_id = (Integer) roomname.get("meeting_room_id");

			// The local variable shadows the field, so the field is set explicitly; later date
			// changes reload this room.
			MeettingRoomFragment.this.meeting_room_id = meeting_room_id;

			// Takes the yyyy-MM-dd part before the first space for the "today" parameter.
			String selected_date = date_tv.getText().toString().split(" ")[0];
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("token", Login_util.getInstance().getToken(getActivity()));
			params.put("meeting_room_id", meeting_room_id);
			params.put("today", selected_date);

			// is_clicked stays null until initWidget runs, so recoloring is skipped before the
			// room row exists.
			if (is_clicked != null) {
				for (int i = 0; i < is_clicked.length; i++) {
					TextView tv = (TextView) ll_room_name.getChildAt(i);
					if (position == i) {

						tv.setTextColor(getResources().getColor(R.color.month_select_color));
					} else {
						tv.setTextColor(getResources().getColor(R.color.et_starttime_on_color));
					}
				}
			}
			getMeetingDetailById(params);
		}
	};

	// 日期切换监听
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// This runs on every setText of date_tv, including the one inside setDate, so any date
			// change reloads the current meeting_room_id: the first room until another room name
			// is tapped or long-pressed.
			HashMap<String, Object> params = setParams(meeting_room_id,
					date_tv.getText().toString().split(" ")[0]);
			getMeetingDetailById(params);
		}
	};

	/**
	 * Builds the three parameters of the room-detail request, reading the token again on each
	 * call.
	 */
	private HashMap<String, Object> setParams(int meeting_room_id, String today) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("meeting_room_id", meeting_room_id);
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("today", today);

		return map;
	}

	// 日期选择器
	private OnClickListener dateChangeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onTimeSelect(v);
		}
	};

	/**
	 * Creates the month/day/hour/minute popup once and reuses it. A chosen value is stored in
	 * dateMillis and written to date_tv as "yyyy-MM-dd E", which fires mTextWatcher and reloads
	 * the current room.
	 */
	private void onTimeSelect(View v) {
		if (mTimeHelper == null) {
			mTimeHelper = new PopMonthDayHourMinHelper(getActivity());
			mTimeHelper.setOnClickOkListener(new OnClickOkListener() {

				@Override
				public void returnDate(String item, Date date, int year, int month, int day, int hour, int min) {
					dateMillis = date.getTime();
					date_tv.setText(DateTimePickerDialog.getStringDate(date.getTime(), "yyyy-MM-dd") + " "
							+ DateTimePickerDialog.getStringDate(date.getTime(), "E"));
				}
			});
		}
		mTimeHelper.show(v);
	}

	// 前一天后一天监听
	private OnClickListener beforeDayListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			avoidFastClick(before);

		}
	};
	private OnClickListener afterDayListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			avoidFastClick(after);
		}
	};

	public MeettingRoomFragment() {
	}

	/**
	 * Keeps type in the arguments bundle so it survives re-creation of the fragment.
	 */
	public static MeettingRoomFragment newInstance(int type) {
		MeettingRoomFragment fragment = new MeettingRoomFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params from the container are applied to the
		// root.
		mRootView = inflater.inflate(R.layout.meetting_room_main_layout, null);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The content stays hidden until the room list returns at least one room.
		mRootView.setVisibility(View.GONE);
		getListDatass();
	}

	/**
	 * Posts token, source and version to the room-list endpoint; a null body counts as a
	 * connection failure and shows a toast.
	 */
	private void getListDatass() {
		FIRST_INIT = true;
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = HttpAddress.MEETING_ROOM_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), helperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status) {

				if (str == null) {
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					ProgressBar_util.stopProgressDialog();
				} else {
					// Strips byte order marks so the JSONObject parse does not fail on them.
					str = str.replace("\uFEFF", "");
					try {
						JSONObject jobjet = new JSONObject(str);
						// Only code 0 counts as success; other codes go to ShowServiceMessage.
						if (jobjet.getInt("code") == 0) {
							// 解析数据
							String objectStr = jobjet.getString("data");
							if (objectStr != null && objectStr.length() > 0) {
								SharedPreferences SHPF = getActivity().getSharedPreferences("meettingPramsCake",
										Context.MODE_PRIVATE);
								Editor editor = SHPF.edit();
								// Caches the raw data string under meettingPramsCake/addressKey,
								// which initWidget reads back.
								editor.putString("addressKey", objectStr.toString());
								editor.commit();

								Gson gson = new Gson();
								mListTabelData = gson.fromJson(objectStr.toString(),
										new TypeToken<List<MeettingAddressListBean>>() {
										}.getType());

								GET_DATA_OK = true;
								// GET_DATA_OK was set just above, so only the list size decides
								// this branch.
								if (mListTabelData.size() > 0 && GET_DATA_OK) {
									mRootView.setVisibility(View.VISIBLE);
									// initWidget must run before setDate, because date_tv is only
									// looked up inside initWidget. The first room is the one shown,
									// so day changes reload it.
									initWidget();
									meeting_room_id = mListTabelData.get(0).meeting_room_id;
									setDate(dateMillis);
									if (GET_DATA_OK && mListTabelData.size() > 0) {
										HashMap<String, Object> param = new HashMap<String, Object>();

										param.put("token", Login_util.getInstance().getToken(getActivity()));
										param.put("meeting_room_id", mListTabelData.get(0).meeting_room_id);
										String today = date_tv.getText().toString().split(" ")[0];
										param.put("today", today);
										TextView tv_room_name = (TextView) ll_room_name.getChildAt(0);
										tv_room_name.setTextColor(getResources().getColor(R.color.month_select_color));
										getMeetingDetailById(param);
									}
									if (mListTabelData != null) {

									}
								} else {
									// With an empty list the content stays hidden and only the
									// toast appears.
									Toast.makeText(getActivity(), "没有会议室,请联系管理员创建", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));
						}
					} catch (JSONException e) {
						// A malformed body is only logged, and the content stays hidden.
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initWidget() {

		// Seeds the DateListener anchor with the selected day.
		mStartTime.set(dateMillis);
		weekview = (WeekView) mRootView.findViewById(R.id.weekview);
		before_tv = (TextView) mRootView.findViewById(R.id.before_tv);
		date_tv = (TextView) mRootView.findViewById(R.id.date_tv);
		after_tv = (TextView) mRootView.findViewById(R.id.after_tv);
		ll_room_name = (LinearLayout) mRootView.findViewById(R.id.ll_room_name);

		// Reloads the list from the cache written just before this call; if parsing throws, the
		// list parsed in the callback is kept.
		SharedPreferences SHPF = getActivity().getSharedPreferences("meettingPramsCake", Context.MODE_PRIVATE);
		if (SHPF.getString("addressKey", null) != null) {
			try {
				String jsonAs = SHPF.getString("addressKey", null);
				Gson gson = new Gson();
				mListTabelData = gson.fromJson(jsonAs.toString(),
						new TypeToken<List<MeettingAddressListBean>>() {
						}.getType());
				if (mListTabelData != null) {
					mListTabelData.size();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// One entry per room, matching the number of name views added below.
		is_clicked = new boolean[mListTabelData.size()];
		// A single LayoutParams instance is shared by every room view, so they all get the same
		// margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mListTabelData.size(); i++) {
			TextView roomNameView = new TextView(getActivity());
			roomNameView.setTextSize(DisplayUtil.px2sp(getActivity(), 35));
			params.leftMargin = DisplayUtil.dip2px(getActivity(), 7);
			params.topMargin = DisplayUtil.dip2px(getActivity(), 10);
			params.rightMargin = DisplayUtil.dip2px(getActivity(), 10);
			params.bottomMargin = DisplayUtil.dip2px(getActivity(), 10);

			roomNameView.setLayoutParams(params);
			roomNameView.setGravity(Gravity.CENTER);
			roomNameView.setTextColor(Color.rgb(51, 46, 46));

			String room_name = mListTabelData.get(i).room_name;
			// An empty name shows a placeholder label, while the tag's room_name keeps the raw
			// value.
			roomNameView.setText("".equals(mListTabelData.get(i).room_name) ? "未命名" : mListTabelData.get(i).room_name);

			ll_room_name.addView(roomNameView);
			MeettingAddressListBean listBean = mListTabelData.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("room_name", room_name);
			map.put("position", i);
			map.put("meeting_room_id", listBean.meeting_room_id);
			map.put("room_detail", listBean);
			roomNameView.setTag(map);
			roomNameView.setOnLongClickListener(mLongClickListener);
			roomNameView.setOnClickListener(mRoomNameListener);
			Log.i("room_name", room_name);
		}

		// The watcher is added before the list callback calls setDate, so the first label text
		// already triggers a load.
		date_tv.addTextChangedListener(mTextWatcher);
		date_tv.setOnClickListener(dateChangeListener);
		before_tv.setOnClickListener(beforeDayListener);
		after_tv.setOnClickListener(afterDayListener);
		weekview.setNumberOfVisibleDays(1);
		weekview.setBackgroundColor(getResources().getColor(R.color.white));
		weekview.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
				.getDisplayMetrics()));
		weekview.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
				.getDisplayMetrics()));
		weekview.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
				.getDisplayMetrics()));
		weekview.setEmptyViewClickListener(new WeekView.EmptyViewClickListener() {

			@Override
			public void onEmptyViewClicked(Calendar time) {

				// The tapped slot gives only hour, minute and second; year, month and day come
				// from dateMillis, and Time's %m month is 1-based, hence the minus one for
				// Calendar.
				int hour = time.get(Calendar.HOUR_OF_DAY);
				int minute = time.get(Calendar.MINUTE);
				int second = time.get(Calendar.SECOND);

				Time s = new Time();
				s.set(dateMillis);
				Calendar timeCalendar = Calendar.getInstance();
				int month = Integer.valueOf(s.format("%m")) - 1;
				timeCalendar.set(Integer.valueOf(s.format("%Y")), month, Integer.valueOf(s.format("%d")), hour, minute,
						second);

				MeetingDetailBean mdb = new MeetingDetailBean();
				// Timestamps are in seconds: tapping 14:30 starts the new meeting at that second
				// and ends it 7200 s later, at 16:30.
				mdb.start_timetamp = timeCalendar.getTimeInMillis() / 1000;
				mdb.end_timetamp = (timeCalendar.getTimeInMillis() / 1000) + 2 * 60 * 60;
				mdb.mType = 1;// 声明是会议室创建新的会议

				Intent intent = new Intent(getActivity(), MeetingCreatNewAct.class);
				intent.putExtra("MeetingDetailBean", mdb);
				startActivityForResult(intent, 0);

			}
		});

		weekview.setMonthChangeListener(new WeekView.MonthChangeListener() {

			@Override
			public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
				// Rebuilt from roomDetailList on each call, so it reflects the last detail
				// response.
				weekViewEvent.clear();
				if (roomDetailList != null) {
					for (final MeettingRoomDetailBean brdb : roomDetailList) {
						
						Calendar startTime = Calendar.getInstance();
						Calendar endTime = Calendar.getInstance();
						// 会议开始时间
						String mTimeZone = Utils.getTimeZone(getActivity(), null);
						// Booking times arrive in seconds, hence the multiplication by 1000, and
						// are read in the zone from Utils.getTimeZone.
						Time mStartTime = new Time(mTimeZone);
						Time mEndTime = new Time(mTimeZone);

						mStartTime.set(brdb.start_time * 1000L);
						mEndTime.set(brdb.end_time * 1000L);

						// Only hour and minute come from the booking; year and month come from the
						// requested month, and the other fields keep the current time's values.
						startTime.set(Calendar.HOUR_OF_DAY, mStartTime.hour);
						startTime.set(Calendar.MINUTE, mStartTime.minute);
						startTime.set(Calendar.MONTH, newMonth);
						startTime.set(Calendar.YEAR, newYear);
						endTime.set(Calendar.HOUR_OF_DAY, mEndTime.hour);
						endTime.set(Calendar.MINUTE, mEndTime.minute);

						endTime.set(Calendar.MONTH, newMonth);
						endTime.set(Calendar.YEAR, newYear);

						// Zero-pads to two digits: a booking from 9:05 to 10:30 gives the label
						// prefix 09:05~10:30.
						String start_hour = mStartTime.hour < 10 ? ("0" + mStartTime.hour)
								: ("" + mStartTime.hour);
						String start_minute = mStartTime.minute < 10 ? ("0" + mStartTime.minute)
								: ("" + mStartTime.minute);
						String end_hour = mEndTime.hour < 10 ? ("0" + mEndTime.hour) : ("" + mEndTime.hour);
						String end_minute = mEndTime.minute < 10 ? ("0" + mEndTime.minute)
								: ("" + mEndTime.minute);
						String timeString = start_hour + ":" + start_minute + "~" + end_hour + ":" + end_minute;

						String member_name = brdb.member_name;

						// className "mine" marks the user's own bookings, which show a fixed label
						// instead of the member name.
						if (brdb.className.equals("mine")) {

							member_name = "我";
							weekview.setEventTextColor(Color.rgb(226, 239, 213));
						} else {
							member_name = brdb.member_name;
						}

						WeekViewEvent wve = new WeekViewEvent(brdb.meeting_room_id, timeString + "  " + member_name
								+ " 创建", startTime, endTime,brdb);

						wve.setColor(Color.rgb(226, 239, 213));
						if (brdb.className.equals("mine")) {
							weekview.setEventTextColor(Color.GREEN);
						} else {
							weekview.setEventTextColor(Color.BLACK);
						}

						weekViewEvent.add(wve);
					}

				}
				return weekViewEvent;
			}
		});

		weekview.setOnEventClickListener(new WeekView.EventClickListener() {

			@Override
			public void onEventClick(WeekViewEvent event, RectF eventRect) {

				// Opens the booking details with the bean attached when the event was built.
				Intent intent = new Intent(getActivity(), MeetingDetailActivity_2.class);
				intent.putExtra("MeettingRoomDetailBean", event.mrdBean);
				getActivity().startActivity(intent);
			}
		});
	}

	private void showDateTimePicker(View view, int year, int month, int monthDay) {

		// Years run from 1985 or the given year, whichever is earlier, to 2020 or the given year,
		// whichever is later.
		mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view), year, month, monthDay, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(getActivity()));
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
		mDatePickerDialog.show(getActivity().getSupportFragmentManager(), DATEPICKER_TAG);

	}

	private void setDate(long startMillis) {

		// Writes "yyyy-MM-dd E" into date_tv; the label change fires mTextWatcher, and callers
		// split on the first space to get the date part back.
		dateMillis = startMillis;
		Date startdate = new Date(startMillis);
		date_tv.setText(format.format(startdate) + " " + new SimpleDateFormat("E").format(startdate));
	}

	private class DateListener implements DatePickerDialog.OnDateSetListener {
		private View mView;

		public DateListener(View view) {
			mView = view;
		}

		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
			Time startTime = mStartTime;
			Time endTime = mEndTime;
			// Keeps the year, month and day-of-month gaps to the end: with a start on day 3 and an
			// end on day 5, picking day 30 gives end day 32, which normalize(true) carries into
			// the next month.
			int yearDuration = endTime.year - startTime.year;
			int monthDuration = endTime.month - startTime.month;
			int monthDayDuration = endTime.monthDay - startTime.monthDay;

			startTime.year = year;
			startTime.month = month;
			startTime.monthDay = day;
			long startMillis = startTime.normalize(true);
			// startTime is the same object as mStartTime, so this set only stores the normalized
			// value again.
			mStartTime.set(startMillis);

			endTime.year = year + yearDuration;
			endTime.month = month + monthDuration;
			endTime.monthDay = day + monthDayDuration;
			long endMillis = endTime.normalize(true);
			mEndTime.set(endMillis);
			setDate(startMillis);
		}
	}

	private void getMeetingDetailById(HashMap<String, Object> params) {
		// Clears both lists and redraws first, so the previous room or day disappears while the
		// request runs.
		if (roomDetailList != null) {
			roomDetailList.clear();
		}
		if (weekViewEvent != null) {
			weekViewEvent.clear();
		}
		LogUtils.erroLog("choose_date", params.get("today") + "");
		weekview.notifyDatasetChanged();
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.url = HttpAddress.MEETING_ROOM_DETAIL;
		helperBean.params = params;
		// The dialog is hidden by the HIDE_PROGRESS message posted 500 ms after the response
		// arrives.
		ProgressDialogUtils.showProgress("获取数据中...", false, getActivity());
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), helperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status) {
				Message msg = mHandler.obtainMessage();
				msg.what = HIDE_PROGRESS;
				// Posted for every reply, including null or failed ones, so the progress dialog
				// closes half a second after the reply arrives.
				mHandler.sendMessageDelayed(msg, 500);
				if (str != null && !str.equals("")) {
					try {
						JSONObject jobj = new JSONObject(str);
						// Codes other than "0" leave the view empty, since the lists were cleared
						// before the request.
						if (jobj.getString("code").equals("0")) {
							JSONArray jsonArray = jobj.getJSONArray("data");
							if (jsonArray != null) {
								Gson gson = new Gson();
								roomDetailList = gson.fromJson(jsonArray.toString(),
										new TypeToken<List<MeettingRoomDetailBean>>() {
										}.getType());
								// The first detail response after a room-list load scrolls to 8
								// o'clock; later responses only refresh.
								if (FIRST_INIT) {
									weekview.goToHour(8);
									FIRST_INIT = !FIRST_INIT;
								} else {
									weekview.notifyDatasetChanged();
								}
							} else {
								weekViewEvent.clear();
								weekview.notifyDatasetChanged();
							}
						}
					} catch (JSONException e) {
						// A parse error shows a retry toast and leaves the cleared view as it is.
						Toast.makeText(getActivity(), R.string.network_request_failed_later_try_again,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}

			}
		});
	}

	/**
	 * 选择前一天或后一天时间切换
	 * 
	 * @param str
	 */
	private void avoidFastClick(String str) {
		// Removes CJK ideographs such as the weekday name from the label, then takes the text
		// before the first space as the yyyy-MM-dd day.
		String[] split = date_tv.getText().toString().replaceAll("[\u4e00-\u9fa5]+", "").split(" ");
		try {
			if (str.equals(before)) {
				// The DateTools helper chosen by direction computes the new millis from the parsed
				// day, which is local midnight.
				dateMillis = DateTools.getBeforDaysLaterTime(format.parse(split[0]).getTime());
			} else if (str.equals(after)) {
				dateMillis = DateTools.getAfterDaysLaterTime(format.parse(split[0]).getTime());
			}
		} catch (Exception e) {
			// If parsing fails, dateMillis keeps its value and the same day is shown and loaded
			// again.
			e.printStackTrace();
		}
		setDate(dateMillis);
		String today = date_tv.getText().toString().split(" ")[0];
		HashMap<String, Object> params = setParams(meeting_room_id, today);
		getMeetingDetailById(params);
	}
}
