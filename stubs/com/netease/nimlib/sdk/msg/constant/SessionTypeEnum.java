// Stand-in for NetEase IM (NIM) SDK's SessionTypeEnum: one-to-one, team or system conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team, System
}
