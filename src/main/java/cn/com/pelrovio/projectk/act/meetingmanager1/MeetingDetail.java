/*
 * Serializable meeting entry that holds a member, a time span, a room and a recurrence setting.
 * json2List turns a JSON array into a list of these entries with Gson. The nested Loop type is
 * also stored in MeetingDetailBean.meeting_loop, and MeetingCreatNewEditUtil reads it to build the
 * repeat text and passes it on to the activity helper.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingDetail implements Serializable{

	public String member_id;// 员工ID
	public String member_name;// 员工名
	public boolean allDay;// 是否为全天会议
	public String title;
	public long start_time;
	public long end_time;
	public String create_time;
	public String start;
	public String end;
	public int meeting_room_id;// 会议室id
	public String room_name;// 会议室name
	public String className;
	public int id;//Model id
	
	/**
	 * 循环会议周期设置
	 */
	public Loop loop = new Loop();

	/**
	 * json转列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<MeetingDetail> json2List(String json) {
		// The anonymous TypeToken keeps the generic type List<MeetingDetail>, so Gson builds
		// MeetingDetail elements rather than generic maps.
		return new Gson()
				.fromJson(
						json,
						new TypeToken<List<MeetingDetail>>() {
						}.getType());
	}
	/**
	 * 会议周期
	 */
	public static class Loop implements Serializable {
		/**
		 * Held as a string; MeetingCreatNewEditUtil parses it with Integer.valueOf and branches on
		 * 1, 2 and 3.
		 */
		public String loop_type;// 类型 1:按天 2:按周 3:按月
		public String start_date;// 周期一开始日期
		public String end_date;// 周期一结束日期
		public String start_time;// 周期一 开始时间
		public String end_time;// 周期一 结束时间
		public long start_datetamp;
		public long end_datetamp;
		
		

		public Loop() {
		}

		/**
		 * A Loop built through its no-argument constructor starts with empty day, week and month
		 * parts rather than nulls.
		 */
		public LoopDay loop_day = new LoopDay();
		public LoopWeek loop_week = new LoopWeek();
		public LoopMonth loop_month = new LoopMonth();// 按月

		/**
		 * 每个工作日/每天
		 */
		public static class LoopDay implements Serializable {
			// day_value 1.每天 2 每个工作日
			public int day_value;
			/**
			 * N in "every N days", used only when day_value is 1.
			 */
			public int day_data;
		}

		/**
		 * 按周
		 */
		public static class LoopWeek implements Serializable {
			/**
			 * Number of weeks between repeats, shown right after "每".
			 */
			public int week_value;// 每周重复
			public List<LoopWeekData> week_data = new ArrayList<LoopWeekData>();// 周的星期几

			/**
			 * 每周
			 */
			public static class LoopWeekData implements Serializable {
				/**
				 * MeetingCreatNewEditUtil turns this id into a weekday name through index id - 1.
				 */
				public int id;// 1:星期一 2 星期二 3 星期三 

				public LoopWeekData(int id) {
					super();
					this.id = id;
				}

			}
		}

		/**
		 * 按月
		 */
		public static class LoopMonth implements Serializable {
			/**
			 * The repeat text treats 1 as by-day and any other value as by-week.
			 */
			public int month_type;// month_type 1.按日重复 2.按星期重复
			public int month_day_value;// 每个月
			public String month_day_data;// 每n月的第几日

			public int month_week_value;// 每月
			public LoopMonthData month_week_data = new LoopMonthData();
			//每个星期
			public static class LoopMonthData implements Serializable {
				public int month_data;
				/**
				 * Ordinal of the week shown after "第". month_data is appended after "个星期" as a
				 * plain number.
				 */
				public int month_value;
			}
		}
	}
}
