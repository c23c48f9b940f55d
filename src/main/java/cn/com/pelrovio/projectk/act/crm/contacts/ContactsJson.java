/*
 * Response wrapper that pairs a status code with a list of contacts, empty rather than null by
 * default.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsJson {

	public String code;
	public List<ContactsEntity> data = new ArrayList<ContactsEntity>();

}
