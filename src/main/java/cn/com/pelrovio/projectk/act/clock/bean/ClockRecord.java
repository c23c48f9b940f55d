/*
 * Holds one day's start and end check results and parses them with Gson. json2Obj parses a single
 * record, and json4Map parses a string-keyed map of records. Each call builds its own Gson
 * instance.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ClockRecord {

	public String checking_time_start;

	public String checking_time_end;

	/**
	 * Raw long counterparts of the two formatted time strings above.
	 */
	public long checking_time_start_source;

	public long checking_time_end_source;

	public int action_id_end;

	public int action_id_start;

	public int rest_day;

	public int unusual_type_id_start;

	public int unusual_type_id_end;

	public int no_import;

	public int cross_day_end;

	public int member_id;

	public int type_end;

	public String checking_date_format;

	public int type_start;

	public long checking_date;

	public String content_end;

	public String content_start;

	public String checkin_address_start;

	public String checkin_address_end;
	/**
	 * Details of the linked actions on the start side and the end side, flattened into prefixed
	 * fields.
	 */
	public String action_end_start_time;
	public String action_end_end_time;
	public int action_end_active;
	public String action_end_child_type_name;
	public String action_start_start_time;
	public String action_start_end_time;
	public int action_start_active;
	public String action_start_child_type_name;

	public static HashMap<String, ClockRecord> json4Map(String json) {
		// The anonymous TypeToken subclass keeps the HashMap<String, ClockRecord> type past
		// erasure, so Gson builds ClockRecord values instead of generic maps.
		Type clockRecordHashMap = new TypeToken<HashMap<String, ClockRecord>>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(json, clockRecordHashMap);
	}

	public static ClockRecord json2Obj(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ClockRecord.class);
	}
}
