/*
 * Collects the request parameters for listing my approval records. The constructor reads the login
 * token through Login_util from the given Context and sets sorting to order "action_id_desc" with
 * ascOrDesc "desc". Filter fields stay null until they are set, and clearData can reset them to
 * empty strings while keeping the token and sort settings. The fields are public and are also
 * exposed through getters and setters.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

/**
 * 我所有的审批信息中的请求参数
 *
 */
public class GetMyAduitParamsEntity {
	public String token;
	public GetMyAduitParamsEntity(Context context){
		token = Login_util.getInstance().getToken(context);
		ascOrDesc = "desc";
		order = "action_id_desc";
	}
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String max_action_id;
	public String min_action_id;
	public String active;
	public String start_date;
	public String end_date;
	public String keywords;
	public String key;
	public String order;//参数此参数与ascOrDesc一起使用
	public String ascOrDesc;
	public String getAscOrDesc() {
		return ascOrDesc;
	}
	public void setAscOrDesc(String ascOrDesc) {
		this.ascOrDesc = ascOrDesc;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	/**
	 * The audit-named getter and setter read and write max_action_id, and the min pair below uses
	 * min_action_id, so both sets of names refer to one value.
	 */
	public String getMax_audit_id() {
		return max_action_id;
	}
	public void setMax_audit_id(String max_audit_id) {
		this.max_action_id = max_audit_id;
	}
	public String getMin_audit_id() {
		return min_action_id;
	}
	public void setMin_audit_id(String min_audit_id) {
		this.min_action_id = min_audit_id;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getAudit_active() {
		return audit_active;
	}
	public void setAudit_active(String audit_active) {
		this.audit_active = audit_active;
	}
	public String audit_active;
	
	public String getNeed_audit() {
		return need_audit;
	}

	public void setNeed_audit(String need_audit) {
		this.need_audit = need_audit;
	}

	public String need_audit;
	
	/**
	 * Resets filters to "" rather than null. It leaves token, order, ascOrDesc, audit_active,
	 * flow_id and action_active unchanged, so those carry over into the next search.
	 */
	public void clearData(){
		this.active = "";
		this.end_date = "";
		this.key = "";
		this.keywords = "";
		this.max_action_id = "";
		this.min_action_id = "";
		this.need_audit = "";
		this.start_date = "";
	}
	public String flow_id;

	public String getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}
	
	public String action_active;
	public String getAction_active() {
		return action_active;
	}

	public void setAction_active(String action_active) {
		this.action_active = action_active;
	}

	
}
