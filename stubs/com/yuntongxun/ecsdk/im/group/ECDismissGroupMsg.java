// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECDismissGroupMsg: the group notice that a group
// was dismissed by its admin.
package com.yuntongxun.ecsdk.im.group;

public class ECDismissGroupMsg extends ECGroupNoticeMessage {

    private String admin;

    public ECDismissGroupMsg() {
        super(ECGroupMessageType.DISMISS);
    }

    public String getAdmin() {
        return admin;
    }
}
