/*
 * Collects the request parameters for fetching application records. The constructor reads the
 * login token from Login_util using the Context, sets order "action_id_desc" and ascOrDesc "desc",
 * and marks the query as drafts or non-drafts. Page, date, keyword, type and flow filters are set
 * afterwards, and clearData empties the date, keyword and id-range filters before a new search.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.init.Login_util;

/**
 * 获取申请记录的请求参数
 *
 */
public class GetRecordParamsEntity {
	private String page;
	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	/**
	 * Exactly one of draft and not_draft becomes "1" and the other stays null. For example, new
	 * GetRecordParamsEntity(ctx, true) gives draft "1" and not_draft null.
	 */
	public GetRecordParamsEntity(Context context,boolean isDraft){
		token = Login_util.getInstance().getToken(context);
		ascOrDesc = "desc";
		if(isDraft){
			draft = "1";
		}else{
			not_draft = "1";
		}
		order = "action_id_desc";
	}
	public String token;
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
	public String order;
	public String draft;
	public String not_draft;
	
	
	public String getMax_action_id() {
		return max_action_id;
	}
	public void setMax_action_id(String max_action_id) {
		this.max_action_id = max_action_id;
	}
	public String getMin_action_id() {
		return min_action_id;
	}
	public void setMin_action_id(String min_action_id) {
		this.min_action_id = min_action_id;
	}
	/**
	 * The audit-named accessors share max_action_id and min_action_id with the action-named ones
	 * above, so setting either name changes the same value.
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
	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public String getAction_type_id() {
		return action_type_id;
	}

	public void setAction_type_id(String action_type_id) {
		this.action_type_id = action_type_id;
	}

	public String action_type_id;

	public String flow_id;

	public String getFlow_id() {
		return flow_id;
	}
	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}
	public String getAscOrDesc() {
		return ascOrDesc;
	}
	public void setAscOrDesc(String ascOrDesc) {
		this.ascOrDesc = ascOrDesc;
	}
	public String ascOrDesc;
	
	/**
	 * Sets five filters to "" and leaves page, active, draft, not_draft, action_type_id, flow_id,
	 * token and the sort settings as they were.
	 */
	public void clearData(){
		this.end_date = "";
		this.keywords = "";
		this.max_action_id = "";
		this.min_action_id = "";
		this.start_date = "";
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getNot_draft() {
		return not_draft;
	}
	public void setNot_draft(String not_draft) {
		this.not_draft = not_draft;
	}
}
