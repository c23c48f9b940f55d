package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;

/**
 * One row of a pick list (SelectChoiceActivity, SelectCityActivity): the key sent to the server,
 * the value shown, what kind of row it is ("choice", "member", "department" ...) and whether it is
 * ticked. Returned to the caller as an extra, hence Serializable.
 */
public class CheckTextViewEntity implements Serializable {
    private String key;
    private String value;
    private String type;
    private boolean checked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
