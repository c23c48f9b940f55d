// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECReplyJoinGroupMsg: the group notice that a member applied and was answered.
package com.yuntongxun.ecsdk.im.group;

public class ECReplyJoinGroupMsg extends ECGroupNoticeMessage {

    private String member;

    public ECReplyJoinGroupMsg() {
        super(ECGroupMessageType.REPLY_JOIN);
    }

    public String getMember() {
        return member;
    }
}
