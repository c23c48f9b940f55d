// Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi.BaseResp): the answer WeChat hands back
// to the app's IWXAPIEventHandler; with no WeChat on this device none is ever delivered.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    /** WeChat's result codes, as the handlers switch on them. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
