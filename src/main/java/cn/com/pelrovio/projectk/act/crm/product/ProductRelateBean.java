/*
 * Serializable holder of public fields: several int ids and flags, a ProductEntity and a
 * ProductBean, and two URL strings, with -1, 0 and empty-string defaults.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import cn.com.pelrovio.projectk.act.crm.business_opportunity.ProductEntity;

import java.io.Serializable;

public class ProductRelateBean implements Serializable
{
	public int eidt_type = -1;
	public int product_id;
	public int type;
	public String idName="";
	public int id=0;
	public int auth_type;
	public int otherId = -1;
	public ProductEntity productEntity;
	public ProductBean productbean;
	public String delUrl = "";
	public String addOrModifyUrl = "";

}
