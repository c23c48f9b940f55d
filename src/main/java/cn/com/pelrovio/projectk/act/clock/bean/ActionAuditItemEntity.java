/*
 * Public-field holder of an approval type code and the approver's member id.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

/**
 * 记录审批的对象：类型和编号
 */
public class ActionAuditItemEntity {
	public int type;
	public String audit_member_id;
}
