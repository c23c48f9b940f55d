/*
 * Wraps the list of items awaiting approval; it is the payload type that WaitToApproveResult plugs
 * into BaseResultEntity.
 */
package cn.com.pelrovio.projectk.act.wait_to_do.entity;

import java.util.ArrayList;

public class WaitToApproveDataEntity {
	private ArrayList<WaitToApproveListItemEntity> auditing_list;

	public ArrayList<WaitToApproveListItemEntity> getAuditing_list() {
		return auditing_list;
	}

	public void setAuditing_list(ArrayList<WaitToApproveListItemEntity> auditing_list) {
		this.auditing_list = auditing_list;
	}

}
