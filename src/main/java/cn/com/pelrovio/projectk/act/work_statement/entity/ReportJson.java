/*
 * Response wrapper pairing a result code with a page of report rows.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

import java.util.List;

/**
 * 日志Json
 * 
 */
public class ReportJson {

	public List<ReportInfo> data;
	public String code;
}
