package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;

/**
 * One device in an application's apply_info: its type and subtype names, the asset number once
 * one is assigned, and whether it is kept for good (is_long "0") or lent until return_date ("1").
 */
public class DeviceDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String subtype;
    private String assets_number;
    private String is_long;
    private String return_date;

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getAssets_number() {
        return assets_number;
    }

    public String getIs_long() {
        return is_long;
    }

    public String getReturn_date() {
        return return_date;
    }
}
