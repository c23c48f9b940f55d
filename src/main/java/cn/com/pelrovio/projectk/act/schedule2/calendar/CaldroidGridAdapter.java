/*
 * Holds the days of one month page together with the fragment's state, read from the map the
 * fragment builds. setCaldroidData serves both the constructor and refreshView, and each call
 * rebuilds the day list. getView draws a day-number cell in a SquareTextView. getItem hands back
 * the DateTime, which lets the fragment turn a tapped position into a day.
 */
package cn.com.pelrovio.projectk.act.schedule2.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.xinnetapp.projectk.act.R;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The days of one month page of {@link CaldroidFragment}, with what the fragment knows of them:
 * selected and disabled days, the min/max day, days marked with a dot (mPointDates, keys
 * "YYYY-M-D") and the rest/work-day marks (xiuBanDataList, keyed by the day's epoch millis).
 * Subclasses draw the cells; this one draws the day number.
 */
public class CaldroidGridAdapter extends BaseAdapter {

    protected Context context;
    protected int month;
    protected int year;
    /**
     * Cell position to day, all at 00:00. The size is a multiple of 7, and 42 when
     * sixWeeksInCalendar is set.
     */
    protected ArrayList<DateTime> datetimeList;
    protected ArrayList<DateTime> disableDates;
    protected ArrayList<DateTime> selectedDates;
    protected DateTime minDateTime;
    protected DateTime maxDateTime;
    protected HashMap<String, Object> mPointDates;
    protected HashMap<Long, String> xiuBanDataList;
    protected HashMap<String, Object> caldroidData;
    protected HashMap<String, Object> extraData;

    public CaldroidGridAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
                               HashMap<String, Object> extraData) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.extraData = extraData;
        setCaldroidData(caldroidData);
    }

    @SuppressWarnings("unchecked")
    public void setCaldroidData(HashMap<String, Object> caldroidData) {
        this.caldroidData = caldroidData;
        // The casts rely on the value types getCaldroidData puts under each key.
        disableDates = (ArrayList<DateTime>) caldroidData.get(CaldroidFragment.DISABLE_DATES);
        selectedDates = (ArrayList<DateTime>) caldroidData.get(CaldroidFragment.SELECTED_DATES);
        minDateTime = (DateTime) caldroidData.get(CaldroidFragment.MIN_DATE_TIME);
        maxDateTime = (DateTime) caldroidData.get(CaldroidFragment.MAX_DATE_TIME);
        mPointDates = (HashMap<String, Object>) caldroidData.get(CaldroidFragment.POINT_DATES);
        xiuBanDataList = (HashMap<Long, String>) caldroidData.get(CaldroidFragment.XIU_BAN_DATA);
        // The Integer and Boolean are unboxed, so a map without those two keys throws
        // NullPointerException; getCaldroidData always puts both.
        datetimeList = CalendarHelper.getFullWeeks(month, year,
                (Integer) caldroidData.get(CaldroidFragment.START_DAY_OF_WEEK),
                (Boolean) caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR));
    }

    /**
     * Today at 00:00, in the same form as the grid's days, so equals and contains work against it.
     */
    protected DateTime getToday() {
        return CalendarHelper.convertDateToDateTime(new Date());
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public DateTime getItem(int position) {
        return datetimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled SquareTextView is reused; any other view is replaced with a new cell.
        SquareTextView cell = convertView instanceof SquareTextView ? (SquareTextView) convertView
                : new SquareTextView(context);
        DateTime dateTime = datetimeList.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(dateTime.getDay()));
        // Leading and trailing days from the neighbouring months are greyed.
        cell.setTextColor(dateTime.getMonth() != month ? Color.LTGRAY : Color.BLACK);
        cell.setBackgroundColor(selectedDates.contains(dateTime)
                ? context.getResources().getColor(R.color.caldroid_holo_blue_light) : Color.TRANSPARENT);
        // The key has no zero padding, for example "2024-3-5", so the map's keys must be built the
        // same way.
        cell.setCircle(mPointDates != null && mPointDates.containsKey(dateTime.format("YYYY-M-D")),
                R.color.caldroid_holo_blue_light);
        return cell;
    }
}
