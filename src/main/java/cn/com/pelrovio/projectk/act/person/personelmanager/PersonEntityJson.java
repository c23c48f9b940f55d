/*
 * Gson target for the response's data object, holding its member_list array.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import java.util.ArrayList;
import java.util.List;

public class PersonEntityJson {

	public List<PersonEntity> member_list = new ArrayList<PersonEntity>();
}
