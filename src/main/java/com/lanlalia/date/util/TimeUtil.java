package com.lanlalia.date.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting for the pickers. Parsing is lenient about padding ("2024-2-9" reads
 * as "2024-02-09"); a text that does not parse gives null.
 */
public class TimeUtil {

	public static String formatTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	public static Date parseToDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** "yyyy-MM-dd" */
	public static Date parseToDate(String text) {
		return parseToDate(text, "yyyy-MM-dd");
	}

	/** "yyyy-MM-dd HH:mm" */
	public static Date parseTODateByYMDHM(String text) {
		return parseToDate(text, "yyyy-MM-dd HH:mm");
	}

	/** "yyyy年MM月dd日 HH:mm" */
	public static Date parseTODateByYMDHM1(String text) {
		return parseToDate(text, "yyyy年MM月dd日 HH:mm");
	}

	/** A year item ("2024年") and a month item ("3月"). */
	public static Date parseToDateByYM(String yearItem, String monthItem) {
		return parseToDate(yearItem + monthItem, "yyyy年MM月");
	}
}
