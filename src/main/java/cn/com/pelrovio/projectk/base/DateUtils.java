/*
 * Static helpers converting between second-based timestamps, millisecond times and date text, each
 * making a new SimpleDateFormat in the default time zone. Timestamp strings are seconds: input is
 * multiplied by 1000 and output divided by 1000, dropping milliseconds. Parse failures print a
 * stack trace and return null from dateToTimestamp or 0 from getStringToTime, so callers must
 * check for those values.
 */
package cn.com.pelrovio.projectk.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
	
	    /* 
	     * 将时间戳转换为时间
	     */ 
	    public static String timestampToDate(String beginDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        // Example: "90" becomes 90000 ms; a non-numeric string throws NumberFormatException, which
        // is not caught.
        String sd = sdf.format(new Date(Long.parseLong(beginDate)*1000));     // 时间戳转换成时间 
        return sd;
    }    
	    public static String timestampToDate(String beginDate,String format) {
	    	
	    	SimpleDateFormat sdf = new SimpleDateFormat(format); 
	        String sd = sdf.format(new Date(Long.parseLong(beginDate)*1000));     // 时间戳转换成时间 
	    	return sd;
    }    
	    public static String timestampToDate(Long beginDate,String format) {
	    	
	    	SimpleDateFormat sdf = new SimpleDateFormat(format); 
	    	// A null beginDate throws NullPointerException when unboxed.
	    	String sd = sdf.format(new Date(beginDate*1000));     // 时间戳转换成时间 
	    	return sd;
	    }    
    
    /*
     * 将毫秒时间转换为时间戳（取前10位）
     */ 
    public static String dateToTimestamp(long  d){ 
        // Milliseconds to seconds; for example, 1234567890123 gives "1234567890".
        return String.valueOf(d / 1000); 
    }  
    
    
    /*
     * 将时间转换为时间戳
     */ 
    public static String dateToTimestamp(String time){ 
        String re_time = null; 
        // Only the date part is read, so the result is midnight of that day in the default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
        Date d; 
        try { 
            d = sdf.parse(time); 
            long l = d.getTime();
            re_time = String.valueOf(l / 1000); 
        } catch (ParseException e) { 
            e.printStackTrace(); 
        } 
        // Stays null when the text does not match the pattern.
        return re_time; 
    }   
    
    
    /*
     * 将时间转换为时间戳
     */ 
    public static String dateToTimestamp(String time,String format){ 
    	String re_time = null; 
    	SimpleDateFormat sdf = new SimpleDateFormat(format); 
    	Date d; 
    	try { 
    		d = sdf.parse(time); 
    		long l = d.getTime();
    		re_time = String.valueOf(l / 1000); 
    	} catch (ParseException e) { 
            e.printStackTrace(); 
    	} 
    	return re_time; 
    }   
    
    
   
	/**
	 * Unlike dateToTimestamp this returns milliseconds, and 0 on failure, which looks the same as
	 * the epoch itself.
	 */
	public static long getStringToTime(String time){
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    	long date1;
			try {
				date1 = sdf.parse(time).getTime();
				return date1;
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	return 0;
}
	
	public static long getStringToTime(String time,String stringdate){
    	SimpleDateFormat sdf = new SimpleDateFormat(stringdate);
    	long date1;
		try {
			date1 = sdf.parse(time).getTime();
			return date1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return 0;
}
	
	
	
	/**
	 * 将时间转换为字符
	 * @param string
	 * @param format
	 * @return
	 */
	public static String timeToDate(long string , String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// DateFormat.format accepts a Number as milliseconds, so the long is boxed and formatted
		// directly.
		return sdf.format(string);
	}
	private String toData(long string ){
		String s;
		// 0 is taken as no time and gives an empty string.
		if(string == 0){
			s = "";
		}else{
			DateFormat formatter =new SimpleDateFormat("yyyy-MM-dd  hh:mm");
			Calendar  calendar =Calendar.getInstance();
			calendar.setTimeInMillis(string);
			s = formatter.format( calendar.getTime());
		}
		return s;

	}
	
	
	
	
	/**
	 * 得到输入框的时间
	 * @param mEtItem82
	 * @return
	 */
    private long getEditeViewResultTime(TextView mEtItem82) {
    	
		String  trim = mEtItem82.getText().toString();
		long millionSeconds = 0;
		// Empty text yields 0 without parsing; text that does not match the pattern also yields 0.
		if(!TextUtils.isEmpty(trim)){
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  hh:mm");
			try {
				millionSeconds = sdf.parse(trim).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return millionSeconds;
	}
	   private String toDateString(String time) {
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  hh:mm");
			 // Date(String) is the deprecated constructor that parses with its own rules, not with
			 // sdf.
			 Date date=new Date(time);
			 String str=sdf.format(date);
			 return str;
		 }
	   
	    public static String formatDay(Date day, String formatStr) {  
	        // Locale.CHINA fixes month and day names for patterns such as MMM or EEE, while
	        // formatDay2 uses the default locale.
	        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
	        return (format.format(day));  
	    }  
	    
	    public static String formatDay2(Date day) {  
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        return (format.format(day));  
	    }  
	    /** 
	     * 将毫秒时间转换为日期字符串： 
	     * @param formatStr "yyyy_MM_dd", "yyyy_MM_dd_HH_mm_ss", "yyyyMMddHHmmss",  
	     * "yyyyMMddHHmmss" 
	     * @return 
	     */ 
	    public static String getStringDate(long time,String formatStr) {  
	        // time is in milliseconds here, not seconds as in timestampToDate.
	        SimpleDateFormat formatter = new SimpleDateFormat(formatStr, Locale.CHINA);
	        String dateString = formatter.format(new Date(time));  
	        return dateString;
	    }  
 
    }
