/*
 * Gson root of the config response; code "0" means data is used.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

/***
 * 商机配置接口返回结果
 * 
 * **/
public class ConfigJsonK 
{
	public String code;
	public Config data;
	
}
