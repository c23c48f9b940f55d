// Stand-in for NetEase IM (NIM) SDK's RequestCallback: the result of one request. Code 200 is
// success; any other code goes to onFailed.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
