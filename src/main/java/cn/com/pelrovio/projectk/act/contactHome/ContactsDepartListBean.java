/*
 * Holds one department record (ids, name, depth, ordering, leader, membership flag, status and
 * creation time), with optional attached member and contact objects and a raw child array, exposed
 * through plain getters and setters with no logic of its own.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.io.Serializable;

import org.json.JSONArray;

public class ContactsDepartListBean  implements Serializable{

	/**
	 * All ids are kept as Strings, so callers compare them with equals, as the department list
	 * does with "0".
	 */
	private String department_id;
	private String department_pid;
	private String company_id;
	private String department_name;
	/**
	 * Stored as an int, unlike the string id and order fields.
	 */
	private int deep_level;
	/**
	 * Kept as a String, so sorting on it is textual unless a caller converts it.
	 */
	private String department_order;
	private String department_leader_id;
	private String department_leader_name;
	/**
	 * A String rather than a boolean; the bean does no conversion, so callers must interpret the
	 * value.
	 */
	private String is_department_member;
	private int status; 
	/**
	 * Stored as a long; this class fixes no unit.
	 */
	private long create_time;
	private String department_subset; //sub_department
	/**
	 * Attached objects set separately through the setters; the bean never fills them itself.
	 */
	private Member_id_info member_id_info;
	private ContactsBean  contactsBean;
	
   /**
    * Kept as an unparsed JSONArray; the getter returns the same instance, so edits through it
    * change the bean.
    */
   private JSONArray childs;
	
	
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public String getDepartment_subset() {
		return department_subset;
	}
	public void setDepartment_subset(String department_subset) {
		this.department_subset = department_subset;
	}


	public Member_id_info getMember_id_info() {
		return member_id_info;
	}
	public void setMember_id_info(Member_id_info member_id_info) {
		this.member_id_info = member_id_info;
	}
	public ContactsBean getContactsBean() {
		return contactsBean;
	}
	public void setContactsBean(ContactsBean contactsBean) {
		this.contactsBean = contactsBean;
	}
	public String getDepartment_leader_id() {
		return department_leader_id;
	}
	public void setDepartment_leader_id(String department_leader_id) {
		this.department_leader_id = department_leader_id;
	}
	public String getDepartment_id() {
		return department_id;
	}
	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}
	public String getDepartment_pid() {
		return department_pid;
	}
	public void setDepartment_pid(String department_pid) {
		this.department_pid = department_pid;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public int getDeep_level() {
		return deep_level;
	}
	public void setDeep_level(int deep_level) {
		this.deep_level = deep_level;
	}
	public String getDepartment_order() {
		return department_order;
	}
	public void setDepartment_order(String department_order) {
		this.department_order = department_order;
	}
	public String getDepartment_leader_name() {
		return department_leader_name;
	}
	public void setDepartment_leader_name(String department_leader_name) {
		this.department_leader_name = department_leader_name;
	}
	public String getIs_department_member() {
		return is_department_member;
	}
	public void setIs_department_member(String is_department_member) {
		this.is_department_member = is_department_member;
	}
	public JSONArray getChilds() {
		return childs;
	}
	public void setChilds(JSONArray childs) {
		this.childs = childs;
	}
	 
}
