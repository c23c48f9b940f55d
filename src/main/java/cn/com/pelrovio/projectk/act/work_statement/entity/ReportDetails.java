/*
 * Full report details as the server returns them, with every scalar field kept as a string. The
 * done and next work lists both reuse Done_Data, and files lists the attachments, each linked back
 * by report_id.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

import java.util.List;

/**
 * 日志详情，含已、下完成的工作
 * 
 */
public class ReportDetails {
	public String position_name;
	public String member_id;
	public String cc_ids;
	public String year;
	public String report_main_id;
	public String send_ids;
	public String report_id;
	public String month;
	public String project_id;
	public String sends;
	public String company_id;
	public String is_del;
	public String create_datetime;
	/**
	 * The comment count arrives as a string, so it must be parsed before any arithmetic.
	 */
	public String report_comment_count;
	public String start_date;
	public String type;
	public String ccs;
	public String member_name;
	public String report_date;
	public String file_ids;
	public String task_id;
	public String time_end;
	public String time_need;
	public String time_star;
	public String createtime;
	public String department_name;
	public List<Done_Data> done_data;
	public String needhelp;
	public List<Done_Data> next_data;
	public List<Files> files;
	public String source;
	public String hasfile;
}
