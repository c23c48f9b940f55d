/*
 * Holds one approval record of a flow action as plain strings, tied to its flow and action ids and
 * carrying audit type, level, member id, status flags and add time. Unlike the two menu-state
 * classes, it does not implement Serializable, and its add_time accessors match the field name.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

public class ApproveInfoEntity 
{
	/**
	 * Every field is a String that defaults to null, and no setter checks its input, so empty or
	 * missing values pass through unchanged.
	 */
	private 		String 		flow_audit_id;
	private 		String 		flow_action_id;
	private         String      flow_id;
	private	        String 		audit_type;
	/**
	 * audit_level is text, so any ordering of levels must be done by the caller after parsing.
	 */
	private			String 		audit_level;
	private			String 		member_id;
	private			String 		audit_active;
	private 		String      add_time;
	private			String      title;
	private			String      active;
	private			String      action_type_id;

	
	public String getFlow_audit_id()
	{
		return flow_audit_id;
	}
	public void setFlow_audit_id(String flow_audit_id)
	{
		this.flow_audit_id = flow_audit_id;
	}
	
	public String getAudit_type()
	{
		return audit_type;
	}
	public void setAudit_type(String audit_type)
	{
		this.audit_type = audit_type;
	}
	public String getAudit_level()
	{
		return audit_level;
	}
	public void setAudit_level(String audit_level) 
	{
		this.audit_level = audit_level;
	}
	public String getAudit_active()
	{
		return audit_active;
	}
	
	public void setAudit_active(String audit_active)
	{
		this.audit_active = audit_active;
	}
	public String getFlow_action_id()
	{
		return flow_action_id;
	}
	public void setFlow_action_id(String flow_action_id)
	{
		this.flow_action_id = flow_action_id;
	}
	public String getFlow_id() 
	{
		return flow_id;
	}
	public void setFlow_id(String flow_id) 
	{
		this.flow_id = flow_id;
	}
	public String getMember_id()
	{
		return member_id;
	}
	public void setMember_id(String member_id)
	{
		this.member_id = member_id;
	}
	public String getAdd_time()
	{
		return add_time;
	}
	public void setAdd_time(String add_time)
	{
		this.add_time = add_time;
	}
	
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getActive()
	{
		return active;
	}
	public void setActive(String active) 
	{
		this.active = active;
	}
	public String getAction_type_id()
	{
		return action_type_id;
	}
	public void setAction_type_id(String action_type_id) 
	{
		this.action_type_id = action_type_id;
	}
	
}
