/*
 * Serializable record of one attendance item awaiting audit, parsed by json2List from a JSON array
 * with the field names as keys. Unlike ClockingApply, it holds the child-type intro both as an
 * AddressEntitiy and as a string, and it groups audit steps under int keys in audit_result_list.
 */
package cn.com.pelrovio.projectk.domain;

import cn.com.pelrovio.projectk.act.clock.bean.AddressEntitiy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 待审核考勤
 **/

public class ClockingAudit implements Serializable {
    public int action_id;
    public int company_id;
    public int member_id;
    public int action_type_id;
    
    public int action_child_type_id;
    public AddressEntitiy action_child_type_intro_entitiy;
    public String action_child_type_intro_str;
    public int active;
    public String add_time;
    public String add_date;
    public long action_start_time;
    public long action_end_time;
    public String action_run_time;
    
    public int audited_num;
    
    public List<String> waiting_audit = new ArrayList<String>();
    /**
     * LinkedHashMap keeps the key order the JSON object had. Gson converts each object key to an
     * Integer and each value to a list of AuditResult, and the map starts empty so that an absent
     * key leaves it non-null.
     */
    public LinkedHashMap<Integer, List<AuditResult>> audit_result_list = new LinkedHashMap<Integer, List<AuditResult>>();
    
    public String type_name;
    public String member_name;
    public String active_name;
    
    public double leave_hour;
    public int is_pass;
    public String content;
   
   public String action_content;
   public int leave_unit;
   
   public String action_start_date;
   public String action_end_date;
   public String action_child_type_name;
   public String action_type_name;
   public int action_audit_id;

	public int action_active;
	
	
   /**
    * Implements Serializable, which the outer class needs so that the values in audit_result_list
    * can be serialized with it.
    */
   public static class AuditResult implements Serializable {
       public String action_audit_id;
       public int audit_member_id;
       public int audit_type;
       public int active;
       public String company_id;
       public String content;
       public long last_update_time;
   }
    /**
     * Returns null for null or empty input.
     */
    public static List<ClockingAudit> json2List(String json) {
		Gson gson = new Gson();
		List<ClockingAudit> list = gson.fromJson(json,
				new TypeToken<List<ClockingAudit>>() {
				}.getType());
		return list;
	}
}
