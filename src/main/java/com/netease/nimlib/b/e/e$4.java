/*
 * Callback for one download that e.download starts. It records the transfer's status in its
 * NosTransferInfo and passes the info, or the progress, to com.netease.nimlib.g.b. On completion
 * or failure it also calls into the session. b(long) stores the total size that later a(long)
 * progress reports carry.
 */
package com.netease.nimlib.b.e;

import com.netease.nimlib.g.j;
import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

final class e$4 implements com.netease.nimlib.j.a.a.e {
    final String url;
    final j session;
    final NosTransferInfo transferInfo;
    final e service;
    private long totalSize;

    e$4(e service, NosTransferInfo info, j session, String url) {
        this.service = service;
        this.transferInfo = info;
        this.session = session;
        this.url = url;
    }

    @Override
    public final void a() {
        this.transferInfo.setStatus(NosTransferStatus.transferring);
        com.netease.nimlib.g.b.a(this.transferInfo);
    }

    @Override
    public final void a(long bytes) {
        // Reports the bytes so far together with the size last given to b(long); before that call
        // the total is 0.
        com.netease.nimlib.g.b.b(this.url, bytes, this.totalSize);
    }

    @Override
    public final void b() {
        this.transferInfo.setStatus(NosTransferStatus.transferred);
        com.netease.nimlib.g.b.a(this.transferInfo);
        this.session.b(null).a();
    }

    @Override
    public final void b(long size) {
        this.totalSize = size;
    }

    @Override
    public final void c() {
        this.transferInfo.setStatus(NosTransferStatus.fail);
        com.netease.nimlib.g.b.a(this.transferInfo);
        // Failure ends with a(415).a() on a non-null session; d() also marks failure but leaves
        // the session untouched.
        if (this.session != null) {
            this.session.a(415).a();
        }

    }

    @Override
    public final void d() {
        this.transferInfo.setStatus(NosTransferStatus.fail);
        com.netease.nimlib.g.b.a(this.transferInfo);
    }
}
