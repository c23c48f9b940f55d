package cn.com.pelrovio.projectk.act.schedule;

import android.content.Context;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendar helpers for the date and time pickers.
 */
public class Utils {

    /**
     * The first day of the week of the device's locale, as a {@link Calendar} constant
     * (Calendar.SUNDAY, Calendar.MONDAY ...).
     */
    public static int getFirstDayOfWeekAsCalendar(Context context) {
        return Calendar.getInstance(context.getResources().getConfiguration().locale).getFirstDayOfWeek();
    }

    /**
     * The id of the time zone the calendar shows times in: the device's zone. The callback, if
     * any, is run once the zone is known, which is at once here.
     */
    public static String getTimeZone(Context context, Runnable callback) {
        String id = TimeZone.getDefault().getID();
        if (callback != null) {
            callback.run();
        }
        return id;
    }
}
