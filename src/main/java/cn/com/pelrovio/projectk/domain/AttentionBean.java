package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * A member the user follows, as the server lists them and as kept in the attention table.
 * is_each is true when the member follows back.
 */
@Table(name = "attention")
public class AttentionBean implements Serializable {

	@Id
	@NoAutoIncrement
	private int member_id;
	private String member_name;
	private String avatar;
	private boolean is_each;

	public static List<AttentionBean> json2List(String json) {
		return new Gson().fromJson(json, new TypeToken<List<AttentionBean>>() {
		}.getType());
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isIs_each() {
		return is_each;
	}
}
