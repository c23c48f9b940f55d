package cn.com.pelrovio.projectk.act.wages.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * One pay slip as the wage API sends it: its id, name and date, who it is for, and its rows -
 * title_field maps each column key to its name, data maps the same keys to the values.
 */
public class WageListDataEntity implements Serializable {

    private String wage_list_id;
    private String wage_name;
    private String create_date;
    private String member_name;
    private LinkedHashMap<String, String> title_field;
    private LinkedHashMap<String, String> data;

    public String getWage_list_id() {
        return wage_list_id;
    }

    public String getWage_name() {
        return wage_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getMember_name() {
        return member_name;
    }

    public LinkedHashMap<String, String> getTitle_field() {
        return title_field;
    }

    public LinkedHashMap<String, String> getData() {
        return data;
    }
}
