/*
 * One marketing activity type option: its id and display value.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

public class ActivityType {
	public String type_id;// 类型提示
	public String type_value;// 名称
}
