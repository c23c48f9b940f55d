/*
 * Gson target for the sales-stage response, holding a status code and the stage list.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.util.ArrayList;
import java.util.List;

public class SalesStageJson
{
	public String code;
	
	public List<SalesStageEntity> data=new ArrayList<SalesStageEntity>();
}
