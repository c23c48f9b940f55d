/*
 * Renders each event row with its title, its yyyy-MM-dd start date, the start time for events that
 * are not all-day, and a Chinese relative label such as 今天 or "3天前". All dates are computed at a
 * fixed UTC+8 offset regardless of the device zone, the same offset the activity uses when
 * sorting. The current time is taken again for every row. The caller's list is held by reference,
 * so changes the caller makes show after notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.Months;

public class ScheduleListAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<Event> mEvents = new ArrayList<>();
	private int mYearDay;
	private int mTodayYear;
	private final String DATE_FORMAT = "yyyy-MM-dd";
	private final String TIME_FORMAT = "HH:mm";

	public ScheduleListAdapter2(List<Event> mEvents, Context context) {
		this.mEvents = mEvents;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return (mEvents == null) ? 0 : mEvents.size();
	}

	@Override
	public Event getItem(int position) {
		return mEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports item id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_list_item2, null);
		}

		TextView txtTitle = ViewHolderUtils.get(convertView, R.id.txt_primary);
		TextView txtDate = ViewHolderUtils.get(convertView, R.id.txt_date);
		TextView txtInterval = ViewHolderUtils.get(convertView, R.id.txt_interval);
		TextView txtRepeat = ViewHolderUtils.get(convertView, R.id.txt_repeat);
		ImageView imgRepeat = ViewHolderUtils.get(convertView, R.id.img_repeat);
		Event event = getItem(position);
		// start is in seconds and becomes milliseconds for Joda.
		LocalDateTime startLocalDateTime = new LocalDateTime(event.start * 1000, DateTimeZone.forOffsetHours(8));

		txtTitle.setText(event.title);
		txtDate.setText(startLocalDateTime.toString(DATE_FORMAT));

		// Both branches set visibility because rows are recycled. All-day events hide the time and
		// its icon; other events show both with the HH:mm start.
		if (event.allDay) {
			txtRepeat.setVisibility(View.GONE);
			imgRepeat.setVisibility(View.GONE);
		} else {
			imgRepeat.setVisibility(View.VISIBLE);
			txtRepeat.setVisibility(View.VISIBLE);
			txtRepeat.setText(startLocalDateTime.toString(TIME_FORMAT));
		}

		LocalDateTime now = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
		// monthsBetween(start, now) is positive when start is in the past and negative when it is
		// in the future.
		Months monthInterval = Months.monthsBetween(startLocalDateTime, now);
		String str;
		// The day labels apply only within the same year. Across a year boundary the month/day
		// fallback is used: with now on Jan 1 and start on Dec 31, months is 0, days is 1, giving
		// "1天前".
		if (now.getYear() == startLocalDateTime.getYear() && now.getDayOfYear() == startLocalDateTime.getDayOfYear()) {
			str = "今天";
		} else if (now.getYear() == startLocalDateTime.getYear() && now.getDayOfYear() - 1 == startLocalDateTime.getDayOfYear()) {
			str = "昨天";
		} else if (now.getYear() == startLocalDateTime.getYear() && now.getDayOfYear() - 2 == startLocalDateTime.getDayOfYear()) {
			str = "前天";
		} else if (now.getYear() == startLocalDateTime.getYear() && now.getDayOfYear() + 1 == startLocalDateTime.getDayOfYear()) {
			str = "明天";
		} else if (now.getYear() == startLocalDateTime.getYear() && now.getDayOfYear() + 2 == startLocalDateTime.getDayOfYear()) {
			str = "后天";
		} else {
			// Whole months take precedence. A start of Mar 10 with now on May 20 gives 2, so
			// "2个月以前". A start of Jul 25 gives -2, so "2个月以后".
			if (monthInterval.getMonths() != 0) {
				str = monthInterval.getMonths() > 0 ? monthInterval.getMonths() + "个月以前" : Math.abs(monthInterval.getMonths()) + "个月以后";
			} else {
				// Days are counted on dates alone, ignoring time of day, while before compares the
				// full times. For a start 5 days ahead, daysBetween is -5 and the label is "5天后".
				Days dayInterval = Days.daysBetween(startLocalDateTime.toLocalDate(), now.toLocalDate());
				boolean before = startLocalDateTime.isBefore(now);
				if (before) {
					str = dayInterval.getDays() + "天前";
				} else {
					str = Math.abs(dayInterval.getDays()) + "天后";
				}
			}
		}
		txtInterval.setText(str);

		return convertView;
	}
}
