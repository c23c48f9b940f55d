/*
 * Serializable business-opportunity record passed between screens as an Intent extra;
 * AlterBusinessBasicInfoActivity resends its raw fields when saving one edit. The *_str fields sit
 * beside their raw counterparts (source, stage, status), and the shown code sends back only the
 * raw values.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.io.Serializable;

public class BasicInfoEntitiy implements Serializable {

	public String business_id;
	public String company_id;
	public String client_id;
	public String contact_id;
	public String service;
	public String source;
	public String star;
	public String create_time;
	public String update_time;
	public String create_datetime;
	public String project_name;
	public String source_str;
	public String no;
	public String stage_str;
	public String estimate_done_time;
	public String stage;
	public String sales_member_name;
	public String sales_member_id;
	public String client_short_name;
	public String estimate_money;
	public String status_str;
	public String introduction;
	public String type;
	public String get_time;
	public String is_attention;
	public String client_name;
	public String status;
	public AuthEntity auth_list;
}
