// Stand-in for NetEase IM (NIM) SDK's internal message class: the IMMessage that MessageBuilder
// makes and the local services (NIMClient) update as a send goes on, and its copy as the receiver
// gets it.
package com.netease.nimlib.session;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class MessageImpl implements IMMessage {

    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private final long time;
    private final MsgDirectionEnum direct;
    public String fromAccount;
    public MsgStatusEnum status = MsgStatusEnum.sending;
    public AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private Map<String, Object> remoteExtension;
    private CustomMessageConfig config;

    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
            MsgAttachment attachment) {
        this(UUID.randomUUID().toString(), System.currentTimeMillis(), MsgDirectionEnum.Out, sessionId, sessionType,
                msgType, content, attachment);
    }

    private MessageImpl(String uuid, long time, MsgDirectionEnum direct, String sessionId, SessionTypeEnum sessionType,
            MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.uuid = uuid;
        this.time = time;
        this.direct = direct;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    /**
     * This message as its receiver gets it: incoming, in the sender's session (one-to-one) or the team's, its
     * attachment not yet fetched, its extension as it came over the wire (JSON, read back into maps).
     */
    public MessageImpl received() {
        MessageImpl in = new MessageImpl(uuid, time, MsgDirectionEnum.In,
                sessionType == SessionTypeEnum.P2P ? fromAccount : sessionId, sessionType, msgType, content, attachment);
        in.fromAccount = fromAccount;
        in.status = MsgStatusEnum.success;
        in.remoteExtension = remoteExtension == null ? null : JSON.parseObject(new JSONObject(remoteExtension).toString());
        return in;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    /** Nicknames come from NetEase's user records, which are not held here. */
    @Override
    public String getFromNick() {
        return null;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    /** No push notification is made here, so there is no push text. */
    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }
}
