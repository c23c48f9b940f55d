/*
 * Holds one application record with its audit state, and json2Obj fills it from a JSON string
 * through Gson, using these field names as keys. Dates come as strings and times as longs. Unlike
 * FieldSyncApplicationEntity, action_child_type_intro is parsed here as an AddressEntitiy object,
 * so JSON holding a plain string there makes Gson throw.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 外勤，补卡 申请
 */

public class FieldApplicationEntity {

    public String action_id;
    public String company_id;
    public String action_type_id;
    public String action_child_type_id;

    public String member_id;
    public String content;
    public String add_date;
    public long add_time;
    public int active;

    public String action_audit_id;
    public String action_start_date;
    public String action_end_date;
    public long action_start_time;
    public long action_end_time;

    public int action_run_day;
    public int action_run_hour;
    public int action_run_time;
    public int is_audit;
    public int is_pass;

    public String audited_num;
    /**
     * The LinkedHashMap keeps audit entries in the order their keys appear in the JSON, so
     * iteration follows the server's ordering.
     */
    public LinkedHashMap<String, ActionAuditItemEntity> action_audit_list = new LinkedHashMap<String, ActionAuditItemEntity>();
    public ArrayList<String> waiting_audit = new ArrayList<String>();
    public AddressEntitiy action_child_type_intro;
    public String action_child_type_name;

    /**
     * Returns null for null or empty input, and throws on malformed JSON.
     */
    public static FieldApplicationEntity json2Obj(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, FieldApplicationEntity.class);
    }

}
