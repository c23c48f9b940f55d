/*
 * Serializable contact fields with the address split into country, locality, postal code and
 * street, plus name, position, phone numbers and company.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import java.io.Serializable;

public class ContactsScanEntity implements Serializable {

	public String country;
	public String locality;
	public String postal_code;
	public String street;
	
	public String member_name;
	public String position_name;
	public String phone;
	public String mobile;
	public String company_name;

}
