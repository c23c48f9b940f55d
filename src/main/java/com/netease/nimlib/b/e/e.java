/*
 * Implements the NosService download and upload entry points. download builds a NosTransferInfo,
 * resolves the URL, optionally adds thumbnail parameters, and queues a call whose events go to an
 * e$4 callback. upload marks the info as transferring and hands the file path to a_2 with an e$3
 * callback. Each started transfer is wrapped in a future whose abort cancels the queued call or
 * task.
 */
package com.netease.nimlib.b.e;

import android.text.TextUtils;

import com.netease.nimlib.g.j;
import com.netease.nimlib.j.a.b.a_2;
import com.netease.nimlib.q.l;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

import java.io.File;

public class e extends com.netease.nimlib.g.i implements NosService {
    /**
     * Calls a(415).a() on a non-null session, the same step e$4.c() takes on failure.
     */
    static void access$5900(j session) {
        if (session != null) {
            session.a(415).a();
        }
    }

    @Override
    public AbortableFuture<Void> download(String url, NosThumbParam thumbParam, String downloadPath) {
        NosTransferInfo transferInfo = new NosTransferInfo();
        transferInfo.setUrl(url);
        transferInfo.setPath(downloadPath);
        transferInfo.setTransferType(NosTransferInfo.TransferType.DOWNLOAD);
        j session = this.b();
        com.netease.nimlib.j.a.a.d call = null;
        String nosUrl = com.netease.nimlib.j.a.c.c.a(transferInfo.getUrl(), com.netease.nimlib.d.c.e());
        String path = transferInfo.getPath();
        // If the resolved URL or the path is empty, nothing is queued and the method returns null.
        if (!TextUtils.isEmpty(nosUrl) && !TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                // An existing file at the path counts as done: the session gets the same
                // b(null).a() call that e$4 makes on success, and null is returned because no call
                // was created.
                session.b(null).a();
            } else {
                if (thumbParam != null) {
                    NosThumbParam.ThumbType type = thumbParam.thumb;
                    com.netease.nimlib.j.a.c.d thumbType;
                    switch (type) {
                        case Internal:
                            thumbType = com.netease.nimlib.j.a.c.d.Internal;
                            break;
                        case External:
                            thumbType = com.netease.nimlib.j.a.c.d.External;
                            break;
                        // Any thumb type other than Internal and External maps to Crop.
                        default:
                            thumbType = com.netease.nimlib.j.a.c.d.Crop;
                            break;
                    }
                    String param = com.netease.nimlib.j.a.c.c.a(thumbType, thumbParam.width, thumbParam.height);
                    // The thumbnail query is appended and the new URL is stored in the info, so
                    // the callback and the call both use the extended URL.
                    nosUrl = nosUrl + "?" + param;
                    transferInfo.setUrl(nosUrl);
                }

                e$4 c = new e$4(this, transferInfo, session, nosUrl);
                call = new com.netease.nimlib.j.a.a.d(nosUrl, path, c);
                com.netease.nimlib.j.a.a.f.a().a(call);
            }
        }

        if (call == null) {
            return null;
        }
        final com.netease.nimlib.j.a.a.d finalCall = call;
        return new com.netease.nimlib.g.g<com.netease.nimlib.j.a.a.d>(finalCall) {
            @Override
            public final boolean abort() {
                // Abort hands the call to the queue's b method and returns false in every case.
                com.netease.nimlib.j.a.a.f.a().b(finalCall);
                return false;
            }
        };
    }

    @Override
    public AbortableFuture upload(File file, String scene) {
        NosTransferInfo transferInfo = new NosTransferInfo();
        transferInfo.setPath(file.getPath());
        transferInfo.setSize(file.length());
        transferInfo.setTransferType(NosTransferInfo.TransferType.UPLOAD);
        // A null or empty scene falls back to l.a applied to the file name.
        if (TextUtils.isEmpty(scene)) {
            transferInfo.setExtension(l.a(file.getName()));
        } else {
            transferInfo.setExtension(scene);
        }

        Runnable taskRunnable;
        j session = this.b();
        // Here the status is set and published before the task starts; in download, e$4.a() does
        // this once the transfer begins.
        transferInfo.setStatus(NosTransferStatus.transferring);
        com.netease.nimlib.g.b.a(transferInfo);
        String path = transferInfo.getPath();
        taskRunnable = a_2.a().a(path, transferInfo.getMd5(), session, new e$3(this, transferInfo, session));
        return new com.netease.nimlib.g.g<Runnable>(taskRunnable) {
            @Override
            public final boolean abort() {
                // Abort passes the task back to a_2 and returns false in every case.
                a_2.a().a(taskRunnable);
                return false;
            }
        };
    }
}
