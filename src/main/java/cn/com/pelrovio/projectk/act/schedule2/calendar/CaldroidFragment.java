/*
 * Builds its whole view in code: a weekday header row over a seven-column grid whose adapter is
 * replaced each time the month changes. The fragment's fields hold the state, including month,
 * year, selection, limits, marked days and rest/work days. getCaldroidData packs them into a map
 * that each new adapter reads, so a setter shows only after the next showMonth or refreshView.
 * showMonth does nothing until onCreateView has built the grid, and onDestroyView clears the grid
 * again. Taps are checked against the limits before reaching the listener, and flings step month
 * and year together through a month index.
 */
package cn.com.pelrovio.projectk.act.schedule2.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.MyGridView;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * A month calendar: a row of weekday names over a grid of the month's weeks. A tap on a day goes
 * to the {@link CaldroidListener}; a sideways swipe (argument "enableSwipe") turns the month, and
 * every month shown is reported through onChangeMonth. Arguments: "month" (1-12), "year",
 * "enableSwipe", "sixWeeksInCalendar", "startDayOfWeek" (Calendar.SUNDAY ...).
 */
public class CaldroidFragment extends Fragment {

    /**
     * Keys of the map built by getCaldroidData; CaldroidGridAdapter.setCaldroidData reads the
     * values back by the same constants, so both sides change together.
     */
    static final String DISABLE_DATES = "disableDates";
    static final String SELECTED_DATES = "selectedDates";
    static final String MIN_DATE_TIME = "_minDateTime";
    static final String MAX_DATE_TIME = "_maxDateTime";
    static final String START_DAY_OF_WEEK = "startDayOfWeek";
    static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
    static final String POINT_DATES = "pointDates";
    static final String XIU_BAN_DATA = "xiuBanData";

    /** Background of a selected day's cell; -1 for the cell's own. */
    public static int selectedBackgroundDrawable = -1;

    /** Handed to every month's adapter. */
    protected HashMap<String, Object> extraData = new HashMap<String, Object>();

    /**
     * month is 1-12, and -1 means not chosen yet. A month set by moveToDate before onCreateView
     * keeps the "month" and "year" arguments from overriding it.
     */
    protected int month = -1;
    protected int year = -1;
    /**
     * These lists go into the data map as the same objects, so an adapter sees in-place changes
     * such as those of setSelectedDateTime after refreshView.
     */
    protected ArrayList<DateTime> disableDates = new ArrayList<DateTime>();
    protected ArrayList<DateTime> selectedDates = new ArrayList<DateTime>();
    /**
     * A null limit means the tap check in onItemClick has no bound on that side.
     */
    protected DateTime minDateTime;
    protected DateTime maxDateTime;

    private boolean enableSwipe = true;
    private boolean sixWeeksInCalendar = true;
    private int startDayOfWeek = Calendar.SUNDAY;
    private HashMap<String, Object> pointDates;
    private HashMap<Long, String> xiuBanData;
    private CaldroidListener caldroidListener;
    private GridView dateGridView;
    private CaldroidGridAdapter adapter;

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    /** Marks the days whose "YYYY-M-D" key is in the map. */
    public void setPointDateTime(HashMap<String, Object> pointDates) {
        this.pointDates = pointDates;
    }

    /** Rest ("1") and work ("2") days, keyed by the day's epoch millis. */
    public void setXiuBanData(HashMap<Long, String> xiuBanData) {
        this.xiuBanData = xiuBanData;
    }

