// Stand-in for NetEase IM (NIM) SDK's internal broadcaster (com.netease.nimlib.g.b) of file
// transfer status and progress. The app observes no file transfers, so no observer list is kept
// and these events end here.
package com.netease.nimlib.g;

import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

public final class b {

    public static void a(NosTransferInfo info) {
    }

    public static void b(String key, long transferred, long total) {
    }
}
