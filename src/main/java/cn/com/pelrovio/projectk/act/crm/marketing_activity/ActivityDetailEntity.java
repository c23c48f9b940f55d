/*
 * Holds one marketing activity's fields as strings, filled by Gson from the data object of the
 * detail reply. It is Serializable, so it can travel in an Intent or Bundle, and
 * changeActivityStatus reads its fields and updates status.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import java.io.Serializable;

public class ActivityDetailEntity implements Serializable{

public String company_id;
public String market_activity_id;
public String time_end;
public String type;
public String place;
public String leader_name;
public String cost_actual;
public String time_update;
public String time_update_date;
public String leader;
public String time_add;
public String plan;
public String time_start_date;
public String member_id;
public String cost_projected;
public String income_projected;
public String status;
public String time_add_date;
public String market_activity_name;
public String superior_id;
public String income_actual;
public String plan_info;
public String type_name;
public String status_name;
public String time_start;
public String time_end_date;
public String summary;
}
