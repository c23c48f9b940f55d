/*
 * Serializable record of one app version's fields, read by the version-detail screen from an
 * intent extra.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import java.io.Serializable;

public class VersionBean implements Serializable {
    public long time_add;

    public String version_number;
    public String time_add_date;
    public String app_version_id;
    public String version_number_name;
}
