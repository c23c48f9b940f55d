/*
 * Logs each state of the IM SDK's data sync after login, through one shared instance.
 * registerLoginSyncDataStatus hands the SDK's auth observer service the single observer held in
 * loginSyncStatusObserver: true adds it, false removes it.
 */
package com.im.init.wangyi;

import cn.com.pelrovio.projectk.util.LogUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * Follows the IM server's data sync that runs after each login (begun, completed).
 */
public class LoginSyncDataStatusObserver {

	private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

	/**
	 * Kept as a field so that a later call with false passes the same object that was registered.
	 */
	private final Observer<LoginSyncStatus> loginSyncStatusObserver = new Observer<LoginSyncStatus>() {
		@Override
		public void onEvent(LoginSyncStatus status) {
			LogUtils.erroLog("TAG____yunxin__sync", "" + status);
		}
	};

	public static LoginSyncDataStatusObserver getInstance() {
		return instance;
	}

	public void registerLoginSyncDataStatus(boolean register) {
		NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(loginSyncStatusObserver, register);
	}
}
