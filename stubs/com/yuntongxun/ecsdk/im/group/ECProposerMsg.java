// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECProposerMsg: the group notice that someone
// applied to join.
package com.yuntongxun.ecsdk.im.group;

public class ECProposerMsg extends ECGroupNoticeMessage {

    public ECProposerMsg() {
        super(ECGroupMessageType.PROPOSE);
    }
}
