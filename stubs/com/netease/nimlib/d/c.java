// Stand-in for NetEase IM (NIM) SDK's internal server settings (com.netease.nimlib.d.c).
package com.netease.nimlib.d;

public final class c {

    /** The storage host for relative file addresses: there is no NetEase storage here, so none. */
    public static String e() {
        return null;
    }
}
