package cn.com.pelrovio.projectk.act.schedule2.calendar;

import android.view.View;

import java.util.Date;

/**
 * Told by {@link CaldroidFragment} of a day tapped and of the month shown.
 */
public abstract class CaldroidListener {

    /**
     * @param date the day tapped, at 00:00
     * @param view the day's cell
     */
    public abstract void onSelectDate(Date date, View view);

    /** The calendar now shows this month (1-12) of this year. */
    public void onChangeMonth(int month, int year) {
    }
}
