/*
 * Response wrapper that pairs a status code with one contact's details.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

public class ContactsDetailsJson {

	public String code;
	public ContactsDetailsEntity data;

}
