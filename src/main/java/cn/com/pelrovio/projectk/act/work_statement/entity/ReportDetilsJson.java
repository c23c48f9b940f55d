/*
 * Response wrapper pairing a result code with one report's details.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

/**
 * 日志详情Json
 * 
 */
public class ReportDetilsJson {
	public ReportDetails data;
	public String code;
}
