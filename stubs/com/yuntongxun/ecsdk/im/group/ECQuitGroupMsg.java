// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECQuitGroupMsg: the group notice that a member quits.
package com.yuntongxun.ecsdk.im.group;

public class ECQuitGroupMsg extends ECGroupNoticeMessage {

    private String member;

    public ECQuitGroupMsg() {
        super(ECGroupMessageType.QUIT);
    }

    public String getMember() {
        return member;
    }
}
