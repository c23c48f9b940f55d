/*
 * Carries the same string fields as ApplyMenuStateEntity, plus a refusal record, a selection flag,
 * the list of pending approvers and the application number. The two classes share no base type, so
 * a change to one must be copied to the other by hand. Accessors store and return references
 * directly, with no copying or checks.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyMenuStateEntity2 implements Serializable 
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
	/**
	 * This stays null until setRefuse_info is called, because nothing in this class builds it.
	 */
	private RefuseInfoEntity refuse_info;
	
	/**
	 * It starts false, and its accessors are isChecked and setChecked, so the bean property is
	 * named checked.
	 */
	private boolean isChecked;
	private ArrayList<String> waiting_audit;//待谁审批
	private String sn;//申请单号
	
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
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
	 * This has the same naming split as the other class: the property is add_date and the field is
	 * add_time.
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
	public RefuseInfoEntity getRefuse_info() {
		return refuse_info;
	}
	public void setRefuse_info(RefuseInfoEntity refuse_info) {
		this.refuse_info = refuse_info;
	}
	/**
	 * Returns the stored list itself, so any change a caller makes alters this object's state; the
	 * value is null until it is set.
	 */
	public ArrayList<String> getWaiting_audit() {
		return waiting_audit;
	}
	public void setWaiting_audit(ArrayList<String> waiting_audit) {
		this.waiting_audit = waiting_audit;
	}
	public String getCount_money() {
		return count_money;
	}
	public void setCount_money(String count_money) {
		this.count_money = count_money;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
