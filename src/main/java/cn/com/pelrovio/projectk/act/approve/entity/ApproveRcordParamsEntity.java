package cn.com.pelrovio.projectk.act.approve.entity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

/**
 * 审批记录的请求参数. HttpHelpers.paresCostPremote sends the public fields.
 */
public class ApproveRcordParamsEntity {
	public String token;
	public String min_action_id;

	public ApproveRcordParamsEntity(Context context) {
		token = Login_util.getInstance().getToken(context);
	}

	public void setMin_action_id(String min_action_id) {
		this.min_action_id = min_action_id;
	}

	/**
	 * Drops the paging cursor so the next request asks for the first page.
	 */
	public void clearData() {
		this.min_action_id = "";
	}
}
