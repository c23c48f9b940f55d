/*
 * One work line of a report, with its detail id, text, info and status.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

public class Done_Data {
	public String report_detail_id;
	public String work;
	public String info;
	public String status;
}
