// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECGroupNoticeMessage: a group event sent by its
// server. No server is reachable from this stand-in, so none is ever delivered.
package com.yuntongxun.ecsdk.im.group;

public abstract class ECGroupNoticeMessage {

    public enum ECGroupMessageType {
        QUIT, DISMISS, REMOVE_MEMBER, JOIN, REPLY_JOIN, INVITE, PROPOSE, MODIFY_GROUP
    }

    private final ECGroupMessageType type;
    private String groupId;
    private String groupName;
    private String sender;

    ECGroupNoticeMessage(ECGroupMessageType type) {
        this.type = type;
    }

    public ECGroupMessageType getType() {
        return type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSender() {
        return sender;
    }
}
