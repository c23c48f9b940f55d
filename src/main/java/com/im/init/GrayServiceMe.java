package com.im.init;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.pelrovio.projectk.act.init.Login_util;

/**
 * Background service that signs the user in to the IM server chosen by im_driver once the app
 * login has succeeded. The IM result (100 signed in, 101 failed) goes to Login_util's handler.
 */
public class GrayServiceMe extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ImHelpers.getInstance(getApplicationContext()).init(Login_util.getInstance().mHandler);
		return START_STICKY;
	}
}
