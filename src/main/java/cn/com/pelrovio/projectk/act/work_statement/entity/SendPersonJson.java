/*
 * Wraps a list of member records, starting as an empty list rather than null.
 */
package cn.com.pelrovio.projectk.act.work_statement.entity;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.util.ArrayList;
import java.util.List;

public class SendPersonJson {
	public List<Member_id_info> data = new ArrayList<Member_id_info>();

}
