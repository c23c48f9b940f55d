// Stand-in for NetEase IM (NIM) SDK's internal file-name helper (com.netease.nimlib.q.l).
package com.netease.nimlib.q;

public final class l {

    /** The extension of a file name without the dot ("a.tar.gz" gives "gz"), or "" when it has none. */
    public static String a(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
