// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECMessage: one chat message with its type,
// parties, time, status, direction, user data and body.
package com.yuntongxun.ecsdk;

public class ECMessage {

    public enum Type {
        TXT, IMAGE, VOICE, FILE, VIDEO, LOCATION
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED, RECEIVE
    }

    public enum Direction {
        SEND, RECEIVE
    }

    private final Type type;
    private String msgId;
    private String form;
    private String to;
    private long msgTime;
    private MessageStatus msgStatus;
    private Direction direction;
    private String userData;
    private ECMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party: the sender of a received one-to-one message, else the receiver (a person or group). */
    public String getSessionId() {
        if (direction == Direction.RECEIVE && to != null && !to.toUpperCase().startsWith("G")) {
            return form;
        }
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "ECMessage{msgId=" + msgId + ", type=" + type + ", form=" + form + ", to=" + to + ", msgTime="
                + msgTime + ", msgStatus=" + msgStatus + ", direction=" + direction + ", userData=" + userData
                + ", body=" + body + "}";
    }
}
