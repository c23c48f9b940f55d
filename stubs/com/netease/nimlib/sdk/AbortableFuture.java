// Stand-in for NetEase IM (NIM) SDK's AbortableFuture: a request that can be called off.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
