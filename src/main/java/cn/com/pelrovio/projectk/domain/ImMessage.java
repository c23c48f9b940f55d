/*
 * Keeps one message both as a database row and as a Parcelable. The xUtils annotations map the
 * fields to columns, storing msgType in "type" and appId in "app_id". equals and hashCode look
 * only at id, so two messages with the same id are equal whatever their other fields hold. The
 * Parcel constructor reads the fields in the same order and with the same types as writeToParcel
 * writes them; a change to one must be mirrored in the other. The fields are public and also have
 * accessors, so code may set them either way.
 */
package cn.com.pelrovio.projectk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * One chat or application message, stored in im_message. direction is "send", "receive" or
 * "draft"; status is "sending", "success", "failed" or "receive"; msgType is "txt", "img",
 * "file", "voice" or a group event such as "join", "exit", "kick", "del".
 */
@Table(name = "im_message")
public class ImMessage implements Parcelable {

	/** Row id, given by the database when the message is saved. equals and hashCode use it alone. */
	@Id
	public int id;
	public String msgId;
	public String senderId;
	public String senderName;
	public String receiveId;
	public String receiveName;
	public String avatar;
	public String text;
	public String direction;
	public String status;
	@Column(column = "type")
	public String msgType;
	public long dateTime;
	@Column(column = "app_id")
	public int appId;
	public int isRead;
	public String jsonData;
	public String url;
	public String localPath;
	public String thumbnailUrl;
	public String originImgUrl;
	public String fileName;
	public String fileExt;
	public long fileLength;
	public int duration;
	public int downloadStatus;
	public String im_driver;
	/**
	 * Stored as a column and parceled as a single byte.
	 */
	public boolean isMe;
	public String other1;
	public String other2;
	/** The IM SDK's own message object while it is being sent; never stored or parceled. */
	@Transient
	private Object im_message;

	public ImMessage() {
	}

	/**
	 * The result is equal to any other message with that id, so it can be used to find or remove
	 * one in a list through equals.
	 */
	public ImMessage(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getOriginImgUrl() {
		return originImgUrl;
	}

	public void setOriginImgUrl(String originImgUrl) {
		this.originImgUrl = originImgUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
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

	public void setOther2(String other2) {
		this.other2 = other2;
	}

	public Object getIm_message() {
		return im_message;
	}

	public void setIm_message(Object im_message) {
		this.im_message = im_message;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing classes rather than using instanceof means an instance of a subclass is never
		// equal to an ImMessage.
		if (o == null || getClass() != o.getClass())
			return false;
		return id == ((ImMessage) o).id;
	}

	@Override
	public int hashCode() {
		// The id itself serves as the hash, so equal messages hash alike, e.g. id 42 hashes to 42.
		return id;
	}

	/**
	 * Reads in the exact order of writeToParcel; reading a long where an int was written, or
	 * skipping a field, shifts every value after it.
	 */
	protected ImMessage(Parcel in) {
		id = in.readInt();
		msgId = in.readString();
		senderId = in.readString();
		senderName = in.readString();
		receiveId = in.readString();
		receiveName = in.readString();
		avatar = in.readString();
		text = in.readString();
		direction = in.readString();
		status = in.readString();
		msgType = in.readString();
		dateTime = in.readLong();
		appId = in.readInt();
		isRead = in.readInt();
		jsonData = in.readString();
		url = in.readString();
		localPath = in.readString();
		thumbnailUrl = in.readString();
		originImgUrl = in.readString();
		fileName = in.readString();
		fileExt = in.readString();
		fileLength = in.readLong();
		duration = in.readInt();
		downloadStatus = in.readInt();
		im_driver = in.readString();
		// Any non-zero byte reads as true, matching the 1 or 0 written for isMe.
		isMe = in.readByte() != 0;
		other1 = in.readString();
		other2 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(msgId);
		dest.writeString(senderId);
		dest.writeString(senderName);
		dest.writeString(receiveId);
		dest.writeString(receiveName);
		dest.writeString(avatar);
		dest.writeString(text);
		dest.writeString(direction);
		dest.writeString(status);
		dest.writeString(msgType);
		dest.writeLong(dateTime);
		dest.writeInt(appId);
		dest.writeInt(isRead);
		dest.writeString(jsonData);
		dest.writeString(url);
		dest.writeString(localPath);
		dest.writeString(thumbnailUrl);
		dest.writeString(originImgUrl);
		dest.writeString(fileName);
		dest.writeString(fileExt);
		dest.writeLong(fileLength);
		dest.writeInt(duration);
		dest.writeInt(downloadStatus);
		dest.writeString(im_driver);
		dest.writeByte(isMe ? (byte) 1 : (byte) 0);
		dest.writeString(other1);
		dest.writeString(other2);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this field by name to rebuild messages passed between components.
	 */
	public static final Creator<ImMessage> CREATOR = new Creator<ImMessage>() {
		@Override
		public ImMessage createFromParcel(Parcel source) {
			return new ImMessage(source);
		}

		@Override
		public ImMessage[] newArray(int size) {
			// Returns an array of the given size with every slot null.
			return new ImMessage[size];
		}
	};
}
