/*
 * Keeps one friend record, stored by xUtils in the "friend" table and parsed in bulk from a JSON
 * array by json2List with Gson.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name="friend")
public class Friend implements Serializable {
	/**
	 * The friend's member id is the primary key and is set by the caller rather than generated, so
	 * each row needs a distinct id.
	 */
	@Id
	@NoAutoIncrement
	private int friend_member_id;
	private int friend_company_id;
	private long add_time;
	private String add_date;
	public int getFriend_member_id() {
		return friend_member_id;
	}
	public void setFriend_member_id(int friend_member_id) {
		this.friend_member_id = friend_member_id;
	}
	public int getFriend_company_id() {
		return friend_company_id;
	}
	public void setFriend_company_id(int friend_company_id) {
		this.friend_company_id = friend_company_id;
	}
	public long getAdd_time() {
		return add_time;
	}
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public String getAdd_date() {
		return add_date;
	}
	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
	
	/**
	 * Returns null for null or empty input; malformed JSON throws JsonSyntaxException.
	 */
	public static List<Friend> json2List(String json){
		Gson gson = new Gson();
		List<Friend> list = gson.fromJson(json, new TypeToken<List<Friend>>() {}.getType());
		return list;
	} 
	
}
