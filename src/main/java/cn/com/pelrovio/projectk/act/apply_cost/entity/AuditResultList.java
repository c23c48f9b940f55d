/*
 * A plain Serializable bean of four text fields with getters and setters and no logic.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 一个审批人的审批结果（current_audit_process 中 audit_member_id 的值）
 */
public class AuditResultList implements Serializable {
	/**
	 * Fixes the serialized class version rather than letting it be computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String active;
	private String audit_type;
	private String content;
	private String last_update_time;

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
}
