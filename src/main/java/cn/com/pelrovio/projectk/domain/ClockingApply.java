/*
 * Serializable record of one attendance application, filled by Gson through json2List, which
 * matches JSON keys to the public field names. The getters and setters only mirror those public
 * fields, so both ways of access see the same values. There are no accessors for waiting_audit,
 * action_child_type_name or action_audit_id, so code reads those fields directly.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 考勤申请列表，包括待审核
 **/

public class ClockingApply implements Serializable{
    /**
     * Identifiers here are ints, while the nested AuditResult holds company_id and action_audit_id
     * as strings, so values cannot be compared across the two without conversion.
     */
    public int action_id;
    public int company_id;
    public int member_id;
    public int action_type_id;
    
    public int action_child_type_id;
    public String action_child_type_intro;
    public int active;
    public String add_time;
    public String add_date;
    /**
     * Start and end appear twice, as longs here and as strings in action_start_date and
     * action_end_date. Gson fills each from its own key, so nothing in this class keeps the two
     * forms in agreement.
     */
    public long action_start_time;
    public long action_end_time;
    public String action_run_time;
    
    public int audited_num;
    
    /**
     * Starts as an empty list, so it stays non-null when the JSON has no waiting_audit key, and
     * each array element maps to a String.
     */
    public List<String> waiting_audit = new ArrayList<String>();
    public String type_name;
    public String member_name;
    public String active_name;
    
    /**
     * Gson leaves primitive fields at 0 when their key is absent, so a 0 here cannot be told apart
     * from a missing value.
     */
    public double leave_hour;
    public int is_pass;
    public String content;
    public int year;
    public int month;
    public String action_content;
    public int leave_unit;
    public String pass_leader;
   public String leader;
   public String action_start_date;
   public String action_end_date;
   public String action_child_type_name;
   public int action_audit_id;
   public int action_active;

   public int getAction_active() {
       return action_active;
   }

   public void setAction_active(int action_active) {
       this.action_active = action_active;
   }


   public int getAction_id() {
		return action_id;
	}

	public void setAction_id(int action_id) {
		this.action_id = action_id;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public int getAction_type_id() {
		return action_type_id;
	}

	public void setAction_type_id(int action_type_id) {
		this.action_type_id = action_type_id;
	}

	

	public int getAction_child_type_id() {
		return action_child_type_id;
	}

	public void setAction_child_type_id(int action_child_type_id) {
		this.action_child_type_id = action_child_type_id;
	}

	public String getAction_child_type_intro() {
		return action_child_type_intro;
	}

	public void setAction_child_type_intro(String action_child_type_intro) {
		this.action_child_type_intro = action_child_type_intro;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public long getAction_start_time() {
		return action_start_time;
	}

	public void setAction_start_time(long action_start_time) {
		this.action_start_time = action_start_time;
	}

	public long getAction_end_time() {
		return action_end_time;
	}

	public void setAction_end_time(long action_end_time) {
		this.action_end_time = action_end_time;
	}

	public int getAudited_num() {
		return audited_num;
	}

	public void setAudited_num(int audited_num) {
		this.audited_num = audited_num;
	}

	public String getAction_run_time() {
		return action_run_time;
	}

	public void setAction_run_time(String action_run_time) {
		this.action_run_time = action_run_time;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getActive_name() {
		return active_name;
	}

	public void setActive_name(String active_name) {
		this.active_name = active_name;
	}

	public double getLeave_hour() {
		return leave_hour;
	}

	public void setLeave_hour(double leave_hour) {
		this.leave_hour = leave_hour;
	}

	public int getIs_pass() {
		return is_pass;
	}

	public void setIs_pass(int is_pass) {
		this.is_pass = is_pass;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getAction_content() {
		return action_content;
	}

	public void setAction_content(String action_content) {
		this.action_content = action_content;
	}

	public int getLeave_unit() {
		return leave_unit;
	}

	public void setLeave_unit(int leave_unit) {
		this.leave_unit = leave_unit;
	}

	public String getPass_leader() {
		return pass_leader;
	}

	public void setPass_leader(String pass_leader) {
		this.pass_leader = pass_leader;
	}

	public String getAction_start_date() {
		return action_start_date;
	}

	public void setAction_start_date(String action_start_date) {
		this.action_start_date = action_start_date;
	}

	public String getAction_end_date() {
		return action_end_date;
	}

	public void setAction_end_date(String action_end_date) {
		this.action_end_date = action_end_date;
	}

	/**
	 * Standalone record of one audit step. No field of ClockingApply holds it, so json2List never
	 * fills it.
	 */
	public static class AuditResult{
       public String action_audit_id;
       public int audit_member_id;
       public int audit_type;
       public int active;
       public String company_id;
       public String content;
       public long last_update_time;
   }
    /**
     * Parses a JSON array of applications. Gson returns null for null or empty input and throws
     * JsonSyntaxException on malformed text rather than returning a partial list.
     */
    public static List<ClockingApply> json2List(String json) {
		Gson gson = new Gson();
		List<ClockingApply> list = gson.fromJson(json,
				new TypeToken<List<ClockingApply>>() {
				}.getType());
		return list;
	}
}
