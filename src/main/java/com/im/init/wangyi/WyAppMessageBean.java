/*
 * Implements the NIM SDK attachment interface, and its JSON form is null.
 */
package com.im.init.wangyi;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class WyAppMessageBean implements MsgAttachment {

    @Override
    public String toJson(boolean b) {
        return null;
    }

}
