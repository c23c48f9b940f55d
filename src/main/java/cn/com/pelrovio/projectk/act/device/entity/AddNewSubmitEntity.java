/*
 * Carries four text fields, type_id, subtype_id, is_long and return_date, each with a plain getter
 * and setter; nothing is parsed or checked, so a flag or date is kept exactly as given and stays
 * null until set.
 */
package cn.com.pelrovio.projectk.act.device.entity;

public class AddNewSubmitEntity {
	private String type_id;
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	private String is_long;
	private String return_date;
	private String subtype_id;
	public String getIs_long() {
		return is_long;
	}
	public void setIs_long(String is_long) {
		this.is_long = is_long;
	}
	
	public String getReturn_date() {
		return return_date;
	}
	public void setReturn_date(String return_date) {
		this.return_date = return_date;
	}
	public String getSubtype_id() {
		return subtype_id;
	}
	public void setSubtype_id(String subtype_id) {
		this.subtype_id = subtype_id;
	}
	
}
