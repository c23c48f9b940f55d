package cn.com.pelrovio.projectk.act.schedule2.calendar;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Conversions between java.util.Date and date4j DateTime (in the device's time zone), and the
 * days a month page of the calendar shows.
 */
public class CalendarHelper {

    /** The day of the date, at 00:00:00. */
    public static DateTime convertDateToDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
    }

    /** The date to the millisecond. */
    public static DateTime convertDateToDateTimeAccurate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND) * 1000000);
    }

    /** Missing time fields (a date-only DateTime) count as 0. */
    public static Date convertDateTimeToDate(DateTime dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(),
                orZero(dateTime.getHour()), orZero(dateTime.getMinute()), orZero(dateTime.getSecond()));
        calendar.set(Calendar.MILLISECOND, orZero(dateTime.getNanoseconds()) / 1000000);
        return calendar.getTime();
    }

    private static int orZero(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * The days of the whole weeks that cover the month, weeks starting on startDayOfWeek
     * (Calendar.SUNDAY ...); six weeks in all when sixWeeksInCalendar is set.
     */
    static ArrayList<DateTime> getFullWeeks(int month, int year, int startDayOfWeek, boolean sixWeeksInCalendar) {
        ArrayList<DateTime> dates = new ArrayList<DateTime>();
        DateTime first = new DateTime(year, month, 1, 0, 0, 0, 0);
        DateTime last = first.plusDays(first.getNumDaysInMonth() - 1);
        DateTime day = first.minusDays((first.getWeekDay() - startDayOfWeek + 7) % 7);
        while (day.lteq(last) || dates.size() % 7 != 0 || (sixWeeksInCalendar && dates.size() < 42)) {
            dates.add(day);
            day = day.plusDays(1);
        }
        return dates;
    }
}
