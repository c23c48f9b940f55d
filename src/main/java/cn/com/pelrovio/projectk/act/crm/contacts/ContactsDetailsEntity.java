/*
 * Full record for one contact, with every field as a string. It is Serializable so it can travel
 * as an intent extra, as AlterContactsBasicInfoActivity receives it under "detailsEntity". That
 * screen sends most of these fields back to the edit endpoint, with birthday_date going out as
 * birthday.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import java.io.Serializable;

public class ContactsDetailsEntity implements Serializable {
	
	public String address;
	public String zip;

	public String birthday;
	public String birthday_date;
	public String posts;// 岗位
	public String posts_name;// 岗位内容
	public String sex_name;// 性别内容
	public String sex;// 性别
	public String friendly;// 关系
	public String purchase;// 采购权
	public String purchase_name;// 采购权 内容
	public String influence;// 影响权
	
	
	public String birthday_moth;
	public String birthday_day;
	

	
	public String member_id;
	public String member_num;
	public String email;
	public String avatar;
	public String member_name;
	public String phone;
	public String fax;
	public String qq;
	public String mobile;
	public String info;
	public String company_name;
	public String company_address;
	public String department_name;
	public String position_name;
	public String client_short_name;
	public String salescrm_contacts_id;
	public String client_name;

	public String client_id;
	public String company_id;
	public String domain;
	public String superior_id;
	public String time_add_date;
	public String time_update_date;
	
	public String member_name_initial;
	public String member_name_quanpin;

}
