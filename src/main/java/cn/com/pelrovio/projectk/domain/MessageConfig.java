package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The push settings the server returns from /api/socket/message_config. It is kept in the
 * preferences as JSON and handed to the push service as the "message_config" extra.
 */
public class MessageConfig implements Serializable {

	public static MessageConfig json2Obj(String json) {
		return new Gson().fromJson(json, MessageConfig.class);
	}
}
