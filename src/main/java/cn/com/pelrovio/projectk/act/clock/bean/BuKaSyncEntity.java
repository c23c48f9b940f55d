/*
 * Has the same application shape as BuKaEntity, but is parsed with Gson in json2Obj and uses a few
 * stricter types. action_run_time and file_size are ints, and each field check-in also carries an
 * in-area flag, a distance, a note and a check-in date. Nested maps start empty, so a missing JSON
 * key yields an empty map rather than null.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 补卡类
 */
public class BuKaSyncEntity {

	public String action_id;

	public String member_id;

	public String action_child_type_id;

	public String action_child_type_name;

	public String action_start_date;

	public String action_end_date;

	/**
	 * An int here, so Gson rejects a fractional or non-numeric value with a syntax exception.
	 */
	public int action_run_time;

	public int action_run_day;

	public int action_run_hour;

	public String content;

	public LinkedHashMap<String, ActionAudit> action_audit_list = new LinkedHashMap<String, ActionAudit>();

	public int is_audit;

	public String add_date;

	public LinkedHashMap<String, ExtraFile> extra_file = new LinkedHashMap<String, ExtraFile>();

	public String company_id;

	public LinkedHashMap<String, OutWorkCheckingRecord> outwork_checkin_list = new LinkedHashMap<String, OutWorkCheckingRecord>();

	public String audited_num;

	/**
	 * A HashMap, so iteration order is unspecified, unlike the LinkedHashMaps.
	 */
	public HashMap<String, String> waiting_audit = new HashMap<String, String>();

	public String action_type_id;

	public int active;
	
	public long add_time;
	
	public String action_audit_id;
	
	public long action_start_time;
	
	public long action_end_time;
	
	public int is_pass;
	
	public String action_child_type_intro;

	public LinkActionInfo link_action_info;

	public CheckingRecord checking_record;

	/**
	 * Builds a new Gson per call. Malformed JSON throws JsonSyntaxException, and absent keys keep
	 * the field defaults.
	 */
	public static BuKaSyncEntity json2Obj(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, BuKaSyncEntity.class);
	}

	public static class ActionAudit {
		public int order;

		/**
		 * Approvers of one step, in insertion order.
		 */
		public LinkedHashMap<String, AuditMember> audit_member_id = new LinkedHashMap<String, AuditMember>();

		public String type;
	}

	public static class AuditMember {
		public String action_id;

		public int active;

		public String action_audit_id;

		public String audit_type;

		public String company_id;

		public long last_update_time;

		public String content;
	}

	public static class ExtraFile {
		public String file_id;

		public String file_name;

		public String file_url;

		/**
		 * An int here but text in BuKaEntity. A quoted number still parses; other text fails.
		 */
		public int file_size;
	}

	public static class OutWorkCheckingRecord {
		public String latitude;

		public String longitude;

		/**
		 * Not present in BuKaEntity's check-in record, and neither are content, checkin_date and
		 * distance.
		 */
		public boolean is_in_area;

		public String content;

		public String checkin_date;

		public String img_url;

		/**
		 * Whole numbers only; a fractional distance in the JSON fails the parse.
		 */
		public int distance;

		public String address;

		public long checkin_time;

		public String checkin_time_format;
	}

	public static class LinkActionInfo {
		public int action_id;

		public int active;

		public String action_type_name;

		public String action_start_time;

		public String action_end_time;

		public String action_start_date;

		public String action_end_date;

		public String action_run_day;

		public String action_run_hour;

		public String action_run_time;

		public String audited_num;

		public String content;

		public String add_time;

		public String add_date;
	}

	public static class CheckingRecord {
		public String checking_date_format;

		public int unusual_type_id_start;

		public int unusual_type_id_end;

		public long checking_date;

		public String checking_time_start;

		public String checking_time_end;

		public int action_id_start;

		public int action_id_end;

		public int rest_day;

		public long checking_time_start_source;

		public int checking_time_end_source;
	}
}
