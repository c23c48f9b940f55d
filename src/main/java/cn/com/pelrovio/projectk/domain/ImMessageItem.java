/*
 * Keeps one conversation-list row as a database row and as a Parcelable. toId is the primary key
 * and is not auto-incremented, so it must be set before the item is stored. The Parcel constructor
 * reads the fields in the same order and with the same types as writeToParcel writes them; adding
 * or moving a field needs the same change in both. The class does not override equals or hashCode,
 * so two items compare as equal only when they are the same object.
 */
package cn.com.pelrovio.projectk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row of the conversation list, stored in im_message_item and keyed by toId: the person or
 * "G"-prefixed group chatted with, or the app id of an application's messages (senderId "0").
 */
@Table(name = "im_message_item")
public class ImMessageItem implements Parcelable {

	/**
	 * The key comes from the app, not from the database.
	 */
	@Id
	@NoAutoIncrement
	public String toId;
	public String senderId;
	public String name;
	public String group_id;
	public int type;
	public String appName;
	public String lastMessage;
	public int unreadNum;
	public long dateTime;
	public String dateTimeString;
	public int isTop;
	public long topTimeMillis;
	public int silence;
	public String background;
	public int isDel;
	public String im_driver;
	public String other1;

	public ImMessageItem() {
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public void setDateTimeString(String dateTimeString) {
		this.dateTimeString = dateTimeString;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setTopTimeMillis(long topTimeMillis) {
		this.topTimeMillis = topTimeMillis;
	}

	public int getSilence() {
		return silence;
	}

	public void setSilence(int silence) {
		this.silence = silence;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public void setIm_driver(String im_driver) {
		this.im_driver = im_driver;
	}

	public String getOther1() {
		return other1;
	}

	public void setOther1(String other1) {
		this.other1 = other1;
	}

	/**
	 * Reads in the exact order of writeToParcel; a field skipped or read with another type shifts
	 * every value after it.
	 */
	protected ImMessageItem(Parcel in) {
		toId = in.readString();
		senderId = in.readString();
		name = in.readString();
		group_id = in.readString();
		type = in.readInt();
		appName = in.readString();
		lastMessage = in.readString();
		unreadNum = in.readInt();
		// dateTime and topTimeMillis are longs on both sides; reading either as an int would
		// misread every field after it.
		dateTime = in.readLong();
		dateTimeString = in.readString();
		isTop = in.readInt();
		topTimeMillis = in.readLong();
		silence = in.readInt();
		background = in.readString();
		isDel = in.readInt();
		im_driver = in.readString();
		other1 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toId);
		dest.writeString(senderId);
		dest.writeString(name);
		dest.writeString(group_id);
		dest.writeInt(type);
		dest.writeString(appName);
		dest.writeString(lastMessage);
		dest.writeInt(unreadNum);
		dest.writeLong(dateTime);
		dest.writeString(dateTimeString);
		dest.writeInt(isTop);
		dest.writeLong(topTimeMillis);
		dest.writeInt(silence);
		dest.writeString(background);
		dest.writeInt(isDel);
		dest.writeString(im_driver);
		dest.writeString(other1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this field by name to rebuild items passed between components.
	 */
	public static final Creator<ImMessageItem> CREATOR = new Creator<ImMessageItem>() {
		@Override
		public ImMessageItem createFromParcel(Parcel source) {
			return new ImMessageItem(source);
		}

		@Override
		public ImMessageItem[] newArray(int size) {
			return new ImMessageItem[size];
		}
	};
}
