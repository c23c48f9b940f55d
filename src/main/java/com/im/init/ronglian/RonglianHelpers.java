/*
 * Lazily created singleton that keeps the context from its first getInstance call and holds an
 * ECChatManager for stopping voice recording. The stop call is made only when a chat manager is
 * present, and its completion callback does nothing.
 */
package com.im.init.ronglian;

import android.content.Context;

import com.yuntongxun.ecsdk.ECChatManager;

public class RonglianHelpers {

    public static RonglianHelpers ronglianHelpers;
    private ECChatManager mChatManager;
    private static Context mContext;

    public static RonglianHelpers getInstance(Context context) {
        synchronized (RonglianHelpers.class) {
            if (ronglianHelpers == null) {
                mContext = context;
                ronglianHelpers = new RonglianHelpers();
            }
        }
        return ronglianHelpers;
    }

    private void doVoiceRecordAction(boolean cancle) {
        if (mChatManager != null) {
            mChatManager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
                @Override
                public void onRecordingComplete() {

                }
            });
        }

    }
}
