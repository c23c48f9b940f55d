/*
 * Gson target for a response: a code string and a list of marketing activities.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityEntityJson {
	public String code;
	public List<ActivityEntity> data = new ArrayList<ActivityEntity>();
}
