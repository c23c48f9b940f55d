/*
 * Response wrapper that pairs a status code with one ContactsScanEntity.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

public class ContactsScanJson {

	public String code;
	public ContactsScanEntity data;

}
