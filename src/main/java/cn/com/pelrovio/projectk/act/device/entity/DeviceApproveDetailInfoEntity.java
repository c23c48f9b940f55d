/*
 * Holds the full body of one record: identifiers, times and flags as text, a
 * DeviceRecordContentEntity for the content, a waiting_audit list and an ordered
 * current_audit_process map. Every accessor reads or writes one field directly, and the collection
 * getters return the stored list and map themselves, so a caller's edits change this entity.
 * Fields stay null, or 0 for active, until a setter runs.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DeviceApproveDetailInfoEntity {
  private String flow_action_id;
	
  public String getFlow_action_id() {
	return flow_action_id;
}

public void setFlow_action_id(String flow_action_id) {
	this.flow_action_id = flow_action_id;
}

private String company_id ;
	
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

	private String flow_id;
	
	public String getFlow_id() {
	return flow_id;
}

public void setFlow_id(String flow_id) {
	this.flow_id = flow_id;
}

	/**
	 * Times such as add_time and last_update_time are kept as unparsed strings, so callers must
	 * convert them before comparing or formatting.
	 */
	private String add_time;
	
	public String getAdd_time() {
	return add_time;
}

public void setAdd_time(String add_time) {
	this.add_time = add_time;
}

	private String flow_type_id;
	
	public String getFlow_type_id() {
	return flow_type_id;
}

public void setFlow_type_id(String flow_type_id) {
	this.flow_type_id = flow_type_id;
}

	private DeviceRecordContentEntity content;
	
	public DeviceRecordContentEntity getContent() {
		return content;
	}

	public void setContent(DeviceRecordContentEntity content) {
		this.content = content;
	}

	/**
	 * An int, so an unset entity reads 0 rather than null, and a missing value cannot be told
	 * apart from a real 0.
	 */
	private int active;
	
	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
	private String audit_level;

	
	public String getAudit_level() {
		return audit_level;
	}

	public void setAudit_level(String audit_level) {
		this.audit_level = audit_level;
	}
	private String last_update_time;
	
	public String getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}
	private String source;
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	private String is_deal;
	
	public String getIs_deal() {
		return is_deal;
	}

	public void setIs_deal(String is_deal) {
		this.is_deal = is_deal;
	}
	private String sn;
	
	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
	private String audit_member_id;
	
	public String getAudit_member_id() {
		return audit_member_id;
	}

	public void setAudit_member_id(String audit_member_id) {
		this.audit_member_id = audit_member_id;
	}
	private String flow_audit_id;
	
	public String getFlow_audit_id() {
		return flow_audit_id;
	}

	public void setFlow_audit_id(String flow_audit_id) {
		this.flow_audit_id = flow_audit_id;
	}
	/**
	 * Entries keep the order the list was filled in; the field is null until setWaiting_audit
	 * runs, so iterating an unset entity throws NullPointerException.
	 */
	private ArrayList<String> waiting_audit;
	
	public ArrayList<String> getWaiting_audit() {
		return waiting_audit;
	}

	public void setWaiting_audit(ArrayList<String> waiting_audit) {
		this.waiting_audit = waiting_audit;
	}
	private String audit_active;
	
	public String getAudit_active() {
		return audit_active;
	}

	public void setAudit_active(String audit_active) {
		this.audit_active = audit_active;
	}
	
	private String member_avatar;
	
	 public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}
    private String member_name;
	
	   public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
    /**
     * A LinkedHashMap keeps keys in insertion order, so iterating current_audit_process replays
     * steps in the order they were put; keys added as "1", "2", "3" come back in that order
     * whatever their hash values.
     */
    private LinkedHashMap<String, DeviceCurrentAuditProgress1> current_audit_process;
	
	public LinkedHashMap<String, DeviceCurrentAuditProgress1> getCurrent_audit_process() {
		return current_audit_process;
	}

	public void setCurrent_audit_process(
			LinkedHashMap<String, DeviceCurrentAuditProgress1> current_audit_process) {
		this.current_audit_process = current_audit_process;
	}
	

}
