package cn.com.pelrovio.projectk.act.approve.entity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

/**
 * 我审批的/待我审批的请求参数: need_audit "1" asks for the items waiting for me, "2" for those I
 * have handled. HttpHelpers.paresCostPremote sends the public fields.
 */
public class MyApproveParamsEntity {
	public String token;
	public String min_action_id;
	public String need_audit;

	public MyApproveParamsEntity(Context context) {
		token = Login_util.getInstance().getToken(context);
	}

	public void setMin_action_id(String min_action_id) {
		this.min_action_id = min_action_id;
	}

	public void setNeed_audit(String need_audit) {
		this.need_audit = need_audit;
	}

	/**
	 * Drops the paging cursor so the next request asks for the first page.
	 */
	public void clearData() {
		this.min_action_id = "";
	}
}
