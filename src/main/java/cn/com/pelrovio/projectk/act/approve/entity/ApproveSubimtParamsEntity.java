/*
 * Collects the fields of a new approval request: the constructor fills token from Login_util, and
 * the setters fill the rest before the object is sent.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

/**
 * 提交审批申请的请求参数. HttpHelpers.paresCostPremote sends the public fields; extra_file is the
 * uploaded attachments as a JSON array.
 */
public class ApproveSubimtParamsEntity {
	public String token;
	public String title;
	public String content;
	public String next_audit_member_id;
	/**
	 * A String, not a list: the caller turns the attachments into JSON text first.
	 */
	public String extra_file;

	public ApproveSubimtParamsEntity(Context context) {
		token = Login_util.getInstance().getToken(context);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNext_audit_member_id(String next_audit_member_id) {
		this.next_audit_member_id = next_audit_member_id;
	}

	public void setExtra_file(String extra_file) {
		this.extra_file = extra_file;
	}
}
