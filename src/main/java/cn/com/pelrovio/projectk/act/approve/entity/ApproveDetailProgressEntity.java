/*
 * Describes one step in an approval's progress: which company, action and audit record it belongs
 * to, who audited, the active flag, the audit type, the comment, the last update time and the next
 * auditor's id. Every value, ids and times included, is held as a String and passed through its
 * getter and setter unchanged, with no parsing or range checks. Any field that is never set stays
 * null, so readers must allow for missing values.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

public class ApproveDetailProgressEntity {
	private String action_audit_id;
	private String company_id;
	private String audit_member_id;
	private String action_id;
	private String active;
	private String audit_type;
	private String content;
	private String last_update_time;
	private String next_audit_member_id;

	public String getAction_audit_id() {
		return action_audit_id;
	}

	public void setAction_audit_id(String action_audit_id) {
		this.action_audit_id = action_audit_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getAudit_member_id() {
		return audit_member_id;
	}

	public void setAudit_member_id(String audit_member_id) {
		this.audit_member_id = audit_member_id;
	}

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getAudit_type() {
		return audit_type;
	}

	public void setAudit_type(String audit_type) {
		this.audit_type = audit_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}

	public String getNext_audit_member_id() {
		return next_audit_member_id;
	}

	public void setNext_audit_member_id(String next_audit_member_id) {
		this.next_audit_member_id = next_audit_member_id;
	}

}
