/*
 * Carries the same application and audit fields as FieldApplicationEntity, but
 * action_child_type_intro is a raw String. JSON holding an object under that key therefore makes
 * Gson throw instead of parsing. The audit map is a LinkedHashMap, so entries keep their JSON key
 * order, and waiting_audit starts as an empty list.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FieldSyncApplicationEntity {

    public String action_audit_id;
    public String action_id;
    public int action_run_day;
    public int action_run_hour;
    public int action_run_time;
    public String member_id;
    public String content;
    public String add_date;
    public long add_time;
    public int active;
    public int is_audit;
    public int is_pass;
    public String audited_num;
    public String action_start_date;
    public String action_end_date;
    public long action_start_time;
    public long action_end_time;
    public String company_id;
    public String action_type_id;
    public String action_child_type_id;
    public String action_child_type_name;
    public String action_child_type_intro;
    public LinkedHashMap<String, ActionAuditItemEntity> action_audit_list = new LinkedHashMap<String, ActionAuditItemEntity>();
    public ArrayList<String> waiting_audit = new ArrayList<String>();

    /**
     * Gson returns null here when the input is null or empty.
     */
    public static FieldSyncApplicationEntity json2Obj(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, FieldSyncApplicationEntity.class);
    }

}
