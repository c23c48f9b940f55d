/*
 * Converts between epoch-millisecond instants and "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" strings,
 * and shifts instants by whole days, hours or minutes, using the device's default time zone and
 * locale. Most helpers build a new SimpleDateFormat per call and funnel formatting through
 * getFormatDateTime, while getTodayStartTime and getTodayEndTime share the static sdNo. Some
 * methods chain: getTodayEndTime formats the next-day instant with get1DaysLaterTime and parses
 * its date part back, and getStartDate picks a weekday offset for getWhichDaysLaterTime. The
 * long-returning parsers print a failure and return 0.
 */
package cn.com.pelrovio.projectk.util;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.xinnetapp.projectk.act.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {
	/**
	 * Durations in milliseconds; DAY works out to 86,400,000, which still fits in int arithmetic
	 * before widening to long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000;
	private static final long HOUR = 60 * 60 * 1000;
	private static final long MINUTE = 60 * 1000;
	private static final long SECOND = 1000;
	private static SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Used only for parsing; parse reads the leading date and ignores any trailing time text.
	 */
	private static SimpleDateFormat sdNo = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 获取两天后23:59:59时刻的时间
	 * @param pTimeMillis
	 * @return
	 */
	public static long get2DaysLaterTime(long pTimeMillis) {
		Date date = new Date(pTimeMillis);
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		// Only hours, minutes and seconds are overwritten in local time, so the input's
		// milliseconds survive: 10:15:30.250 becomes 23:59:59.250 on the same day before two days
		// are added.
		return date.getTime() + 2 * DAY;
	}
	/**
	 * 获取明天23:59:59时刻的时间
	 * @param pTimeMillis
	 * @return
	 */
	public static long getAfterDaysLaterTime(long pTimeMillis) {
		Date date = new Date(pTimeMillis);
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		// Same end-of-day step as above, then exactly one day forward.
		return date.getTime() + DAY;
	}
	
	/**
	 * 获得前一天23:59:59时刻的时间
	 * @param pTimeMillis
	 * @return
	 */
	public static long getBeforDaysLaterTime(long pTimeMillis) {
		Date date = new Date(pTimeMillis);
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		// Same end-of-day step, then one day back, giving the end of the previous day.
		return date.getTime() - DAY;
	}
	/**
	 * Parses a "yyyy-MM-dd" string as local midnight.
	 */
	public static long String2long(String time){
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd"); 
		Date dt2 = null;
		try {
			dt2 = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Result is in seconds, not milliseconds, and is 0 on a parse failure; with a UTC zone
		// "1970-01-02" yields 86400.
		return dt2 == null ? 0 : dt2.getTime() / 1000;
		 
	}
	/**
	 * Unlike String2long, a bad string throws instead of yielding 0.
	 */
	public static Date ConverToDate(String strDate) throws Exception
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    return df.parse(strDate);
	}
	/**
	 * The date argument only supplies the weekday name, matched against string resources in order
	 * with the first match winning; pTimeMillis, in seconds, is the base that gets stepped back.
	 */
	public static String getStartDate(Date date,long pTimeMillis){
		SimpleDateFormat dateformat2=new SimpleDateFormat("E");
		String str = dateformat2.format(date);
		int which = 0;
		if(str.contains(BaseApplication.getInstance().getString(R.string.schedule_week_one))){
			which = 0;
		}else if (str.contains(BaseApplication.getInstance().getString(R.string.schedule_week_two))) {
			which = 1;
		}else if (str.contains(BaseApplication.getInstance().getString(R.string.schedule_week_three))) {
			which = 2;
		}else if (str.contains(BaseApplication.getInstance().getString(R.string.schedule_week_four))) {
			which = 3;
		}else if (str.contains(BaseApplication.getInstance().getString(R.string.schedule_week_five))) {
			which = 4;
		}else if (str.contains(BaseApplication.getInstance().getString(R.string.schedule_week_six))) {
			which = 5;
		}else if (str.contains(BaseApplication.getInstance().getString(R.string.day))) {
			// which is the number of days to step back: the first resource gives 0 and
			// R.string.day gives 6; with no match it stays 0.
			which = 6;
		}
		// Seconds are converted to milliseconds here; a schedule_week_three match returns the date
		// two days earlier.
		return getWhichDaysLaterTime(pTimeMillis*1000, which);
	}
	public static String get1DaysLaterTime(long pTimeMillis){
		Date date = new Date(pTimeMillis);
		// Adds exactly DAY; getTodayEndTime relies on this full date-time string.
		return getFormatTime(date.getTime() + DAY);
	}
	
	public static String getWhichDaysLaterTime(long pTimeMillis,int which){
		Date date = new Date(pTimeMillis);
		// which times DAY is computed in long, and a positive which moves earlier; which = 3
		// returns the date three days before.
		return getFormatDate(date.getTime() - which * DAY);
	}
	
	public static String gethalfHourLaterTime( long pTimeMillis){
		Date date = new Date(pTimeMillis);
		// 30 minutes is 1,800,000 ms.
		return getFormatTime(date.getTime() +(30*60*1000));
	}
	
	public static String get1HourLaterTime(long pTimeMillis){
		
		Date date = new Date(pTimeMillis);
				
		return getFormatTime(date.getTime() +(60*60*1000));
	}

	public static String getFormatDateTime(Date pDate, String format) {
		// A fresh formatter per call; every formatting helper below routes here.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(pDate);
	}
	public static String getFormatDate(long pTimeMillis) {
		return getFormatDateTime(new Date(pTimeMillis), "yyyy-MM-dd");
	}
	
	public static String getFormatTime(long time){
		return getFormatDateTime(new Date(time), "yyyy-MM-dd HH:mm:ss");
	}
	public static String getFormatTime(long time, String format ) {
		Date date = new Date(time);	
		return getFormatDateTime(date, format);
	}
	
	public static String getFormatDate(long pTimeMillis, String format) {
		Date date = new Date(pTimeMillis);
		return getFormatDateTime(date, format);
	}
	
	public static String getCurrentDate() {
		return getFormatDateTime(new Date(), "yyyy-MM-dd");
	}
	public static String getCurrentDateTime() {
		return getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static int getRemainingDays(long endTimeMillis) {
		int remainingDays = 0;
		long currentTimeMillis = System.currentTimeMillis();
		long x = endTimeMillis - currentTimeMillis;
		// Strictly greater than DAY, so exactly one day left returns 0, and 2.5 days returns 2
		// after truncation.
		if (x > DAY) {
			return (int) (x/DAY);
		}
		return remainingDays;
	}
	
	public static long getFormatDateTimeMillis(String datastr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		long time = 0;
		try {
			// Returns milliseconds, or 0 when the string does not match the pattern.
			time = sdf.parse(datastr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * 通过传入的日期计算当天的0点时刻的时间
	 * @param datastr
	 * @return
	 */
	public static long getTodayStartTime(String datastr) {
		long time = 0;
		try {
			// Any trailing time after the date is ignored, so the result is local midnight of the
			// given day, or 0 on failure.
			time = sdNo.parse(datastr ).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	/**
	 * 通过当日时间取得次日零时刻的时间
	 * @param dataLong
	 * @return
	 */
	public static long getTodayEndTime(long dataLong) {
		long time = 0;
		try {
			// Next-day date-time is formatted and then only its date part is reparsed, which gives
			// midnight at the start of the following day.
			time = sdNo.parse(get1DaysLaterTime(dataLong )).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	// 判断日期是否不早于今天
	public static boolean ifBeforeTime(long date){
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(date);
		Calendar nowCalendar=Calendar.getInstance();
		// Compares year, then month, then day of month in local time, ignoring the time of day; it
		// returns true for today or any later day.
		return calendar.get(Calendar.YEAR)>nowCalendar.get(Calendar.YEAR) ||
				calendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)>nowCalendar.get(Calendar.MONTH)  ||
				calendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)==nowCalendar.get(Calendar.MONTH) &&  calendar.get(Calendar.DAY_OF_MONTH)>=nowCalendar.get(Calendar.DAY_OF_MONTH);
	}
	
	// 判断日期是否不晚于今天
	public static boolean isafterTime(long date){
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(date);
		Calendar nowCalendar=Calendar.getInstance();
		// Mirror of the check above: true for today or any earlier day, so both methods return
		// true for today.
		return calendar.get(Calendar.YEAR)<nowCalendar.get(Calendar.YEAR) ||
				calendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)<nowCalendar.get(Calendar.MONTH)  ||
				calendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)==nowCalendar.get(Calendar.MONTH) &&  calendar.get(Calendar.DAY_OF_MONTH)<=nowCalendar.get(Calendar.DAY_OF_MONTH);
	}
	/**
	     * 将指定格式的字符串转换为时间
	     * 
	     * @param strDate
	     * @param sformat
	     * @return
	     */
	public static Date strToDateLong(String strDate,String sformat) {
	    SimpleDateFormat formatter = new SimpleDateFormat(sformat);
	    ParsePosition pos = new ParsePosition(0);
	    // The ParsePosition overload returns null rather than throwing when parsing fails, and
	    // ignores text after the match.
	    Date strtodate = formatter.parse(strDate, pos);
	    return strtodate;
	}
	/**
	     * 将时间按指定格式转换为字符串
	     * 
	     * @param dateDate
	     * @param sformat
	     * @return
	     */
	public static String dateToStrLong(Date dateDate,String sformat) {
	    // Same as getFormatDateTime under a different name.
	    SimpleDateFormat formatter = new SimpleDateFormat(sformat);
	    String dateString = formatter.format(dateDate);
	    return dateString;
	}
 
	/**
	     * 将短时间格式时间转换为字符串 yyyy-MM-dd
	     * 
	     * @param dateDate
	     * @return
	     */
	public static String dateToStr(Date dateDate) {
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    String dateString = formatter.format(dateDate);
	    return dateString;
	}
}
