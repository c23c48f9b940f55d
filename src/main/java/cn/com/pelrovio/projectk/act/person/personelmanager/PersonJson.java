/*
 * Top-level response; PersonnelFilesMainActivity treats code "0" as success.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

public class PersonJson {

	public String code;
	public PersonEntityJson data;

}
