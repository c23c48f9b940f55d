package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A token in chat text, written as JSON between "<KK" and "KK>": types 1 to 3 are shown as their
 * text, type 4 is a face whose text is its name, e.g. "[微笑]".
 */
public class Expression implements Serializable {

	private int type;
	private String text;

	public static Expression json2Obj(String json) {
		return new Gson().fromJson(json, Expression.class);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
