// Stand-in for NetEase IM (NIM) SDK's internal future (com.netease.nimlib.g.g): wraps what a
// request can abort (c) and hands the callback to the transaction that g.i.b() opened just before.
package com.netease.nimlib.g;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public abstract class g<T> implements AbortableFuture {

    protected T c;
    private final j transaction;

    public g(T c) {
        this.c = c;
        this.transaction = j.current.get();
        j.current.remove();
    }

    @Override
    public void setCallback(RequestCallback callback) {
        if (transaction != null) {
            transaction.setCallback(callback);
        }
    }
}
