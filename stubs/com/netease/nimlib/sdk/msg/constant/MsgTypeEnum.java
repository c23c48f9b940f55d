// Stand-in for NetEase IM (NIM) SDK's MsgTypeEnum: a message's kind.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, audio, video, location, file, tip, custom, notification
}
