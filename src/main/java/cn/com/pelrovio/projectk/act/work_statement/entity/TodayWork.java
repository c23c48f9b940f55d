/*
 * Plain pair of strings for one today-work entry's content and explanation.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

public class TodayWork {
	public String workContent;
	public String workExplain;
}
