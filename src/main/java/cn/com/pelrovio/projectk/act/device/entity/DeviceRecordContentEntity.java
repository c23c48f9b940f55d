package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The content of a device application: the devices asked for and the applicant's remark.
 */
public class DeviceRecordContentEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<DeviceDetailEntity> apply_info;
    private String remark;

    public ArrayList<DeviceDetailEntity> getApply_info() {
        return apply_info;
    }

    public String getRemark() {
        return remark;
    }
}
