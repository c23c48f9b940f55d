/*
 * Pairs a list of ApproveInfoEntity audit records with an int total. The list starts null and the
 * total starts at 0 until they are set.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.util.ArrayList;

public class MyApproveEntity  {
	private ArrayList<ApproveInfoEntity> audit_list ;
	private int total;
	public ArrayList<ApproveInfoEntity> getAudit_list() {
		return audit_list;
	}
	public void setAudit_list(ArrayList<ApproveInfoEntity> audit_list) {
		this.audit_list = audit_list;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	
}
