/*
 * Carries one device subcategory's id and display name. It has getters only, so its fields are
 * filled when the server's category data is deserialized.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;

/**
 * A device subcategory of a DeviceTypeEntity.
 */
public class DeviceSubTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String subtype_id;
    private String name;

    public String getSubtype_id() {
        return subtype_id;
    }

    public String getName() {
        return name;
    }
}
