package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import java.io.Serializable;

/**
 * One recording of the voice recorder list: a local .amr file (type "0"), a server record (type "1",
 * with record_pen_id) or both (type "2"). isChecked marks it in the list's edit mode.
 */
public class VideoRecorderBean implements Serializable {
    private String record_pen_id;
    private String record_name;
    private String time_update_date;
    private Video1 record_info;
    private String type;
    public boolean isChecked;

    public String getRecord_pen_id() {
        return record_pen_id;
    }

    public void setRecord_pen_id(String record_pen_id) {
        this.record_pen_id = record_pen_id;
    }

    public String getRecord_name() {
        return record_name;
    }

    public void setRecord_name(String record_name) {
        this.record_name = record_name;
    }

    public String getTime_update_date() {
        return time_update_date;
    }

    public void setTime_update_date(String time_update_date) {
        this.time_update_date = time_update_date;
    }

    public Video1 getRecord_info() {
        return record_info;
    }

    public void setRecord_info(Video1 record_info) {
        this.record_info = record_info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
