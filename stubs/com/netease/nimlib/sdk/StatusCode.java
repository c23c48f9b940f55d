// Stand-in for NetEase IM (NIM) SDK's StatusCode: the online status reported to
// AuthServiceObserver.observeOnlineStatus.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT;

    /** Kicked off: the SDK does not sign in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT;
    }
}
