/*
 * Renders a day's events as a vertical stack of inflated rows and lets the user open them or mark
 * them finished. addSchedule clears the layout, sorts the caller's list in place (all-day events
 * first, then by start time) and builds one row per event. Every row gets a
 * ScheduleItemClickListener, and the check icon gets a ChkClickListener only when authType is 1.
 * The check listener flips the event's is_finish flag and the row's styling at once, then calls
 * finishRequest, which posts the new state to the server and, on a success code, cancels that
 * event's alarm broadcast. The listeners hold the Event objects from the caller's list, so their
 * changes show up in that list.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CalendarHelper;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import hirondelle.date4j.DateTime;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleLayout extends LinearLayout {

	private Context mContext;
	private AQuery mAQuery;
	private Resources mResources;
	/**
	 * Taken from the application and used only to cancel a finished event's reminder.
	 */
	private AlarmManager mAlarmManager;

	public ScheduleLayout(Context context) {
		this(context, null);
	}

	public ScheduleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScheduleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mAQuery = new AQuery(context);
		mAlarmManager = BaseApplication.getInstance().getAlarmManager();
		mResources = mContext.getResources();
	}

	/**
	 * Rebuilds every row from mEvents. sortData reorders the passed list itself, so the caller
	 * sees the new order. authType is handed to each row's detail screen and decides whether the
	 * check icon reacts to taps.
	 */
	public void addSchedule(List<Event> mEvents, int authType) {
		removeAllViews();
		sortData(mEvents);

		// Counter passed to ChkClickListener. It grows by one per row, and a timed row first
		// resets it to 1 if it passed 8. For example, 9 becomes 1 and then 2, so timed rows get 2
		// to 9. All-day rows are sorted first and skip the reset, so they can carry larger values.
		int index = 1;
		for (int i = 0; i < mEvents.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_item_layout, null);
			TextView txtDate = (TextView) view.findViewById(R.id.date);
			TextView txtTitle = (TextView) view.findViewById(R.id.title);
			ImageView img = (ImageView) view.findViewById(R.id.circle);
			ImageView chk = (ImageView) view.findViewById(R.id.chk);
			View tLine = view.findViewById(R.id.top_line);
			View bLine = view.findViewById(R.id.bottom_line);

			Event event = mEvents.get(i);

			// start holds seconds since the epoch, so it is scaled to milliseconds for Date.
			Date date = new Date(1000L * event.start);
			DateTime eventDateTime = CalendarHelper
					.convertDateToDateTimeAccurate(date);
			if (event.allDay) {
				txtDate.setText(R.string.scheduledetail_allday_txt);
			} else {
				txtDate.setText(eventDateTime.format("hh:mm",
						Locale.SIMPLIFIED_CHINESE));
				if (index > 8) {
					index = 1;
				}
			}

			index++;

			// The three trailing spaces give the meeting icon a character to cover. The span takes
			// only the last one, so for title "A" the text is "A   " and the icon sits at index 3.
			SpannableString spannableString = new SpannableString(
					event.title + "   ");

			if (event.is_meeting == 1) {
				ImageSpan imageSpan = new ImageSpan(mContext,
						R.drawable.icon_small_huiyi);
				spannableString.setSpan(imageSpan, spannableString.length() - 1,
						spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			txtTitle.setText(spannableString);

			if (event.editable) {
				chk.setVisibility(View.VISIBLE);
			} else {
				chk.setVisibility(View.GONE);
			}

			addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// Only authType 1 makes the check icon toggle completion. With any other value the
			// icon is still shown for editable events but does nothing when tapped.
			if (authType == 1) {
				chk.setOnClickListener(new ChkClickListener(event, index, img,
						chk, txtTitle, txtDate));
			}

			view.setOnClickListener(new ScheduleItemClickListener(event,
					authType));

			// 处理分割线
			if (mEvents.size() == 0) {
				tLine.setVisibility(View.INVISIBLE);
				bLine.setVisibility(View.INVISIBLE);
				break;
			}

			// The first row hides its top connector and the last row hides its bottom one, so a
			// single event shows neither.
			if (i == 0) {
				tLine.setVisibility(View.INVISIBLE);
			} else {
				tLine.setVisibility(View.VISIBLE);
			}

			if (i == mEvents.size() - 1) {
				bLine.setVisibility(View.INVISIBLE);
			} else {
				bLine.setVisibility(View.VISIBLE);
			}

			// 处理图标
			if (event.is_finish == 1) {
				// setFlags replaces every paint flag, so anti-aliasing has to be listed beside
				// strike-through. The unfinished branch's setFlags(0) clears both.
				txtTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);
				txtDate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);
				txtDate.setTextColor(0xffa8abb1);
				txtTitle.setTextColor(0xffa8abb1);

				img.setImageResource(R.drawable.icon_all_day_event);
				chk.setImageResource(R.drawable.event_complete);

			} else {
				txtTitle.getPaint().setFlags(0);
				txtDate.getPaint().setFlags(0);
				txtDate.setTextColor(0xff000000);
				txtTitle.setTextColor(0xff000000);

				img.setImageResource(R.drawable.icon_event_5);
				chk.setImageResource(R.drawable.event_uncomplete);
			}

			// Changing the Paint directly does not redraw the view, so each text view is
			// invalidated to show the new flags.
			txtTitle.invalidate();
			txtDate.invalidate();
		}

	}

	/**
	 * Sorts in place. Every all-day event comes before every timed one, and within each group the
	 * earlier start comes first. For example, an all-day event at 200 precedes a timed one at 100.
	 */
	private void sortData(List<Event> mEvents) {

		Collections.sort(mEvents, new Comparator<Event>() {
			@Override
			public int compare(Event obj1, Event obj2) {
				if (obj1.allDay && !obj2.allDay) {
					return -1;
				}
				if (obj2.allDay && !obj1.allDay) {
					return 1;
				}
				if (obj1.start < obj2.start) {
					return -1;
				}
				if (obj1.start > obj2.start) {
					return 1;
				}
				return 0;
			}
		});
	}

	public class ScheduleItemClickListener implements OnClickListener {

		private Event event;
		private int authType;

		public ScheduleItemClickListener(Event event, int authType) {
			this.event = event;
			this.authType = authType;
		}

		@Override
		public void onClick(View v) {
			// Plain events open the schedule detail screen. Meetings open the meeting screen by
			// meeting_id and type_id instead.
			if (event.is_meeting == 0) {
				Intent intent = new Intent(mContext,
						ScheduleDetailActivity2.class);
				// Writes authType into the shared Event before it is added to the intent, so the
				// same object in the list keeps that value.
				event.auth_type = authType;
				intent.putExtra("event", event);
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent(mContext,
						MeetingDetailActivity.class);
				intent.putExtra("meeting_id", event.meeting_id);
				intent.putExtra("type", event.type_id);
				mContext.startActivity(intent);
			}

		}

	}

	public class ChkClickListener implements OnClickListener {

		private Event event;
		/**
		 * The addSchedule counter for this row. It is used to pick the icon_event_<index> drawable
		 * when the event is unmarked.
		 */
		private int index;
		private ImageView img;
		private ImageView chk;
		private TextView txtTitle;
		private TextView txtDate;

		ChkClickListener(Event event, int index, ImageView img, ImageView chk,
				TextView txtTitle, TextView txtDate) {
			this.event = event;
			this.index = index;
			this.img = img;
			this.chk = chk;
			this.txtTitle = txtTitle;
			this.txtDate = txtDate;
		}

		@Override
		public void onClick(View v) {

			// With no network, only a toast is shown, and neither the event nor the row changes.
			if (!NetworkUtils.isNetworkConnected(mContext)) {
				Toast.makeText(mContext, R.string.network_unconnected,
						Toast.LENGTH_SHORT).show();
			} else {
				// The flag and the row styling change here, before finishRequest sends anything.
				// The callback does not change them back.
				event.is_finish = event.is_finish == 0 ? 1 : 0;
				if (event.is_finish == 0) {
					txtTitle.getPaint().setFlags(0);
					txtDate.getPaint().setFlags(0);
					txtDate.setTextColor(0xff000000);
					txtTitle.setTextColor(0xff000000);
					chk.setImageResource(R.drawable.event_uncomplete);

					// Looks up the drawable by name, e.g. index 3 gives icon_event_3.
					// getIdentifier returns 0 when no drawable has that name.
					int res = mResources.getIdentifier("icon_event_" + index,
							"drawable", mContext.getPackageName());
					img.setImageResource(res);
				} else {
					txtTitle.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
					txtDate.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
					txtDate.setTextColor(0xffa8abb1);
					txtTitle.setTextColor(0xffa8abb1);
					chk.setImageResource(R.drawable.event_complete);
					img.setImageResource(R.drawable.icon_all_day_event);
				}

				txtTitle.invalidate();
				txtDate.invalidate();

				finishRequest(event);
			}

		}
	}

	/**
	 * Sends the event's id and its current is_finish value, as strings, with the login token. Only
	 * an HTTP 200 reply is examined.
	 */
	public void finishRequest(final Event event) {

		HashMap<String, Object> ajaxParam = new HashMap<String, Object>();
		ajaxParam.put("token", Login_util.getInstance().getToken(mContext));
		ajaxParam.put("calendar_id", String.valueOf(event.id));
		ajaxParam.put("is_finish", String.valueOf(event.is_finish));

		HttpHelperBean bean = new HttpHelperBean();
		bean.params = ajaxParam;
		bean.url = HttpAddress.CALENDAR_FINISH;
		HttpHelpers.aqueryPostRequestEncrypt(getContext(), bean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object,
							AjaxStatus status) {
						super.callback(url, object, status);
						// A non-200 status, or a body that fails to parse, only prints a stack
						// trace or does nothing. The row keeps its toggled state.
						if (status.getCode() == 200) {
							try {
								JSONObject obj = new JSONObject(object);
								Log.i("zj", "EditEventActivity submit result = "
										+ object);
								if (obj.getInt("code") == 0) {

									// This PendingIntent is rebuilt with the same action and the
									// event id as request code, because AlarmManager.cancel
									// matches by action and request code and ignores extras. The
									// cancel runs whether the event was just finished or
									// unfinished.
									Intent i = new Intent(
											"com.pelrovio.alarm2");
									i.putExtra("event", event);
									PendingIntent operation = PendingIntent
											.getBroadcast(mContext, event.id, i,
													PendingIntent.FLAG_UPDATE_CURRENT);
									mAlarmManager.cancel(operation);

								} else {
									// A non-zero code is passed as a string to ShowServiceMessage
									// to show the server's message.
									ShowServiceMessage.Show(mContext,
											obj.getString("code"));

								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				});

	}

}
