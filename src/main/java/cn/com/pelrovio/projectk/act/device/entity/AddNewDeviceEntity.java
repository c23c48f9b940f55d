/*
 * Holds four form values in mutable fields: a type and a child type as ComonKeyValueEntity
 * objects, plus use_time and return_date as unparsed text; each accessor reads or writes one
 * field, and toString joins all four.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;

public class AddNewDeviceEntity {
	private ComonKeyValueEntity type ;
	private String use_time;
	private String return_date;
	private ComonKeyValueEntity childType;
	public String getUse_time() {
		return use_time;
	}
	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}
	public String getReturn_date() {
		return return_date;
	}
	public void setReturn_date(String return_date) {
		this.return_date = return_date;
	}
	public ComonKeyValueEntity getType() {
		return type;
	}
	public void setType(ComonKeyValueEntity type) {
		this.type = type;
	}
	
	public ComonKeyValueEntity getChildType() {
		return childType;
	}
	public void setChildType(ComonKeyValueEntity childType) {
		this.childType = childType;
	}
	/**
	 * String concatenation prints a null field as the word null, so an entity with only use_time
	 * set to "3" renders as AddNewDeviceEntity [type=null, use_time=3, return_date=null,
	 * childType=null].
	 */
	@Override
	public String toString() {
		return "AddNewDeviceEntity [type=" + type + ", use_time=" + use_time
				+ ", return_date=" + return_date + ", childType=" + childType
				+ "]";
	}
	
}
