/*
 * Plain pair of strings holding one next-day work entry's content and explanation.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

public class NextdayWork {
	public String workContent;
	public String workExplain;
}
