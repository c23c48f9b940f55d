/*
 * Represents one row of an approval list: ids, level, times, department, names, remark and asset
 * number as plain strings, plus a DeviceRecordContentEntity in content. Each getter and setter
 * touches only its own field, with no parsing, validation or defaults, so every field is null
 * until set.
 */
package cn.com.pelrovio.projectk.act.device.entity;

public class GetArrpoveRecordListDataItemEntity {
	private String flow_audit_id;
	public String getFlow_audit_id() {
		return flow_audit_id;
	}
	public void setFlow_audit_id(String flow_audit_id) {
		this.flow_audit_id = flow_audit_id;
	}
	private String company_id;
	
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	private String member_id;
	
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	private String flow_action_id;
	 
	public String getFlow_action_id() {
		return flow_action_id;
	}
	public void setFlow_action_id(String flow_action_id) {
		this.flow_action_id = flow_action_id;
	}
	private String flow_type_id;
	
	public String getFlow_type_id() {
		return flow_type_id;
	}
	public void setFlow_type_id(String flow_type_id) {
		this.flow_type_id = flow_type_id;
	}
	/**
	 * Held as a String here, so a value such as "1" is compared as text, whereas
	 * DeviceAuditMemberEntity and DeviceApproveDetailInfoEntity keep active as an int.
	 */
	private String active;
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	private String audit_type;
	
	public String getAudit_type() {
		return audit_type;
	}
	public void setAudit_type(String audit_type) {
		this.audit_type = audit_type;
	}
	private String audit_level;

	public String getAudit_level() {
		return audit_level;
	}
	public void setAudit_level(String audit_level) {
		this.audit_level = audit_level;
	}
	/**
	 * Text, not the long used in DeviceAuditMemberEntity, so moving a time between the two needs
	 * an explicit parse.
	 */
	private String last_update_time;
	
	public String getLast_update_time() {
		return last_update_time;
	}
	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}
	/**
	 * Uses the same DeviceRecordContentEntity type as DeviceApproveDetailInfoEntity.content, so
	 * one content object can be set on both.
	 */
	private DeviceRecordContentEntity content;

	public DeviceRecordContentEntity getContent() {
		return content;
	}
	public void setContent(DeviceRecordContentEntity content) {
		this.content = content;
	}
	private String add_time;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	private String department;
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	/**
	 * flow_type and flow_active are independent of flow_action_id and flow_type_id, and nothing
	 * here keeps the four consistent.
	 */
	private String flow_type;
	public String getFlow_type() {
		return flow_type;
	}
	public void setFlow_type(String flow_type) {
		this.flow_type = flow_type;
	}
	private String member_name;
	
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	private String flow_active;
	
	public String getFlow_active() {
		return flow_active;
	}
	public void setFlow_active(String flow_active) {
		this.flow_active = flow_active;
	}
	/**
	 * Date text stored exactly as set, with no format check.
	 */
	private String apply_date;
    
    public String getApply_date() {
		return apply_date;
	}
	public void setApply_date(String apply_date) {
		this.apply_date = apply_date;
	}
	private String remark;
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	private String assets_number;

	public String getAssets_number() {
		return assets_number;
	}
	public void setAssets_number(String assets_number) {
		this.assets_number = assets_number;
	}

   

}
