/*
 * Gson target for the config response's data object: status, source and stage option lists, empty
 * by default.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.util.ArrayList;
import java.util.List;

public class Config {
	public List<ConfigEntity> status =new ArrayList<ConfigEntity>();//商机状态
	public List<ConfigEntity> source =new ArrayList<ConfigEntity>();//商机来源
	public List<ConfigEntity> stage =new ArrayList<ConfigEntity>();//商机阶段
}
