// Stand-in for NetEase IM (NIM) SDK's MsgStatusEnum: a message's send/read status.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail, read
}
