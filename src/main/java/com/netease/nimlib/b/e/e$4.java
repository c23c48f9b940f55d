package com.netease.nimlib.b.e;

import com.netease.nimlib.g.j;
import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

final class e$4 implements com.netease.nimlib.j.a.a.e {
    final String val$c;
    final j val$b;
    final NosTransferInfo val$a;
    final e this$0;
    /**
     * Total size given by b(long). Progress reported before that call uses 0.
     */
    private long e_3;

    e$4(e service, NosTransferInfo info, j session, String url) {
        this.this$0 = service;
        this.val$a = info;
        this.val$b = session;
        this.val$c = url;
    }

    @Override
    public final void a() {
        this.val$a.setStatus(NosTransferStatus.transferring);
        com.netease.nimlib.g.b.a(this.val$a);
    }

    @Override
    public final void a(long bytes) {
        // Progress is keyed by the request URL, which may include thumbnail parameters.
        com.netease.nimlib.g.b.b(this.val$c, bytes, this.e_3);
    }

    @Override
    public final void b() {
        this.val$a.setStatus(NosTransferStatus.transferred);
        com.netease.nimlib.g.b.a(this.val$a);
        this.val$b.b(null).a();
    }

    @Override
    public final void b(long size) {
        this.e_3 = size;
    }

    @Override
    public final void c() {
        this.val$a.setStatus(NosTransferStatus.fail);
        com.netease.nimlib.g.b.a(this.val$a);
        if (this.val$b != null) {
            // Failure is reported to the session only when one exists. d() marks the transfer
            // failed without notifying the session.
            this.val$b.a(415).a();
        }

    }

    @Override
    public final void d() {
        this.val$a.setStatus(NosTransferStatus.fail);
        com.netease.nimlib.g.b.a(this.val$a);
    }
}
