/*
 * Holds the fields of a single application record, mostly as plain strings, plus nested detail
 * objects for accommodation, main and sub other costs, and main and sub traffic costs. Each field
 * has a getter and setter pair that only reads or assigns it, and nothing is computed, validated
 * or defaulted, so every field starts null. The audit steps sit in a LinkedHashMap keyed by
 * String. Because setters keep the passed references, this record and whoever supplied a map, list
 * or nested object share the same instances.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class TravelProEntity  implements Serializable{

	private String active;
	private String active_name;
	private String audit_level;
	private String company_id;
	/**
	 * LinkedHashMap keeps entries in insertion order, so iterating the current audit steps yields
	 * them in the order they were put, which a plain HashMap would not guarantee.
	 */
	private LinkedHashMap<String, CurrentAuditProcess> current_audit_process;
	private String flow_action_id;
	private String flow_audit_id;
	private String flow_type_id;
	private String flow_type_name;
	private String is_deal;	//处理状态id 
	private String is_deal_name;//处理状态：进行中 拒绝 已批准
	private String is_passed;
	private String project_id;
	private String source;
	/**
	 * The accommodation details; hotelEntity implements Serializable, so it is written along with
	 * this record under Java serialization.
	 */
	private hotelEntity hotel;
	private String member_id;
	private String other_member;
	private String project_name;
	private String project_no;
	/**
	 * The amount is held as text, and nothing here parses or sums it, so callers must convert it
	 * themselves and handle null or non-numeric values.
	 */
	private String count_money;
	private String title;
	private String budget_account;//使用预算科目
	private String address;
	/**
	 * Start and end times are plain strings, and no ordering between them is checked here.
	 */
	private String action_start_time;
	private String action_end_time;
	/**
	 * The four cost detail groups below each implement Serializable, and each may be null
	 * independently of the others.
	 */
	private mainOtherEntity mainOther;
	private subOtherEntity subOther;
	private subTrafficEntity subTraffic;
	private mainTrafficEntity mainTraffic;
	private String employee_type;
	private String employee_location;
	
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getActive_name() {
		return active_name;
	}
	public void setActive_name(String active_name) {
		this.active_name = active_name;
	}
	public String getAudit_level() {
		return audit_level;
	}
	public void setAudit_level(String audit_level) {
		this.audit_level = audit_level;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	/**
	 * Returns the stored map itself, not a copy, so changes made through it alter this record.
	 */
	public LinkedHashMap<String, CurrentAuditProcess> getCurrent_audit_process() {
		return current_audit_process;
	}
	/**
	 * Keeps the caller's map reference, so later changes by the caller show up here, and passing
	 * null clears the audit steps.
	 */
	public void setCurrent_audit_process(LinkedHashMap<String, CurrentAuditProcess> current_audit_process) {
		this.current_audit_process = current_audit_process;
	}
	public String getFlow_action_id() {
		return flow_action_id;
	}
	public void setFlow_action_id(String flow_action_id) {
		this.flow_action_id = flow_action_id;
	}
	public String getFlow_audit_id() {
		return flow_audit_id;
	}
	public void setFlow_audit_id(String flow_audit_id) {
		this.flow_audit_id = flow_audit_id;
	}
	public String getFlow_type_id() {
		return flow_type_id;
	}
	public void setFlow_type_id(String flow_type_id) {
		this.flow_type_id = flow_type_id;
	}
	public String getFlow_type_name() {
		return flow_type_name;
	}
	public void setFlow_type_name(String flow_type_name) {
		this.flow_type_name = flow_type_name;
	}
	/**
	 * Holds the status id, while is_deal_name holds its label; this class does not keep the two in
	 * step, so setting one leaves the other unchanged.
	 */
	public String getIs_deal() {
		return is_deal;
	}
	public void setIs_deal(String is_deal) {
		this.is_deal = is_deal;
	}
	public String getIs_deal_name() {
		return is_deal_name;
	}
	public void setIs_deal_name(String is_deal_name) {
		this.is_deal_name = is_deal_name;
	}
	public String getIs_passed() {
		return is_passed;
	}
	public void setIs_passed(String is_passed) {
		this.is_passed = is_passed;
	}
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * May return null if no accommodation details were set.
	 */
	public hotelEntity getHotel() {
		return hotel;
	}
	public void setHotel(hotelEntity hotel) {
		this.hotel = hotel;
	}
	public mainOtherEntity getMainOther() {
		return mainOther;
	}
	public void setMainOther(mainOtherEntity mainOther) {
		this.mainOther = mainOther;
	}
	public subOtherEntity getSubOther() {
		return subOther;
	}
	public void setSubOther(subOtherEntity subOther) {
		this.subOther = subOther;
	}
	public subTrafficEntity getSubTraffic() {
		return subTraffic;
	}
	public void setSubTraffic(subTrafficEntity subTraffic) {
		this.subTraffic = subTraffic;
	}
	public mainTrafficEntity getMainTraffic() {
		return mainTraffic;
	}
	public void setMainTraffic(mainTrafficEntity mainTraffic) {
		this.mainTraffic = mainTraffic;
	}
	/**
	 * Returns the end time exactly as stored; it pairs with getAction_start_time below, which does
	 * the same for the start time.
	 */
	public String getAction_end_time() {
		return action_end_time;
	}
	public void setAction_end_time(String action_end_time) {
		this.action_end_time = action_end_time;
	}
	public String getAction_start_time() {
		return action_start_time;
	}
	public void setAction_start_time(String action_start_time) {
		this.action_start_time = action_start_time;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBudget_account() {
		return budget_account;
	}
	public void setBudget_account(String budget_account) {
		this.budget_account = budget_account;
	}
	public String getCount_money() {
		return count_money;
	}
	public void setCount_money(String count_money) {
		this.count_money = count_money;
	}
	public String getEmployee_location() {
		return employee_location;
	}
	public void setEmployee_location(String employee_location) {
		this.employee_location = employee_location;
	}
	public String getEmployee_type() {
		return employee_type;
	}
	public void setEmployee_type(String employee_type) {
		this.employee_type = employee_type;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getOther_member() {
		return other_member;
	}
	public void setOther_member(String other_member) {
		this.other_member = other_member;
	}
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public String getProject_no() {
		return project_no;
	}
	public void setProject_no(String project_no) {
		this.project_no = project_no;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
