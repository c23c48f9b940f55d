/*
 * Holds one change record, all fields strings, filled by Gson by field name from the reply's data
 * array.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

/**
 * 状态变动 Entity
 */
public class StatusChangeEntity {

	public String change_id;
	public String member_id;
	public String change_type;
	public String change_date;
	public String change_value;
	public String do_member_id;
	public String company_id;
	public String last_update_date;
	public String last_update_time;
	public String is_sync;

}
