/*
 * Metadata for a file attached to a report: names, extension, size, ids and readability.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

/**
 * 文件
 * 
 */
public class Files {
	public String name;
	public String ext;
	public String file_size;
	public String file_name;
	public String id;
	public String report_id;
	// 可读
	public String can_read;
}
