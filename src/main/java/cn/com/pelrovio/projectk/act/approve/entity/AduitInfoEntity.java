/*
 * Holds one audit entry (who audited, the audit type, the comment text and the last update time)
 * as plain strings that are stored and returned unchanged, with no parsing or validation, and stay
 * null until set.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

public class AduitInfoEntity {
	private String audit_member_id;
	private String audit_type;
	private String content;
	private String last_update_time;

	public String getAudit_member_id() {
		return audit_member_id;
	}

	public void setAudit_member_id(String audit_member_id) {
		this.audit_member_id = audit_member_id;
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

}
