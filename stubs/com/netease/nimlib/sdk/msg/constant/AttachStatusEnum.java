// Stand-in for NetEase IM (NIM) SDK's AttachStatusEnum: where a message's attachment stands.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferred, fail
}
