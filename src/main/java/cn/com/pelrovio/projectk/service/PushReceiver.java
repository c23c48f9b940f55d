package cn.com.pelrovio.projectk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrovio.projectk.domain.PushNotification;

import com.google.gson.Gson;

/**
 * Receives the push broadcast ("cn.com.pelrovio.projectk.service.PushReceiver", the notification
 * as JSON in the extra "data") and hands the notification to the screen that registered it.
 */
public class PushReceiver extends BroadcastReceiver {

    public interface ReceiveCallBack {
        void onReceiverCallBackListener(PushNotification pushNotification);
    }

    private final ReceiveCallBack mCallBack;

    public PushReceiver(ReceiveCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("data");
        if (json != null && mCallBack != null) {
            mCallBack.onReceiverCallBackListener(new Gson().fromJson(json, PushNotification.class));
        }
    }
}
