/*
 * Holds a list of audits in audit_list plus a total kept as a String. The total is independent of
 * the list size, and both stay null until set.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

import java.util.ArrayList;

public class MyApproveResultDataEntity {
	private ArrayList<MyApproveItemEntity> audit_list;

	private String total;

	public ArrayList<MyApproveItemEntity> getAudit_list() {
		return audit_list;
	}

	public void setAudit_list(ArrayList<MyApproveItemEntity> audit_list) {
		this.audit_list = audit_list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
