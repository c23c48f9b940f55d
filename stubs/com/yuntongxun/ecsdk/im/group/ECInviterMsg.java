// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECInviterMsg: the group notice that a member was invited.
package com.yuntongxun.ecsdk.im.group;

public class ECInviterMsg extends ECGroupNoticeMessage {

    private String member;

    public ECInviterMsg() {
        super(ECGroupMessageType.INVITE);
    }

    public String getMember() {
        return member;
    }
}
