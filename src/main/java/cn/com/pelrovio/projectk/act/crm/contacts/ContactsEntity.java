package cn.com.pelrovio.projectk.act.crm.contacts;

import java.io.Serializable;

/**
 * One CRM contact of a list reply (ContactsJson.data). Serializable, since a picked contact
 * travels as the "checked_contactsEntity" extra. sortLetters, firstSpell and fullSpell are filled
 * on the phone from member_name for the letter index and the search.
 */
public class ContactsEntity implements Serializable {
	public String salescrm_contacts_id;
	/** The contact's id as the business opportunity's contact list names it. */
	public String contact_id;
	public String member_name;
	public String mobile;
	public String company_name;

	public String sortLetters;
	public String firstSpell;
	public String fullSpell;
}
