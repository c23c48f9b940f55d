/*
 * Holds one page of approval records: the action_list items and a total kept as a String. The
 * total is not derived from the list size, and both stay null until set.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

import java.util.ArrayList;

public class ApproveRecordRusultDataEntity {
      private ArrayList<ApproveRecordItemEntity> action_list;
	  
	  private String total;

	public ArrayList<ApproveRecordItemEntity> getAction_list() {
		return action_list;
	}

	public void setAction_list(ArrayList<ApproveRecordItemEntity> action_list) {
		this.action_list = action_list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
	  
}
