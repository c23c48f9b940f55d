package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;

/**
 * One field of a workflow form: its key (name), label (title), kind (data_type: "text", "money",
 * "date", "member", "province_city" ...), whether it is required ("1"), its default or current
 * value, the hint, whether several choices may be picked ("1"), and the choices as one string
 * split on CRLF (data_list). value is the text of a read-only field.
 */
public class WorkFlowFormBodyEntity implements Serializable {
    private String name;
    private String title;
    private String data_type;
    private String require;
    private String defalt_value;
    private String placeholder;
    private String multiple;
    private String data_list;
    private String value;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getData_type() {
        return data_type;
    }

    public String getRequire() {
        return require;
    }

    public String getDefalt_value() {
        return defalt_value;
    }

    public void setDefalt_value(String defalt_value) {
        this.defalt_value = defalt_value;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getData_list() {
        return data_list;
    }

    public String getValue() {
        return value;
    }
}
