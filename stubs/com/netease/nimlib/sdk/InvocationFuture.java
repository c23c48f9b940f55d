// Stand-in for NetEase IM (NIM) SDK's InvocationFuture: a request under way; its callback runs on
// the main thread, also when set after the result is in.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
