// Stand-in for NetEase IM (NIM) SDK's SystemMessageObserver: system notices from NetEase's server.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public interface SystemMessageObserver {

    void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register);
}
