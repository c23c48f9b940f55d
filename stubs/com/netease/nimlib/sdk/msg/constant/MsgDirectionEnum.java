// Stand-in for NetEase IM (NIM) SDK's MsgDirectionEnum: sent (Out) or received (In).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
