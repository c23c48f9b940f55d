package cn.com.pelrovio.projectk.act.crm.notice;

import java.io.Serializable;

/**
 * A reminder type from the type list: key is sent as remind_type, name is shown; checked marks the
 * row chosen in NoticeTypeChooseActivity.
 */
public class NoticeTypeBean implements Serializable {
    private int key;
    private String name;
    public boolean checked;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
