/*
 * Carries the parameters of one approval action: the session token, the audit record id, the
 * active flag, the next auditor's id and the comment. The fields are public and also have getters
 * and setters, so callers may use either.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

public class ApproveAuditParamsEntity {

	public String token;
	public String action_audit_id;
	public String active;
	public String next_audit_member_id;
	public String content;

	/**
	 * The token is read once, at construction, from Login_util with the given context; a later
	 * login change is not reflected unless setToken is called.
	 */
	public ApproveAuditParamsEntity(Context context) {
		super();
		this.token = Login_util.getInstance().getToken(context);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAction_audit_id() {
		return action_audit_id;
	}

	public void setAction_audit_id(String action_audit_id) {
		this.action_audit_id = action_audit_id;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getNext_audit_member_id() {
		return next_audit_member_id;
	}

	public void setNext_audit_member_id(String next_audit_member_id) {
		this.next_audit_member_id = next_audit_member_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
