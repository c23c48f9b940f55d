/*
 * Serializable holder of five string values, carried inside BasicInfoEntitiy as auth_list.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.io.Serializable;

public class AuthEntity implements Serializable{

	public String contacts;
	public String contract;
	public String business;
	public String attachments;
	public String client_info;

}
