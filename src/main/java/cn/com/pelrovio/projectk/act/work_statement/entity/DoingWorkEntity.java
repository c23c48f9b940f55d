/*
 * Holds a list of work items, starting empty rather than null.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

import java.util.ArrayList;

public class DoingWorkEntity {
	public ArrayList<WorkItemEntity> data = new ArrayList<WorkItemEntity>();
}
