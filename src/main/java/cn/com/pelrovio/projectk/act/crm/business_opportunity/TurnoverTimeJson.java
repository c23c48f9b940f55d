/*
 * Gson target for the grouped reply; when code is "0", data holds the groups that the fragment
 * shows.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.util.ArrayList;
import java.util.List;

public class TurnoverTimeJson {
	public String code;
	public List<TurnoverTimeEntity> data = new ArrayList<TurnoverTimeEntity>();
}
