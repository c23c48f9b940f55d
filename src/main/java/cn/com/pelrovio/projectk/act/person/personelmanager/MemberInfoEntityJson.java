/*
 * Middle layer of the response, holding the member_info object.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

public class MemberInfoEntityJson {
	public MemberInfoEntity member_info;
}
