// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECJoinGroupMsg: the group notice that a member joined.
package com.yuntongxun.ecsdk.im.group;

public class ECJoinGroupMsg extends ECGroupNoticeMessage {

    private String member;

    public ECJoinGroupMsg() {
        super(ECGroupMessageType.JOIN);
    }

    public String getMember() {
        return member;
    }
}
