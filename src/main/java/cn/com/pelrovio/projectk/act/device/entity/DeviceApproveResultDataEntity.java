/*
 * Pairs audit_list, a page of GetArrpoveRecordListDataItemEntity rows, with count, a total held as
 * text; the two are set separately, so count need not equal audit_list.size().
 */
package cn.com.pelrovio.projectk.act.device.entity;

import java.util.ArrayList;

public class DeviceApproveResultDataEntity {
	private ArrayList<GetArrpoveRecordListDataItemEntity> audit_list;
	public ArrayList<GetArrpoveRecordListDataItemEntity> getAudit_list() {
		return audit_list;
	}
	public void setAudit_list(ArrayList<GetArrpoveRecordListDataItemEntity> audit_list) {
		this.audit_list = audit_list;
	}
	private String count;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
