// Stand-in for NetEase IM (NIM) SDK's internal file-address helper (com.netease.nimlib.j.a.c.c).
package com.netease.nimlib.j.a.c;

import android.text.TextUtils;

public final class c {

    /** An absolute address is used as given; a relative one is put under host. */
    public static String a(String url, String host) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host) || url.contains("://")) {
            return url;
        }
        return host.endsWith("/") || url.startsWith("/") ? host + url : host + "/" + url;
    }

    /** The thumbnail query: width x height and a letter for the mode (x inside, y outside, z crop). */
    public static String a(d mode, int width, int height) {
        char m = mode == d.Internal ? 'x' : mode == d.External ? 'y' : 'z';
        return "thumbnail=" + width + m + height;
    }
}
