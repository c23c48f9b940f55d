/*
 * Gson target for one group in the time-grouped list: four text fields plus the opportunity rows
 * that tapping the group shows.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.util.ArrayList;
import java.util.List;

public class TurnoverTimeEntity {
	public String title;
	public String month;
	public String money;
	public String num;
	public List<UpdateTimeListEntity> data = new ArrayList<UpdateTimeListEntity>();
}
