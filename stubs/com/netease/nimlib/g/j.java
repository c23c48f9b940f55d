// Stand-in for NetEase IM (NIM) SDK's internal request transaction (com.netease.nimlib.g.j): a
// service sets the result code (a(int), 200 by default) or result (b(Object)) and delivers it with
// a(); the future's callback then gets it on the main thread, even if it is set afterwards.
package com.netease.nimlib.g;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.RequestCallback;

public final class j {

    /** The transaction that g.i.b() opened on this thread, for the future made next (g.g). */
    static final ThreadLocal<j> current = new ThreadLocal<j>();
    private static Handler mainHandler;

    private int code = 200;
    private Object result;
    private boolean done;
    private RequestCallback callback;

    public j a(int code) {
        this.code = code;
        return this;
    }

    public j b(Object result) {
        this.result = result;
        return this;
    }

    public void a() {
        synchronized (this) {
            done = true;
        }
        deliver();
    }

    void setCallback(RequestCallback callback) {
        synchronized (this) {
            this.callback = callback;
        }
        deliver();
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        final RequestCallback cb;
        synchronized (this) {
            if (!done || callback == null) {
                return;
            }
            cb = callback;
            callback = null;
        }
        post(() -> {
            if (code == 200) {
                cb.onSuccess(result);
            } else {
                cb.onFailed(code);
            }
        });
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
