/*
 * Carries four text values about a refusal: a member id, an audit type, free content and a last
 * update time. Each getter returns its field unchanged and each setter overwrites it, and all
 * fields start null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

public class RefuseInfoEntity implements Serializable{
	private String member_id;
	private String audit_type;
	private String content;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String last_update_time;
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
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
