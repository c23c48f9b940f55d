// Stand-in for NetEase IM (NIM) SDK's IMMessage: one chat message as MessageBuilder makes it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * The message fields the app reads; only the remote extension and the config can be set.
 */
public interface IMMessage {

    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    String getFromAccount();

    String getFromNick();

    long getTime();

    MsgDirectionEnum getDirect();

    MsgStatusEnum getStatus();

    AttachStatusEnum getAttachStatus();

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    String getPushContent();

    void setConfig(CustomMessageConfig config);
}
