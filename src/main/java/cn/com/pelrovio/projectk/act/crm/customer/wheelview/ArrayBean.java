/*
 * Plain data holder for one wheel entry: a display name, nested child entries, and optional city,
 * province and client type fields.
 */
package cn.com.pelrovio.projectk.act.crm.customer.wheelview;

import java.util.ArrayList;

public class ArrayBean  {
	public ArrayList<ArrayBean> child;
	public String name;
	/****customer_view***/
	public String cityId;
	public String provinceId;
	/****customer_view***/
	
	public int client_type_id;
	public String client_type_name;
}
