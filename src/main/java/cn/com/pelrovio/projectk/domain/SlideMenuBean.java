package cn.com.pelrovio.projectk.domain;

import android.graphics.drawable.Drawable;

/**
 * A side-menu row: its label and icon, the unread count shown as its badge ("0" hides it), and
 * the sub id whose push notifications that count follows.
 */
public class SlideMenuBean {

	public boolean isbackgroud;
	private String content;
	private Drawable drawable;
	private String message;
	private String messageAppID;

	public String getContent() {
		return content;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageAppID() {
		return messageAppID;
	}
}
