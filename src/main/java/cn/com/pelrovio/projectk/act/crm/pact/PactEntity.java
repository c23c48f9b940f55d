/*
 * Summary row for one contract in a list, with its money, status, type and pay way held as display
 * strings.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

public class PactEntity {
	public String contract_id;
	public String create_datetime;
	public String collection_money;
	public String pay_way_str;
	public String title;
	public String status_str;
	public String total_money;
	public String type_str;
}
