package cn.com.pelrovio.projectk.domain;

import java.io.Serializable;

/**
 * A tagged piece of a work-circle post, given as JSON inside the text: type 2 an @member or
 * #topic, type 4 a [link], type 20 a face; identifier is the member id, link or face name.
 */
public class Chat_bean implements Serializable {

	private int type;
	private String text;
	private String identifier;

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getIdentifier() {
		return identifier;
	}
}
