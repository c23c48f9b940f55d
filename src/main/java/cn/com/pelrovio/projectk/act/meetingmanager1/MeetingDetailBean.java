/*
 * Serializable model that Gson fills from the "data" object of the meeting detail response.
 * MeetingCreatNewEditUtil uses it to prefill the edit form, and MeetingDetailActivity_2 reads the
 * host and the join-way name from it. The nested types hold summary, receipt and attachment
 * records. Member references reuse MeetingListItemBean.Members_info, and recurrence reuses
 * MeetingDetail.Loop.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import java.io.Serializable;
import java.util.List;

public class MeetingDetailBean  implements Serializable {
	public int meeting_id;
	public int member_id;
	public long create_time;
	public int status;
	public String title;
	public String content;
	public int emcee_id;
	/**
	 * Seconds since the epoch; the edit helper multiplies by 1000 before formatting, and
	 * end_timetamp is handled the same way.
	 */
	public long start_timetamp;
	public String start_date;
	public String start_time;
	public long end_timetamp;
	public String end_date;
	public String end_time;
	public String remind;
	public int meeting_type;
	public String meeting_members;
	public String meeting_address;
	public String project;
	public int company_id;
	public int can_receipt;
	public int type_id;
	public String type_name;
	public int is_draft;
	public String meeting_code;
	public int project_id;
	public int meeting_room_id;
	public int is_del;
	public long cancel_time;
	public MeetingListItemBean.Members_info member_info;
	/**
	 * May be null; both readers check for null before using the host, and the edit helper does the
	 * same for noter_info.
	 */
	public MeetingListItemBean.Members_info emcee_info;
	public List<MeetingListItemBean.Members_info> meeting_members_info;//参会人员
	public List<Receipt> receipts;
	public int receipt_id;
	public String receipt_status_name;
	public String meeting_type_name;
	public String remind_name;
	/**
	 * Defaults to 0; the edit helper treats only 1 as create mode and opens the edit form for any
	 * other value.
	 */
	public int mType=0;
	/**
	 * Each path may be relative or a full http URL; the edit helper prefixes the server address to
	 * relative paths.
	 */
	public List<Document>documents;
	public Summary summary;
		
	public int noter_id;
	public MeetingListItemBean.Members_info noter_info;
		
	/**
	 * Null means the meeting does not repeat, and the repeat text is then left as it is.
	 */
	public MeetingDetail.Loop meeting_loop;
	public String type_tagging;
	public int is_creator;//是否是创建者
	public int is_noter;//是否是会议记录人
	public int receipt_status;
	public String meeting_status;
	public String member_meeting_relation;
	public String login_session_id;//登录sessionid
	public long last_delay_time;
	public static class Summary implements Serializable {
		public int summary_id;
		public int meeting_id;
		public int member_id;
		public String content;
		public List<Document>documents;
		public int company_id;
	}
	public static class Receipt implements Serializable {
		public int record_id;
		public int meeting_id;
		public int receiver_id;
		public int receipt_status;
		public long receipt_time;
		public String receipt_attachments;
		public String receipt_content;
		public int company_id;
		public long add_time;
		public int is_del;
		public int meeting_member_id;
		public int count_receiver;
		public MeetingListItemBean.Members_info receiver_info;
		public String sortLetters;
		public String fullSpell;
		public String firstSpell;
	}
	public static class Document implements Serializable {
		public int document_id;
		public long size;
		public String path;
		public String name;
		public int permission;
		public int view;
	}
}
