// Stand-in for NetEase IM (NIM) SDK's LoginSyncStatus: the data sync after sign-in, reported to
// AuthServiceObserver.observeLoginSyncDataStatus.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    BEGIN_SYNC, SYNC_COMPLETED
}
