package cn.com.pelrovio.projectk.act.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * A system message: the app (app_id) and kind (type_id) it belongs to, its JSON content, when it
 * was sent ("yyyy-MM-dd HH:mm:ss") and status 0 unread / 1 read.
 */
public class Newsbean implements Serializable {

	private String message_id;
	private int app_id;
	private int type_id;
	private String content;
	private String send_time;
	private int status;

	public static List<Newsbean> json2List(String json) {
		return new Gson().fromJson(json, new TypeToken<List<Newsbean>>() {
		}.getType());
	}

	public String getMessage_id() {
		return message_id;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public int getType_id() {
		return type_id;
	}

	public String getContent() {
		return content;
	}

	public String getSend_time() {
		return send_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
