/*
 * One purchase-authority entry: its id, company and member ids, name and update time.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

public class PurchaseEntity {

	public String purchase_auth_id;
	public String company_id;
	public String member_id;
	public String name;
	public String update_time;

}
