package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A device category with its subcategories, as the device category list returns it.
 */
public class DeviceTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type_id;
    private String name;
    private ArrayList<DeviceSubTypeEntity> subtypes;

    public String getType_id() {
        return type_id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DeviceSubTypeEntity> getSubtypes() {
        return subtypes;
    }
}
