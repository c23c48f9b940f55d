/*
 * Holds one member's attendance summary for a given year and month, and builds it from JSON text
 * with Gson. Most counts and totals are kept as strings, so any numeric parsing is left to
 * callers. Both factory methods map JSON keys straight onto these field names by reflection,
 * private fields included, without going through the setters.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 考勤汇总实体
 *
 */
public class Overview implements Serializable {

	public int statistics_id;
	public int member_id;
	/**
	 * Year and month are ints, so if the key is absent from the JSON they stay 0 rather than null.
	 */
	public int statistics_year;
	public int statistics_month;
	/**
	 * String fields stay null when their key is absent from the JSON.
	 */
	public String annual_leave;
	public String remain_annual_leave;
	public String remain_exchange_worktime;
	public String work_day;
	public String actual_work_day;
	public String leave_time_total;
	private String no_checking_num;//未打卡
	private String real_no_checking_num;
	public String late_num;//迟到
	private String early_num;//早退
	public String extra_work_time_total;
	
	
	
	
	
	
	
	
	
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public int getStatistics_year() {
		return statistics_year;
	}
	public void setStatistics_year(int statistics_year) {
		this.statistics_year = statistics_year;
	}
	public int getStatistics_month() {
		return statistics_month;
	}
	public void setStatistics_month(int statistics_month) {
		this.statistics_month = statistics_month;
	}
	public String getAnnual_leave() {
		return annual_leave;
	}
	public void setAnnual_leave(String annual_leave) {
		this.annual_leave = annual_leave;
	}
	public String getRemain_annual_leave() {
		return remain_annual_leave;
	}
	public void setRemain_annual_leave(String remain_annual_leave) {
		this.remain_annual_leave = remain_annual_leave;
	}
	public String getRemain_exchange_worktime() {
		return remain_exchange_worktime;
	}
	public void setRemain_exchange_worktime(String remain_exchange_worktime) {
		this.remain_exchange_worktime = remain_exchange_worktime;
	}
	public String getWork_day() {
		return work_day;
	}
	public void setWork_day(String work_day) {
		this.work_day = work_day;
	}
	public String getActual_work_day() {
		return actual_work_day;
	}
	public void setActual_work_day(String actual_work_day) {
		this.actual_work_day = actual_work_day;
	}
	public String getLeave_time_total() {
		return leave_time_total;
	}
	public void setLeave_time_total(String leave_time_total) {
		this.leave_time_total = leave_time_total;
	}
	public String getNo_checking_num() {
		return no_checking_num;
	}
	public void setNo_checking_num(String no_checking_num) {
		this.no_checking_num = no_checking_num;
	}
	public String getLate_num() {
		return late_num;
	}
	public void setLate_num(String late_num) {
		this.late_num = late_num;
	}
	public String getEarly_num() {
		return early_num;
	}
	public void setEarly_num(String early_num) {
		this.early_num = early_num;
	}
	public String getExtra_work_time_total() {
		return extra_work_time_total;
	}
	public void setExtra_work_time_total(String extra_work_time_total) {
		this.extra_work_time_total = extra_work_time_total;
	}
	
	
	
	
	
	public String getReal_no_checking_num() {
		return real_no_checking_num;
	}
	public void setReal_no_checking_num(String real_no_checking_num) {
		this.real_no_checking_num = real_no_checking_num;
	}
	/**
	 * The anonymous TypeToken subclass carries the full ArrayList<Overview> type, so Gson builds
	 * Overview elements instead of generic maps. The input must be a JSON array.
	 */
	public static ArrayList<Overview> json2List(String json){
		Gson gson = new Gson();
		return gson.fromJson(json, new TypeToken<ArrayList<Overview>>(){}.getType());
	}
	
	/**
	 * Expects a single JSON object. Malformed text makes Gson throw its unchecked
	 * JsonSyntaxException, and the literal JSON null yields null.
	 */
	public static Overview json2Obj(String json){
		Gson gson = new Gson();
		return gson.fromJson(json, Overview.class);
		
	}
	
	
	
}
