/*
 * Plain holder for one approval record row, with a getter and setter per field and no logic; every
 * scalar is a String that callers must parse.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

import java.util.ArrayList;

/**
 * One row of 审批记录. active: "0" waiting (waiting_audit holds the member ids still to approve),
 * "1" passed (pass_info), "2" refused (refuse_info). add_time is in seconds.
 */
public class ApproveRecordItemEntity {
	private String action_id;
	private String title;
	private String active;
	/**
	 * Seconds as text; parse it and multiply by 1000 before using it as milliseconds.
	 */
	private String add_time;
	private ArrayList<String> waiting_audit;
	/**
	 * Whether pass_info or refuse_info applies follows active; nothing here clears the other one,
	 * so read the one that matches active.
	 */
	private AduitInfoEntity pass_info;
	private AduitInfoEntity refuse_info;

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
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

	public AduitInfoEntity getPass_info() {
		return pass_info;
	}

	public void setPass_info(AduitInfoEntity pass_info) {
		this.pass_info = pass_info;
	}

	public AduitInfoEntity getRefuse_info() {
		return refuse_info;
	}

	public void setRefuse_info(AduitInfoEntity refuse_info) {
		this.refuse_info = refuse_info;
	}
}
