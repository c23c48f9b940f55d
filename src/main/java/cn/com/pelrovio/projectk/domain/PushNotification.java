package cn.com.pelrovio.projectk.domain;

import java.io.Serializable;

/**
 * A push received for an app (app_id) and one of its kinds (sub_id). message names the chat or
 * inbox item it is about. Two pushes are equal when all of these match, so a repeated push is
 * counted once.
 */
public class PushNotification implements Serializable {

	private int app_id;
	private int sub_id;
	private Message message;

	public int getApp_id() {
		return app_id;
	}

	public int getSub_id() {
		return sub_id;
	}

	public Message getMessage() {
		return message;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		PushNotification that = (PushNotification) o;
		if (app_id != that.app_id || sub_id != that.sub_id)
			return false;
		return message == null ? that.message == null : message.equals(that.message);
	}

	@Override
	public int hashCode() {
		return 31 * (31 * app_id + sub_id) + (message == null ? 0 : message.hashCode());
	}

	public static class Message implements Serializable {

		private int ichat_id;
		private int micromail_inbox_id;

		public int getIchat_id() {
			return ichat_id;
		}

		public int getMicromail_inbox_id() {
			return micromail_inbox_id;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;
			Message that = (Message) o;
			return ichat_id == that.ichat_id && micromail_inbox_id == that.micromail_inbox_id;
		}

		@Override
		public int hashCode() {
			return 31 * ichat_id + micromail_inbox_id;
		}
	}
}
