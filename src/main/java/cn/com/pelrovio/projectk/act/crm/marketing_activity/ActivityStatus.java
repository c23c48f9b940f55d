/*
 * One marketing activity status option: its id and display value.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

public class ActivityStatus {
	public String status_id;// 状态标志
	public String status_value;// 名称
}
