/*
 * Holds one customer's detail record as plain public fields, plus two nested types: one with an
 * int for each area of the record and one with two member lists.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.io.Serializable;
import java.util.List;

public class CrmCustomerDetailBean implements Serializable {
	/**
	 * Only address and address_detail start as empty strings. Every other String field starts as
	 * null until it is set.
	 */
	public String address="";
	public String address_detail="";
	public int client_category_id;
	public String client_number;
	public String client_child_type_id;
	public String client_child_type_name;
	public String client_type_id;
	public String client_type_name;
	public int company_id;
	public String create_time;
	public String fax; 
	public int client_id;
	public int industry_id;
	public String industry_name;             
	public String city_id;
	public String city_name;
	public String introduction;
	public String latitude;
	public String longitude;
	public int member_id;
	public String client_name;
	public String client_short_name;
	public String tel;
	public int sales_member_id;	
	public int province_id;
	public String province_name;
	public int status;
	public int subsectors_id;
	public String subsectors_name;
	public String sales_update_time;
	public int staff_size_id;
	public String staff_size_name;
	public String update_time;
	public String url;
	/**
	 * auth_list and authlist are two separate Auth fields. Nothing here copies or links one to the
	 * other.
	 */
	public Auth auth_list;
	public Auth authlist;
	public int is_atention;
	public AuthMemberInfo auth_member_info;

	/**
	 * AuthMemberInfo is a non-static inner class, so each instance holds a reference to its
	 * enclosing CrmCustomerDetailBean.
	 */
	class AuthMemberInfo implements Serializable {
		public List<Member_id_info> business_member;
		public List<Member_id_info> support_member;
	}

	/**
	 * Auth is a static nested class, so it can be created without an enclosing bean.
	 */
	public static class Auth implements Serializable {

		
		public int client_info;
		public int business;
		public int contract;
		public int contacts;
		public int attachments;

	}

}
