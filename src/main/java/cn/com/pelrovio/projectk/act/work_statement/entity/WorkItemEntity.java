/*
 * One done or next work item: its text, info, status and linked task id.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

/**
 * 日志中的已、下完成工作实体类
 * 
 */
public class WorkItemEntity {
	public String info;
	public String status; // 完成状态
	public String work; // 工作内容
	public String task_id;
	public String $$hashKey;
}
