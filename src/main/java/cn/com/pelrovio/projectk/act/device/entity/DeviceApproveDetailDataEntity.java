/*
 * Wraps one detail record, with flow_type and flow_audit_id as text beside a
 * DeviceApproveDetailInfoEntity in info; getInfo hands back the stored object itself, so edits
 * made through it show up here.
 */
package cn.com.pelrovio.projectk.act.device.entity;

public class DeviceApproveDetailDataEntity {
    private String  flow_type;
    
    public String getFlow_type() {
		return flow_type;
	}
	public void setFlow_type(String flow_type) {
		this.flow_type = flow_type;
	}
	private String flow_audit_id;
	public String getFlow_audit_id() {
		return flow_audit_id;
	}
	public void setFlow_audit_id(String flow_audit_id) {
		this.flow_audit_id = flow_audit_id;
	}
	private DeviceApproveDetailInfoEntity info;

	public DeviceApproveDetailInfoEntity getInfo() {
		return info;
	}

	public void setInfo(DeviceApproveDetailInfoEntity info) {
		this.info = info;
	}
}
