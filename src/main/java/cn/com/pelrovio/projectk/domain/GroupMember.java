package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * One member of one group (group_member table). The row id is given by the database; a member is
 * found by member_id, company_id and group_id together.
 */
@Table(name = "group_member")
public class GroupMember implements Serializable {

	@Id
	private int id;
	private int member_id;
	private int company_id;
	private int group_id;

	public static List<GroupMember> json2List(String json) {
		return new Gson().fromJson(json, new TypeToken<List<GroupMember>>() {
		}.getType());
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
}
