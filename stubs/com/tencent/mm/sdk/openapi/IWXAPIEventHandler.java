// Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): what the app's share
// screens implement to hear back from WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
