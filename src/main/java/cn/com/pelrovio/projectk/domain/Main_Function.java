/*
 * Holds one serializable entry, with getters and setters for most fields, public fields for the
 * rest, and a toString that reports its state. f_id serves as its xUtils primary key.
 */
package cn.com.pelrovio.projectk.domain;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Main_Function implements Serializable {
	
	@Id
	String f_id;
	int f_imageId;
	String f_invokeTo;
	/**
	 * f_name is an int, while f_name_str is a separate String field; toString prints both.
	 */
	int f_name;
	String f_name_str;
	String f_msnNum;
	String f_name_tag;
	String f_image_tag;
	String packgeName;
	String downloadUrl;
	int order_id;
	/**
	 * Of these five public fields, only imResId has accessors, and toString prints none of them.
	 */
	public int imResId;
	public String type;
	public String subtype;
	public String app_link;
	public String app_logo;
	
	public String getF_id() {
		return f_id;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public int getF_imageId() {
		return f_imageId;
	}
	public void setF_imageId(int f_imageId) {
		this.f_imageId = f_imageId;
	}
	public String getF_invokeTo() {
		return f_invokeTo;
	}
	public void setF_invokeTo(String f_invokeTo) {
		this.f_invokeTo = f_invokeTo;
	}
	public int getF_name() {
		return f_name;
	}
	public void setF_name(int f_name) {
		this.f_name = f_name;
	}
	public String getF_name_str() {
		return f_name_str;
	}
	/**
	 * The parameter is named f_name but its value is stored into f_name_str; f_name itself is left
	 * unchanged.
	 */
	public void setF_name_str(String f_name) {
		this.f_name_str = f_name;
	}
	public String getF_msnNum() {
		return f_msnNum;
	}
	public void setF_msnNum(String f_msnNum) {
		this.f_msnNum = f_msnNum;
	}
	public String getF_name_tag() {
		return f_name_tag;
	}
	public void setF_name_tag(String f_name_tag) {
		this.f_name_tag = f_name_tag;
	}
	public String getF_image_tag() {
		return f_image_tag;
	}
	public void setF_image_tag(String f_image_tag) {
		this.f_image_tag = f_image_tag;
	}
	public String getPackgeName() {
		return packgeName;
	}
	public void setPackgeName(String packgeName) {
		this.packgeName = packgeName;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public int getOrder_id() {
		return order_id;
	}
	public int getImResId() {
		return imResId;
	}
	public void setImResId(int imResId) {
		this.imResId = imResId;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	/**
	 * Lists the accessor-backed fields in a fixed order that differs from their declaration order.
	 */
	@Override
	public String toString() {
		return "Main_Function [f_id=" + f_id + ", f_name=" + f_name + ", f_name_str=" + f_name_str
				+ ", f_name_tag=" + f_name_tag + ", f_imageId=" + f_imageId
				+ ", f_image_tag=" + f_image_tag + ", f_invokeTo=" + f_invokeTo
				+ ", f_msnNum=" + f_msnNum + ", packgeName=" + packgeName
				+ ", downloadUrl=" + downloadUrl + ", order_id=" + order_id
				+ "]";
	} 
	
}
