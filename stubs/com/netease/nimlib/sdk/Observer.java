// Stand-in for NetEase IM (NIM) SDK's Observer: what the app registers with the observe* calls.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
