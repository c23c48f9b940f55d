/*
 * Renders one row per event with its title, its HH:MM start time and a relative day label for
 * today, yesterday, tomorrow or the day after. The Time objects use the device's default time
 * zone. Today's year and day of year are captured once in the constructor, so labels are relative
 * to the day the adapter was created. The caller's list is held by reference, and its size and
 * items are read on each call.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Event> mEvents = new ArrayList<Event>();
	private int mYearDay;
	private int mTodayYear;
	private final String YYYYMMDD = "%Y-%m-%d";
	private final String HHMM = "%H:%M";

	public ScheduleListAdapter(List<Event> mEvents, Context context) {
		this.mContext = context;
		this.mEvents = mEvents;
		Time todayTime = new Time();
		// Today is fixed at construction, so an adapter that outlives midnight keeps labelling
		// against the earlier day.
		todayTime.set(System.currentTimeMillis());
		mTodayYear = todayTime.year;
		mYearDay = todayTime.yearDay;
	}

	@Override
	public int getCount() {
		return mEvents.size();
	}

	@Override
	public Event getItem(int position) {
		return mEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup arg2) {

		if (convertview == null) {
			// Rows are inflated only when no recycled view is offered; otherwise the recycled row
			// is refilled.
			convertview = LayoutInflater.from(mContext).inflate(R.layout.schedule_list_item, null);
		}

		TextView txtTitle = ViewHolderUtils.get(convertview, R.id.txt_primary);
		TextView txtDay = ViewHolderUtils.get(convertview, R.id.day);
		TextView txtTime = ViewHolderUtils.get(convertview, R.id.time);
		Event event = getItem(position);
		txtTitle.setText(event.title);
		Time time = new Time();
		// start is in seconds, so it is scaled to milliseconds before being set.
		time.set(event.start * 1000);
		txtTime.setText(time.format(HHMM));
		// Every branch also requires the same year, so labels never cross a year boundary. With
		// today at yearDay 100, an event at 101 gets schedule2_txt_27, one at 102 gets
		// schedule2_txt_28, and one at 105 gets an empty label.
		if (mTodayYear == time.year && mYearDay == time.yearDay) {
			txtDay.setText(mContext.getString(R.string.schedule2_txt_26));
		} else if (mTodayYear == time.year && mYearDay - 1 == time.yearDay) {
			txtDay.setText(mContext.getString(R.string.main_yesterday));
		} else if (mTodayYear == time.year && mYearDay + 1 == time.yearDay) {
			txtDay.setText(R.string.schedule2_txt_27);
		} else if (mTodayYear == time.year && mYearDay + 2 == time.yearDay) {
			txtDay.setText(R.string.schedule2_txt_28);
		} else {
			txtDay.setText("");
		}

		return convertview;
	}
}
