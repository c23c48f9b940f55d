/*
 * Gson target that pairs a result code with a flat list of opportunity rows, with no grouping.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.util.ArrayList;
import java.util.List;

public class UpdateTimeListJson {
	public String code;
	public List<UpdateTimeListEntity> data = new ArrayList<UpdateTimeListEntity>();
}
