/*
 * One report-list row parsed from the list response; the list fragment treats type "0" as a draft
 * and passes report_id to the screen it opens.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

/**
 * 日志 info
 * 
 */
public class ReportInfo {
	public String type;
	// 日志ID
	public String report_id;
	// 名称
	public String member_name;
	// 开始日期
	public String start_date;
	// 日志名称
	public String report_name;
	// 日志日期
	public String report_date;
	// 查看状态
	public String is_read;
	// ID
	public String report_sendto_id;
	
	/**
	 * Debug text of every field; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "ReportInfo{" +
				"type='" + type + '\'' +
				", report_id='" + report_id + '\'' +
				", member_name='" + member_name + '\'' +
				", start_date='" + start_date + '\'' +
				", report_name='" + report_name + '\'' +
				", report_date='" + report_date + '\'' +
				", is_read='" + is_read + '\'' +
				", report_sendto_id='" + report_sendto_id + '\'' +
				'}';
	}
}
