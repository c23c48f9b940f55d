// Stand-in for NetEase IM (NIM) SDK's internal download task (com.netease.nimlib.j.a.a.d): a URL,
// the file it goes to and the callback; f runs it.
package com.netease.nimlib.j.a.a;

public final class d {

    final String url;
    final String path;
    final e callback;
    volatile boolean cancelled;

    public d(String url, String path, e callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }
}
