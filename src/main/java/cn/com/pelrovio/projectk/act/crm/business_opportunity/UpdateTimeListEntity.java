/*
 * One business opportunity row as Gson fills it from the server reply, with every field kept as a
 * raw string. It is Serializable, so a whole row could travel in an Intent or Bundle; the fragment
 * shown passes only business_id.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.io.Serializable;

public class UpdateTimeListEntity implements Serializable {
	public String list_index;
	/**
	 * This value is sent as the business_id extra when the row is tapped, and it opens
	 * BusinessOpportunityDetailActivity.
	 */
	public String business_id;
	public String update_time;
	public String stage;
	public String status;
	public String status_str;
	public String stage_str;
	public String source;
	public String source_str;
	public String type;
	public String no;
	public String project_name;
	public String estimate_done_time;
	public String estimate_done_year;
	public String estimate_done_quarter;
	public String estimate_done_month;
	public String estimate_money;
	public String client_name;
	public String sales_member_id;
	public String is_attention;
	public String contact_id;
	public String company_id;
	public String create_datetime;
	public String create_time;
	public String client_id;
	public String introduction;
	public String star;//星级
	public String client_short_name;//简称
	public String service;//服务
}
