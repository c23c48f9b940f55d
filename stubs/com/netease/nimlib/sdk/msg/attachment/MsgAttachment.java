// Stand-in for NetEase IM (NIM) SDK's MsgAttachment: a message's attachment, as JSON when sent.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
