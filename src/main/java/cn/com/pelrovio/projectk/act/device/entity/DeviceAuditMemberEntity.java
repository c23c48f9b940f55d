/*
 * Holds one audit entry: active as an int, audit_type and content as text, and last_update_time as
 * a long, so unset numbers read 0 and unset text reads null.
 */
package cn.com.pelrovio.projectk.act.device.entity;

public class DeviceAuditMemberEntity {
    private int active;
    public int getActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}
	private String audit_type;
    public String getAudit_type() {
		return audit_type;
	}
	public void setAudit_type(String audit_type) {
		this.audit_type = audit_type;
	}
	/**
	 * A primitive long, unlike the String times in the other entities, so it compares numerically
	 * without parsing.
	 */
	private long last_update_time;
    
    public long getLast_update_time() {
		return last_update_time;
	}
	public void setLast_update_time(long last_update_time) {
		this.last_update_time = last_update_time;
	}
	private String content;

    public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
