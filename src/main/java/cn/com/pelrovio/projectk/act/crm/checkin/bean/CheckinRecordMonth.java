/*
 * Empty class with no fields or methods, so it holds no data.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.bean;

public class CheckinRecordMonth {
}
