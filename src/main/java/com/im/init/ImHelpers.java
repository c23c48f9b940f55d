/*
 * Chooses the IM backend from GlobalVar.UserInfo.im_driver and routes init, logout and chat
 * navigation to it. The value yuntongxun selects YunSDKCoreHelper and ChattingActivity. The value
 * netease, and any other value, selects the NIM side and ChattingWyActivity, except in
 * returnChattingActivityObject, which returns null for an unknown driver. The singleton keeps the
 * context from the first getInstance call and uses it for broadcasts and for starting activities.
 * Because of this, loginOut sends its broadcast only after getInstance has run.
 */
package com.im.init;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.ChattingActivity;
import cn.com.pelrovio.projectk.act.im.ChattingWyActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.YunSDKCoreHelper;

import com.im.init.wangyi.InitWangyiHelpers;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.yuntongxun.ecsdk.ECInitParams;

public class ImHelpers {

    public static final String YUNSDK_LOGOUT_OTHER = "yunsdk_logout_OTHER";
    /**
     * Broadcast action sent by loginOut.
     */
    public static final String YUNSDK_LOGOUT = "yunsdk_logout";
    public static ImHelpers imHelpers;

    /**
     * Set true by InitWangyiHelpers when the account is kicked off; cleared by loginOut.
     */
    public static boolean mKickOff = false;

    private static Context mContext;

    /**
     * Creates the singleton lazily under a class lock; the context passed on any later call is
     * ignored.
     */
    public static ImHelpers getInstance(Context context) {
        synchronized (ImHelpers.class) {
            if (imHelpers == null) {
                mContext = context;
                imHelpers = new ImHelpers();
            }
        }
        return imHelpers;
    }

    /**
     * Starts the backend named by im_driver and hands it the Handler for login results.
     */
    public void init(Handler mHandler) {
        LogUtils.erroLog("yun_im_driver-----", GlobalVar.UserInfo.im_driver + "");
        if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")) {
            YunSDKCoreHelper.init(mContext, ECInitParams.LoginMode.FORCE_LOGIN, mHandler);
        } else if (GlobalVar.UserInfo.im_driver.equals("netease")) {
            InitWangyiHelpers.getInstance(mContext).init(mHandler);
        } else {
            InitWangyiHelpers.getInstance(mContext).init(mHandler);
        }
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. The broadcast goes out 300 ms later, after the SDK logout below has
        // been requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mContext) {
                    mContext.sendBroadcast(new Intent(YUNSDK_LOGOUT));
                }
            }
        }, 300);
        mKickOff = false;
        if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")) {
            YunSDKCoreHelper.getInstance().logout();
        } else if (GlobalVar.UserInfo.im_driver.equals("netease")) {
            NIMClient.getService(AuthService.class).logout();
        } else {
            // Here an unrecognised driver falls back to the netease logout, like init.
            NIMClient.getService(AuthService.class).logout();
        }
    }

    /**
     * Activity class for the chat screen; an unknown driver gets the NIM screen.
     */
    public Class<?> returnChattingActivity() {
        Class<?> clz;
        if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")) {
            clz = ChattingActivity.class;
        } else if (GlobalVar.UserInfo.im_driver.equals("netease")) {
            clz = ChattingWyActivity.class;
        } else {
            clz =  ChattingWyActivity.class;
        }
        return clz;
    }


    /**
     * Unlike returnChattingActivity, an unknown driver gives null here.
     */
    public  Object returnChattingActivityObject(Context context) {
        FragmentActivity clz =null;
        if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")) {
            clz = new ChattingActivity();
        } else if (GlobalVar.UserInfo.im_driver.equals("netease")) {
            clz =new ChattingWyActivity();
        }
        return clz;
    }

    public void canChatting(Object o) {
        jumpToChattingView(o);
    }

    /**
     * Accepts either an ImHelpBean with full options or any other value, used only as the peer id.
     */
    public void jumpToChattingView(Object to_id) {
        try {
            Intent intent = new Intent(mContext, getInstance(BaseApplication.getInstance()).returnChattingActivity());
            if (to_id instanceof ImHelpBean) {
                ImHelpBean  helpBean =(ImHelpBean)  to_id;
                // Example: setAddflag 0 leaves just NEW_TASK, which starting from a non-activity
                // context needs.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|helpBean.getSetAddflag());
                intent.putExtra("is_search", helpBean.is_search());
                intent.putExtra("id",helpBean.getId());
                intent.putExtra("to_id", helpBean.getTo_id());
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Concatenation turns any object into text, so Integer 42 becomes "42" and null
                // becomes "null".
                intent.putExtra("to_id", "" + to_id);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any failure building or starting the intent is printed, and the navigation is
            // dropped.
            e.printStackTrace();
        }
    }
}
