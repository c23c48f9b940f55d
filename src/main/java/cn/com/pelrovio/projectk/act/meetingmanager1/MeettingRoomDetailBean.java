/*
 * Booking record that Gson fills by field name from the server's data member; Serializable lets it
 * be passed in an Intent or Bundle.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import java.io.Serializable;

public class MeettingRoomDetailBean implements Serializable{
	public int id;
	public String title;
	public String create_time;
	public long start_time;
	public long end_time;
	public int member_id;
	public String member_name;
	public boolean allDay;
	public String className;
	public String meeting_id;
	public int meeting_room_id;
	public String room_name;
	public String start;
	public String end;
	public MeetingDetail.Loop loops;
}
