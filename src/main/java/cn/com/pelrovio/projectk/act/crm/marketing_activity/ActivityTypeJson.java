/*
 * Response wrapper holding a code string and one ActivityConfigEntity payload.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

public class ActivityTypeJson {
	public String code;
	public ActivityConfigEntity data;
}
