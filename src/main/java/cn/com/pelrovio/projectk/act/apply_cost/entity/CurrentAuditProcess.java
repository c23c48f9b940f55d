/*
 * Serializable record of the next approval step: a type string, an order string and a
 * LinkedHashMap from string keys to AuditResultList, which keeps its entries in insertion order.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 下一级审批人
 *
 */
public class CurrentAuditProcess implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String type;
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the stored map itself, which is null until setAudit_member_id is called.
	 */
	public LinkedHashMap<String, AuditResultList> getAudit_member_id() {
		return audit_member_id;
	}

	public void setAudit_member_id(
			LinkedHashMap<String, AuditResultList> audit_member_id) {
		this.audit_member_id = audit_member_id;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	private LinkedHashMap<String, AuditResultList> audit_member_id;
	private String order;
}