    /** Makes the day of dateTime the one selected day. */
    public void setSelectedDateTime(DateTime dateTime) {
        // Clearing first keeps at most one day selected.
        selectedDates.clear();
        // The time is dropped so the value equals the midnight DateTimes from
        // CalendarHelper.getFullWeeks. The adapter's selectedDates.contains compares whole
        // DateTimes, so a time part would never match a cell.
        selectedDates.add(new DateTime(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), 0, 0, 0, 0));
    }

    public HashMap<String, Object> getCaldroidData() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(DISABLE_DATES, disableDates);
        data.put(SELECTED_DATES, selectedDates);
        data.put(MIN_DATE_TIME, minDateTime);
        data.put(MAX_DATE_TIME, maxDateTime);
        data.put(START_DAY_OF_WEEK, startDayOfWeek);
        data.put(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
        data.put(POINT_DATES, pointDates);
        data.put(XIU_BAN_DATA, xiuBanData);
        return data;
    }

    /** The adapter of one month page; subclasses give their own cells. */
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // A fresh data map is built for each call, but the lists inside it are the fragment's own.
        return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    /** Shows the month of the date. */
    public void moveToDate(Date date) {
        DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
        // When the date falls in the month already shown, nothing is rebuilt and onChangeMonth is
        // not called.
        if (dateTime.getMonth() != month || dateTime.getYear() != year) {
            month = dateTime.getMonth();
            year = dateTime.getYear();
            // Before onCreateView this returns at once, but the month stays set and onCreateView
            // shows it.
            showMonth();
        }
    }

    /** Redraws the days with the data set since. */
    public void refreshView() {
        // adapter is null before onCreateView and after onDestroyView, and then the call does
        // nothing.
        if (adapter != null) {
            adapter.setCaldroidData(getCaldroidData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The arguments' month and year are read only if no month was set earlier; a missing
            // "month" leaves -1 and falls through to today.
            if (month == -1) {
                month = args.getInt("month", -1);
                year = args.getInt("year", -1);
            }
            enableSwipe = args.getBoolean("enableSwipe", true);
            sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", true);
            startDayOfWeek = args.getInt("startDayOfWeek", Calendar.SUNDAY);
        }
        if (month == -1) {
            DateTime today = CalendarHelper.convertDateToDateTime(new Date());
            month = today.getMonth();
            year = today.getYear();
        }
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout weekdays = new LinearLayout(context);
        // getShortWeekdays is indexed by Calendar.SUNDAY (1) to SATURDAY (7), and index 0 is
        // unused.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            // With startDayOfWeek MONDAY (2), i=0 gives (1+0)%7+1 = 2 (Monday) and i=6 gives
            // (1+6)%7+1 = 1 (Sunday).
            name.setText(names[(startDayOfWeek - 1 + i) % 7 + 1]);
            // Zero width with weight 1 gives each name a seventh of the row, lining up with the
            // grid's seven columns.
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(weekdays, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dateGridView = new MyGridView(context);
        dateGridView.setNumColumns(7);
        dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap reaches the listener only for a day inside min/max (both ends inclusive)
                // that is not in disableDates; otherwise it is ignored.
                DateTime dateTime = adapter.getItem(position);
                if (caldroidListener != null && (minDateTime == null || !dateTime.lt(minDateTime))
                        && (maxDateTime == null || !dateTime.gt(maxDateTime)) && !disableDates.contains(dateTime)) {
                    caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(dateTime), view);
                }
            }
        });
        final GestureDetector swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are mostly vertical, or shorter than one column (the grid width /
                // 7), are left to the grid; e1 may be null.
                if (!enableSwipe || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)
                        || Math.abs(e2.getX() - e1.getX()) < dateGridView.getWidth() / 7) {
                    return false;
                }
                // A leftward fling (negative velocityX) moves forward one month.
                int step = velocityX < 0 ? 1 : -1;
                // Example: January 2024 with step -1 gives index 2024*12+1-1-1 = 24287, so year =
                // 2023 and month = 24287%12+1 = 12, which is December 2023.
                int index = year * 12 + month - 1 + step;
                year = index / 12;
                month = index % 12 + 1;
                showMonth();
                return true;
            }
        });
        dateGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only events the detector consumes, such as a fling that turned the month, are
                // kept from the grid, so plain taps still reach onItemClick.
                return swipe.onTouchEvent(event);
            }
        });
        root.addView(dateGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first page is shown here, so onChangeMonth also reports the opening month.
        showMonth();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these null, showMonth and refreshView do nothing until the view is created again.
        dateGridView = null;
        adapter = null;
    }

    private void showMonth() {
        if (dateGridView == null) {
            return;
        }
        // A new adapter is made per month, and the click handler reads this field, so taps always
        // map to the current page.
        adapter = getNewDatesGridAdapter(month, year);
        dateGridView.setAdapter(adapter);
        if (caldroidListener != null) {
            // Reported after the new adapter is set, on every month shown.
            caldroidListener.onChangeMonth(month, year);
        }
    }
}
