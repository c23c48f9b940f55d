/*
 * Carries one contract's full record. Raw codes such as status, crm_contract_type and
 * contract_pay_way sit beside their _str display labels and the client and business names. It
 * implements Serializable so it can travel in Intent extras or Bundles, and that works only if the
 * nested AuthEntity in auth_list is serializable too.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import cn.com.pelrovio.projectk.act.crm.business_opportunity.AuthEntity;

import java.io.Serializable;

public class PactDetailEntity implements Serializable {
	public String contract_id;
	public String title;
	public String no;
	public String client_id;
	public String contract_date;
	public String business_id;
	public String sales_member_id;
	public String sales_member_name;
	public String service_date_start;
	public String service_date_end;
	public String crm_contract_type;
	public String type_str;
	public String total_money;
	public String contract_pay_way;
	public String pay_way_str;
	public String introduction;
	public String b_qianyueren_name;
	public String a_qianyueren;
	public String b_qianyueren;
	public String b_jingbanren;
	public String saler_name;
	public String status;
	public String status_str;
	public String client_name;
	public String business_name;
	public String client_short_name;
	public String create_datetime;
	public String is_attention;

	public AuthEntity auth_list;
}
