/*
 * Gson maps one server permission record onto this holder, which has five section values plus ids.
 * The same class also serves as a list row through `jurisdiction` and `name`.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

public class CustomerJurisdictionBean {
	public int contacts;
	public int client_info;
	public int attachments;
	public String company_id;
	public int contract;
	public int business;
	public int client_id;
	public int client_auth_id;
	public int jurisdiction = 2;//权限
	public String name = "";//名字
	public int type;
	public String update_time;
}
