/*
 * Response wrapper that pairs a status code with the Config option lists.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

public class ConfigJson {

	public String code;
	public Config data;

}
