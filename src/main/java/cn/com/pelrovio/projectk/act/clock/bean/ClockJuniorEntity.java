/*
 * Carries one member's monthly attendance statistics as a Serializable bean of private String
 * fields behind plain getters and setters. Every value is text, counts and totals included.
 * Setters store what they get without checks, null included, and getters return it unchanged. Any
 * arithmetic or ordering therefore needs parsing first.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import java.io.Serializable;

public class ClockJuniorEntity implements Serializable
{
	/**
	 * Identity fields: which member the statistics row belongs to and the name shown for them.
	 */
	private String member_id;
	private String member_name;
	/**
	 * Statistics record id and the year and month it covers, all as text.
	 */
	private String statistics_id;
	private String statistics_year;
	private String statistics_month;
	/**
	 * Leave balances, whose format and unit are whatever the source sends, since nothing here
	 * parses them.
	 */
	private String annual_leave;
	private String remain_annual_leave;
	private String remain_exchange_worktime;
	/**
	 * Planned and actual working days, and the leave total, all as text.
	 */
	private String work_day;
	private String actual_work_day;
	private String leave_time_total;
	/**
	 * Three separate missed-check counts. Each has its own accessor pair, and none is derived from
	 * another here.
	 */
	private String real_no_checking_num;
	private String no_checking_num;
	private String fix_no_checking_num;
	/**
	 * Late and early counts, as text.
	 */
	private String late_num;
	private String early_num;
	/**
	 * Overtime and rest totals as text, with a separate field for the current month's overtime.
	 */
	private String extra_work_time_total;

	private String work_day_need_rest_time_total;
	private String last_import_time;
	private String this_month_extra_work_time_total;
	/**
	 * Stored as text, so comparing raw values orders "10" before "9". Parse before ordering.
	 */
	private String sort;
	/**
	 * Avatar reference stored as text only; nothing here loads it.
	 */
	private String member_avatar;

	public String getFix_no_checking_num()
	{
		return fix_no_checking_num;
	}

	/**
	 * Stores the value as given, with no check that it is numeric.
	 */
	public void setFix_no_checking_num(String fix_no_checking_num)
	{
		this.fix_no_checking_num = fix_no_checking_num;
	}

	public String getSort()
	{
		return sort;
	}

	public void setSort(String sort)
	{
		this.sort = sort;
	}

	public String getMember_avatar()
	{
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar)
	{
		this.member_avatar = member_avatar;
	}

	public String getDepartment_name()
	{
		return department_name;
	}

	public void setDepartment_name(String department_name)
	{
		this.department_name = department_name;
	}

	/**
	 * Declared after its accessors; field order in Java has no effect on them.
	 */
	private String department_name;

	public String getMember_name()
	{
		return member_name;
	}

	public void setMember_name(String member_name)
	{
		this.member_name = member_name;
	}

	public String getStatistics_id()
	{
		return statistics_id;
	}

	public void setStatistics_id(String statistics_id)
	{
		this.statistics_id = statistics_id;
	}

	public String getMember_id()
	{
		return member_id;
	}

	public void setMember_id(String member_id)
	{
		this.member_id = member_id;
	}

	public String getStatistics_year()
	{
		return statistics_year;
	}

	public void setStatistics_year(String statistics_year)
	{
		this.statistics_year = statistics_year;
	}

	public String getStatistics_month()
	{
		return statistics_month;
	}

	public void setStatistics_month(String statistics_month)
	{
		this.statistics_month = statistics_month;
	}

	public String getAnnual_leave()
	{
		return annual_leave;
	}

	public void setAnnual_leave(String annual_leave)
	{
		this.annual_leave = annual_leave;
	}

	public String getRemain_annual_leave()
	{
		return remain_annual_leave;
	}

	public void setRemain_annual_leave(String remain_annual_leave)
	{
		this.remain_annual_leave = remain_annual_leave;
	}

	public String getRemain_exchange_worktime()
	{
		return remain_exchange_worktime;
	}

	public void setRemain_exchange_worktime(String remain_exchange_worktime)
	{
		this.remain_exchange_worktime = remain_exchange_worktime;
	}

	public String getWork_day()
	{
		return work_day;
	}

	public void setWork_day(String work_day)
	{
		this.work_day = work_day;
	}

	public String getActual_work_day()
	{
		return actual_work_day;
	}

	public void setActual_work_day(String actual_work_day)
	{
		this.actual_work_day = actual_work_day;
	}

	public String getLeave_time_total()
	{
		return leave_time_total;
	}

	public void setLeave_time_total(String leave_time_total)
	{
		this.leave_time_total = leave_time_total;
	}

	public String getReal_no_checking_num()
	{
		return real_no_checking_num;
	}

	public void setReal_no_checking_num(String real_no_checking_num)
	{
		this.real_no_checking_num = real_no_checking_num;
	}

	public String getNo_checking_num()
	{
		return no_checking_num;
	}

	public void setNo_checking_num(String no_checking_num)
	{
		this.no_checking_num = no_checking_num;
	}

	public String getLate_num()
	{
		return late_num;
	}

	public void setLate_num(String late_num)
	{
		this.late_num = late_num;
	}

	public String getEarly_num()
	{
		return early_num;
	}

	public void setEarly_num(String early_num)
	{
		this.early_num = early_num;
	}

	public String getExtra_work_time_total()
	{
		return extra_work_time_total;
	}

	public void setExtra_work_time_total(String extra_work_time_total)
	{
		this.extra_work_time_total = extra_work_time_total;
	}

	public String getWork_day_need_rest_time_total()
	{
		return work_day_need_rest_time_total;
	}

	public void setWork_day_need_rest_time_total(String work_day_need_rest_time_total)
	{
		this.work_day_need_rest_time_total = work_day_need_rest_time_total;
	}

	public String getThis_month_extra_work_time_total()
	{
		return this_month_extra_work_time_total;
	}

	public void setThis_month_extra_work_time_total(String this_month_extra_work_time_total)
	{
		this.this_month_extra_work_time_total = this_month_extra_work_time_total;
	}

	public String getLast_import_time()
	{
		return last_import_time;
	}

	/**
	 * Stored as given, with no timestamp parsing or validation.
	 */
	public void setLast_import_time(String last_import_time)
	{
		this.last_import_time = last_import_time;
	}

}
