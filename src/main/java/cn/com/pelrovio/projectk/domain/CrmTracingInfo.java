/*
 * Holds one field-attendance settings object, which Gson parses from a JSON object with the field
 * names as keys.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/***
 * 外勤考勤信息
 *
 **/

public class CrmTracingInfo {
    public String get_start_time;
    public String get_end_time;
    public int is_auto_point;
    public int is_saler;
    public List<String> get_days_format;
    /**
     * Only get_days starts as an empty list, so get_days_format stays null when its key is absent.
     */
    public List<String> get_days = new ArrayList<String>();

    public static CrmTracingInfo json2Obj(String json) {
        Gson gson = new Gson();
        CrmTracingInfo o = gson.fromJson(json,CrmTracingInfo.class);
        return o;
    }
}
