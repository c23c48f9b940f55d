/*
 * Serializable record of one contract payment, with every field kept as a string.
 * ReceivableRecordsAdapter reads pay_date, is_ticket, money and period_index from it to build each
 * row.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import java.io.Serializable;

public class PaymentEntity implements Serializable{
	public String get_member_id;
	public String contract_id;
	public String payment_id;
	public String company_id;
	public String is_back;
	public String intro;
	public String create_time;
	public String period;
	public String is_ticket;
	public String type;
	public String member_id;
	public String money;
	public String create_datetime;
	public String pay_date;
	public String pay_way_str;
	public String get_member_name;
	public String pay_way;
	public String plan_pay_date;
	public String period_index;
	public String collection_money;
}
