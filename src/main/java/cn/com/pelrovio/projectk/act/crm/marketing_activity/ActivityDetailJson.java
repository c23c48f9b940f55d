/*
 * Gson target for the detail reply: a code plus the activity entity.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

public class ActivityDetailJson {
public String code;
public ActivityDetailEntity data;
}
