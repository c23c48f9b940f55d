/*
 * Top-level response: a code string plus data holding member_info.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

public class MemberInfoJson {
	public String code;
	public MemberInfoEntityJson data;
}
