/*
 * Groups a report's done and next work items with the help request text.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

import java.util.ArrayList;

/**
 * 日志中的已、下完成工作实体类
 * 
 */
public class WorkEntity {

	public ArrayList<WorkItemEntity> next_data;
	public ArrayList<WorkItemEntity> done_data;
	public String needhelp;
}
