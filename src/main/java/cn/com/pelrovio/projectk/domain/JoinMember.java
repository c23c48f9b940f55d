/*
 * Holds one join request that Gson fills from server JSON by matching field names, so the private
 * fields must keep the JSON keys' spelling. The class offers getters only, no setters.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * A request to join a group: who asks, for which group, and the message they gave (declared).
 */
public class JoinMember implements Serializable {

	private int group_id;
	private String group_name;
	private int member_id;
	private String member_name;
	private String avatar;
	private String declared;

	/**
	 * The anonymous TypeToken subclass carries List<JoinMember> past erasure, so Gson builds
	 * JoinMember elements rather than maps.
	 */
	public static List<JoinMember> json2List(String json) {
		return new Gson().fromJson(json, new TypeToken<List<JoinMember>>() {
		}.getType());
	}

	public int getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public int getMember_id() {
		return member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDeclared() {
		return declared;
	}
}
