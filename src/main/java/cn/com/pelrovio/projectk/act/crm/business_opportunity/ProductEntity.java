/*
 * Holds one product line of a business opportunity as Gson fills it from ProductJson's data. Every
 * field is a String, so callers must parse numeric ids themselves, as ProductFragment does with
 * Integer.valueOf.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.io.Serializable;

public class ProductEntity implements Serializable {
	public String id;
	public String product_id;
	public String deal_price;
	public String price;
	public String product_name;
	public String num;
	public String business_id;
	public String contract_id;
	public String category_name;
	public String category_name1;
	public String total_price;
	public String intro;
	public String unit;
	public String member_id;
	public String create_time;
	public String company_id;
	public String client_id;
}
