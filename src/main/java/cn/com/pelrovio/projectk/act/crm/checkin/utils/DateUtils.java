package cn.com.pelrovio.projectk.act.crm.checkin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times of the track screens, written as local text "2017年3月8日9时5分0秒".
 */
public class DateUtils {

    /** The epoch seconds of such a text, as text. */
    public static String getTimeToStamp(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }
}
