/*
 * Carries five text fields, goods_id, type_id, subtype_id, is_long and return_date, each with a
 * plain getter and setter. It matches AddNewSubmitEntity field for field apart from the added
 * goods_id, and no value is parsed or checked, so each stays null until set.
 */
package cn.com.pelrovio.projectk.act.device.entity;

public class NewSubmitEntity {
	private String goods_id;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	private String subtype_id ;
	public String getSubtype_id() {
		return subtype_id;
	}
	public void setSubtype_id(String subtype_id) {
		this.subtype_id = subtype_id;
	}
	private String is_long ;
	public String getIs_long() {
		return is_long;
	}
	public void setIs_long(String is_long) {
		this.is_long = is_long;
	}
	private String return_date ;
	public String getReturn_date() {
		return return_date;
	}
	public void setReturn_date(String return_date) {
		this.return_date = return_date;
	}
	private String type_id;

	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	
}
