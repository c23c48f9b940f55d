// Stand-in for NetEase IM (NIM) SDK's MsgService: sending (local, see NIMClient).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> sendMessageReceipt(String account, IMMessage message);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
