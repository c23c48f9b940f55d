package com.lanlalia.date.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The item lists of the picker wheels. Each list starts at its smallest value with one entry per
 * value, so an item's index follows from its value (month 3 is index 2, hour 7 is index 7).
 */
public class DatePackerUtil {

	private static final int FIRST_YEAR = 1900;
	private static final int LAST_YEAR = 2100;

	/** Whether getMDList items start with the year ("yyyy年MM月dd日") or not ("MM月dd日"). */
	public static boolean show_year = false;

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/** "1900年" … "2100年" */
	public static List<String> getBirthYearList() {
		List<String> list = new ArrayList<String>();
		for (int i = FIRST_YEAR; i <= LAST_YEAR; i++) {
			list.add(i + "年");
		}
		return list;
	}

	/** "1月" … "12月" */
	public static List<String> getBirthMonthList() {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			list.add(i + "月");
		}
		return list;
	}

	private static List<String> getDayList(int count) {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			list.add(i + "日");
		}
		return list;
	}

	public static List<String> getBirthDay28List() {
		return getDayList(28);
	}

	public static List<String> getBirthDay29List() {
		return getDayList(29);
	}

	public static List<String> getBirthDay30List() {
		return getDayList(30);
	}

	public static List<String> getBirthDay31List() {
		return getDayList(31);
	}

	/** "00" … "23" */
	public static List<String> getHours() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			list.add(String.format(Locale.US, "%02d", i));
		}
		return list;
	}

	/** "00" … "59" */
	public static List<String> getMins() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			list.add(String.format(Locale.US, "%02d", i));
		}
		return list;
	}

	/** "第一季度" … "第四季度" */
	public static List<String> getQuarterList() {
		List<String> list = new ArrayList<String>();
		list.add("第一季度");
		list.add("第二季度");
		list.add("第三季度");
		list.add("第四季度");
		return list;
	}

	/**
	 * Every day of the year as "<date> <weekday>", e.g. "03月05日 星期二" (with "2024年" in front when
	 * show_year is set).
	 */
	public static List<String> getMDList(int year) {
		List<String> list = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat(show_year ? "yyyy年MM月dd日 EEEE" : "MM月dd日 EEEE",
				Locale.CHINA);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, Calendar.JANUARY, 1);
		while (c.get(Calendar.YEAR) == year) {
			list.add(format.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
