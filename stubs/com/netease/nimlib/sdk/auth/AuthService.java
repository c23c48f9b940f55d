// Stand-in for NetEase IM (NIM) SDK's AuthService: sign-in and sign-out (local, see NIMClient).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {

    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    int getKickedClientType();

    boolean openLocalCache(String account);
}
