package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;

/**
 * One device (goods) held by a member, as the device list and the goods detail return it.
 * last_use_time is in seconds; in_flow is 0 when no return, transfer or scrap flow runs.
 */
public class DeviceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goods_id;
    private String assets_number;
    private String brand;
    private String type_id;
    private String type;
    private String subtype_id;
    private String subtype;
    private String is_long;
    private String return_date;
    private String status;
    private String file_url;
    private long last_use_time;
    private int in_flow;

    public String getGoods_id() {
        return goods_id;
    }

    public String getAssets_number() {
        return assets_number;
    }

    public String getBrand() {
        return brand;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType() {
        return type;
    }

    public String getSubtype_id() {
        return subtype_id;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getIs_long() {
        return is_long;
    }

    public String getReturn_date() {
        return return_date;
    }

    public String getStatus() {
        return status;
    }

    public String getFile_url() {
        return file_url;
    }

    public long getLast_use_time() {
        return last_use_time;
    }

    public int getIn_flow() {
        return in_flow;
    }
}
