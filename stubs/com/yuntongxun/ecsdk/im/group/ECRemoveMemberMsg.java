// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECRemoveMemberMsg: the group notice that a member was removed.
package com.yuntongxun.ecsdk.im.group;

public class ECRemoveMemberMsg extends ECGroupNoticeMessage {

    private String member;

    public ECRemoveMemberMsg() {
        super(ECGroupMessageType.REMOVE_MEMBER);
    }

    public String getMember() {
        return member;
    }
}
