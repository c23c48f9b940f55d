/*
 * Plain holder for one approval's detail: private fields with a getter and setter each and no
 * logic. Every scalar, the status and time included, is kept as a String that callers must parse.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;

import java.util.ArrayList;

/**
 * The approval shown by ApproveDetailActivity. active: "0" waiting (waiting_audit holds the member
 * ids still to approve), "1" passed, "2" refused. current_audit_process holds the audit steps, each
 * a list of audits. add_time is in seconds.
 */
public class ApproveDetailActionInfoEntity {
	private String action_id;
	private String action_audit_id;
	private String member_id;
	private String title;
	private String content;
	private String active;
	/**
	 * Seconds as text; after parsing it must be multiplied by 1000 for Java's millisecond time
	 * APIs.
	 */
	private String add_time;
	/**
	 * Member ids as Strings; null until set, because nothing gives it a default.
	 */
	private ArrayList<String> waiting_audit;
	/**
	 * Indexed as [step][audit]; either level may be empty, and the outer list is null until set.
	 */
	private ArrayList<ArrayList<ApproveDetailProgressEntity>> current_audit_process;
	/**
	 * Attachments reuse CostFileEntity from the cost-application package.
	 */
	private ArrayList<CostFileEntity> extra_file;

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getAction_audit_id() {
		return action_audit_id;
	}

	public void setAction_audit_id(String action_audit_id) {
		this.action_audit_id = action_audit_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public ArrayList<String> getWaiting_audit() {
		return waiting_audit;
	}

	public void setWaiting_audit(ArrayList<String> waiting_audit) {
		this.waiting_audit = waiting_audit;
	}

	public ArrayList<ArrayList<ApproveDetailProgressEntity>> getCurrent_audit_process() {
		return current_audit_process;
	}

	public void setCurrent_audit_process(ArrayList<ArrayList<ApproveDetailProgressEntity>> current_audit_process) {
		this.current_audit_process = current_audit_process;
	}

	public ArrayList<CostFileEntity> getExtra_file() {
		return extra_file;
	}

	public void setExtra_file(ArrayList<CostFileEntity> extra_file) {
		this.extra_file = extra_file;
	}
}
