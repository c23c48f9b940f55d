/*
 * Request parameters carrying two action ids, a send way and an extra email, plus the login token.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

public class PremoteParamsEntity {
	
	/**
	 * Reads the token through Login_util from the given Context at construction. The other fields
	 * stay null until their setters are called or the public fields are assigned.
	 */
	public PremoteParamsEntity(Context context){
		token = Login_util.getInstance().getToken(context);
	}
	
	public String flow_action_id;
	public String workflow_action_id;
	public String send_way;
	public String extra_email;
	public String token;
	
	public String getWorkflow_action_id() {
		return workflow_action_id;
	}
	public void setWorkflow_action_id(String workflow_action_id) {
		this.workflow_action_id = workflow_action_id;
	}
	public String getFlow_action_id() {
		return flow_action_id;
	}
	public void setFlow_action_id(String flow_action_id) {
		this.flow_action_id = flow_action_id;
	}
	public String getSend_way() {
		return send_way;
	}
	public void setSend_way(String send_way) {
		this.send_way = send_way;
	}
	public String getExtra_email() {
		return extra_email;
	}
	public void setExtra_email(String extra_email) {
		this.extra_email = extra_email;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	

}
