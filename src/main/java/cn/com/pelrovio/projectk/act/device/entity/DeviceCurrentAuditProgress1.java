package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * One level of a device application's approval: its place in the sequence (order), its kind
 * (type "2" is a joint signature) and its approvers keyed by member id.
 */
public class DeviceCurrentAuditProgress1 implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private int order;
    private LinkedHashMap<String, DeviceAuditMemberEntity> audit_member_id;

    public String getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public LinkedHashMap<String, DeviceAuditMemberEntity> getAudit_member_id() {
        return audit_member_id;
    }
}
