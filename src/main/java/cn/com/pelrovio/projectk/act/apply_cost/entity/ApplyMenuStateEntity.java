/*
 * Holds one flow action's values as plain strings, with no validation or conversion; every field
 * starts as null and each accessor reads or writes exactly one field. It implements Serializable,
 * and because every field is a String, instances can be written to object streams without further
 * work.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

public class ApplyMenuStateEntity implements Serializable 
{
	private String 	flow_action_id;
	private String 	flow_id;
	private String 	action_type_id;
	private String 	project_id;
	private String 	add_time;
	private String 	title;
	private String 	active;
	private String 	is_deal;
	private String 	audit_level;
	private String 	is_passed;
	private String 	count_money;
	
	public String getFlow_action_id() {
		return flow_action_id;
	}
	public void setFlow_action_id(String flow_action_id) {
		this.flow_action_id = flow_action_id;
	}
	public String getFlow_id() {
		return flow_id;
	}
	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}
	public String getAction_type_id() {
		return action_type_id;
	}
	public void setAction_type_id(String action_type_id) {
		this.action_type_id = action_type_id;
	}
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	/**
	 * The property is exposed as add_date but is backed by the add_time field, so anything that
	 * finds properties through getters and setters sees add_date, not add_time.
	 */
	public String getAdd_date() {
		return add_time;
	}
	public void setAdd_date(String add_date) {
		this.add_time = add_date;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getIs_deal() {
		return is_deal;
	}
	public void setIs_deal(String is_deal) {
		this.is_deal = is_deal;
	}
	public String getAudit_level() {
		return audit_level;
	}
	public void setAudit_level(String audit_level) {
		this.audit_level = audit_level;
	}
	public String getIs_passed() {
		return is_passed;
	}
	public void setIs_passed(String is_passed) {
		this.is_passed = is_passed;
	}
	/**
	 * count_money is kept as text, so callers must parse it before doing any arithmetic.
	 */
	public String getCount_money() {
		return count_money;
	}
	public void setCount_money(String count_money) {
		this.count_money = count_money;
	}
}
