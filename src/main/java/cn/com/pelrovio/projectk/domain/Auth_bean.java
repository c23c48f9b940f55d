/*
 * Holds one entry's name, avatar and department. str2List turns a JSON array into a list of these
 * through Gson, which fills the private fields by reflection, so they need getters only.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * A member in a document's permission list (the server's auth_list).
 */
public class Auth_bean implements Serializable {

	private String member_name;
	private String avatar;
	private String department_name;

	public static List<Auth_bean> str2List(String str) {
		return new Gson().fromJson(str, new TypeToken<List<Auth_bean>>() {
		}.getType());
	}

	public String getMember_name() {
		return member_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDepartment_name() {
		return department_name;
	}
}
