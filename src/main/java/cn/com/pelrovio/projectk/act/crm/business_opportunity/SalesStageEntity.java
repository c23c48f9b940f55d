/*
 * Holds one sales stage's title, money, percent and count, plus the opportunities listed under it.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.util.ArrayList;
import java.util.List;

public class SalesStageEntity
{
	public String title;
	public String money;
	public String percent;
	public String num;
	
	public List<UpdateTimeListEntity> data=new ArrayList<UpdateTimeListEntity>();
}
