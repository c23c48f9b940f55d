/*
 * Public-field Serializable record of a cc'd attendance action. It holds the action's type, time
 * range, state, audit steps and waiting member ids.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CopyToClockBean implements Serializable
{
	public int action_cc_id;
	public int action_id;
	public int member_id;
	public String member_name;
	public String type_name;
	public int action_type_id;
	public String action_type_name;
	public int action_child_type_id;
	public String action_child_type_name;
	public String action_start_date;
	public String action_end_date;
	public long action_start_time;
	public long action_end_time;
	public String action_run_time;
	public int company_id;
	public int audited_num;
	public int active;
	/**
	 * Audit steps keyed by integer in insertion order. The map starts empty.
	 */
	public LinkedHashMap<Integer, ActionAuditList> action_audit_list = new LinkedHashMap<Integer, ActionAuditList>();
	/**
	 * Waiting member ids as strings. The list starts empty, not null.
	 */
	public List<String> waiting_audit = new ArrayList<String>();

	public static class ActionAuditList
	{
		public String audit_member_id;
		public int type;
	}

}
