/*
 * Plain holder for one row of the two my-approval lists, with a getter and setter per field and no
 * logic; every value, the status and time included, is a String.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

/**
 * One row of 待我审批/我审批的: who asked (member_id), and audit_active "0" waiting, "1" agreed,
 * "2" refused. add_time is in seconds.
 */
public class MyApproveItemEntity {
	private String action_id;
	private String title;
	private String member_id;
	private String add_time;
	/**
	 * Compared as text, "0", "1" or "2", so checks use equals on the String rather than a number.
	 */
	private String audit_active;

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAudit_active() {
		return audit_active;
	}

	public void setAudit_active(String audit_active) {
		this.audit_active = audit_active;
	}
}
