package cn.com.pelrovio.projectk.act.schedule2;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

import hirondelle.date4j.DateTime;

/**
 * The Chinese lunar date of a solar day, for the calendar cells.
 */
public class LunarCalendar {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * @param month 1-12
     * @return {lunar year, lunar month (1-12), lunar day (1-30), 1 if the month is a leap month else 0}
     */
    public static int[] solarToLunar(int year, int month, int day) {
        java.util.Calendar solar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        solar.clear();
        solar.set(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(TimeZone.getTimeZone("Asia/Shanghai"), ULocale.CHINA);
        lunar.setTimeInMillis(solar.getTimeInMillis());
        // The Chinese calendar's extended year 4661 began in 2024.
        return new int[]{lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637, lunar.get(ChineseCalendar.MONTH) + 1,
                lunar.get(ChineseCalendar.DAY_OF_MONTH), lunar.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /**
     * The text under the day number: the lunar month's name on its first day (闰 before a leap
     * month), else the lunar day, e.g. 初五, 十五, 廿三.
     *
     * @param lunar the result of {@link #solarToLunar} for dateTime
     */
    public static String getChinaDayString(DateTime dateTime, int[] lunar) {
        int day = lunar[2];
        if (day == 1) {
            return (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1];
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
    }
}
