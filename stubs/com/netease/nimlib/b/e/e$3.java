// Stand-in for NetEase IM (NIM) SDK's internal upload callback of the file service (e$3 beside
// the app's com.netease.nimlib.b.e.e and e$4, missing from its sources): like e$4 for downloads,
// it records the transfer's status and reports the result to the request's transaction.
package com.netease.nimlib.b.e;

import com.netease.nimlib.g.j;
import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

final class e$3 implements com.netease.nimlib.j.a.b.c {
    final NosTransferInfo transferInfo;
    final j session;
    final e service;

    e$3(e service, NosTransferInfo info, j session) {
        this.service = service;
        this.transferInfo = info;
        this.session = session;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(long transferred, long total) {
        com.netease.nimlib.g.b.b(this.transferInfo.getPath(), transferred, total);
    }

    @Override
    public final void a(String url) {
        this.transferInfo.setUrl(url);
        this.transferInfo.setStatus(NosTransferStatus.transferred);
        com.netease.nimlib.g.b.a(this.transferInfo);
        this.session.b(url).a();
    }

    @Override
    public final void a(int code) {
        this.transferInfo.setStatus(NosTransferStatus.fail);
        com.netease.nimlib.g.b.a(this.transferInfo);
        this.session.a(code).a();
    }
}
