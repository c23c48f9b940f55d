/*
 * Serializable model for one entry of a meeting list, filled by Gson, with json2List converting a
 * whole JSON array. Its nested Members_info is the shared member shape that MeetingDetailBean also
 * uses for creator, host, recorder, participants and receipt receivers.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class MeetingListItemBean  implements Serializable {
	public int meeting_id;
	public String title;
	public int status;
	public String meeting_code;
	public String meeting_members;
	public String start_time;
	public String end_time;
	public String meeting_address;
	public int noter_id;
	public int meeting_room_id;
	public String meeting_status;
	public int receipt_status;
	public String receipt_status_name;
	public int receipt_id;
	public int meeting_type;
	public String meeting_type_name;
	public int type_id;
	public Members_info member_info;
	public Members_info emcee_info;
	public Members_info noter_info;
	public List<Members_info> meeting_members_info;
	public boolean editReceiptFlag = false;
	public int emcee_id;
	public int member_id;
	public int company_id;
	public long start_timetamp;
	public long end_timetamp;
	public String max;
	public int is_noter;
	public long create_time;
	public String meeting_net_url;
	public String receipt_content;
	public String url;
	
	public String login_url;	//视频会议等url
	public String login_session_id;//登录sessionid
	
	/**
	 * json转列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<MeetingListItemBean> json2List(String json) {
		// The TypeToken subclass carries the element type, so the result holds MeetingListItemBean
		// objects rather than generic maps.
		return new Gson().fromJson(json,
				new TypeToken<List<MeetingListItemBean>>() {
				}.getType());
	}
	/**
	 * The edit helper copies only member_id and member_name from this into Member_id_info entries.
	 */
	public static class Members_info implements Serializable {
		public int member_id;
		public String avatar;
		public int company_id;
		public String member_name;
	}
	
}
