/*
 * Entry points for sharing into chat. share opens the target picker for a result under
 * REQUEST_SHARE, and the caller then reads the returned "to_id" and passes it to sendShareContent.
 * Both methods do nothing unless Login_util.isRongLian is set. sendShareContent picks the
 * messaging backend from the user's im_driver, "yuntongxun" or "netease", and any other value
 * sends nothing.
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.app.Activity;
import android.content.Intent;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMChattingHelper;

import com.im.init.wangyi.WySendMessage;

public class ShareUtils {
    /**
     * The caller matches this code in its own onActivityResult to find the picked target.
     */
    public static final int REQUEST_SHARE = 22636;

    public static void share(Activity activity) {
        if (Login_util.isRongLian) {
            activity.startActivityForResult(new Intent(activity, SelectShareMemberActivity.class), REQUEST_SHARE);
            ActivityTransitionUtils.slideVerticalEnter(activity);
        }
    }

    public static void sendShareContent(String to_id, String content, String caption, String note) {
        if (Login_util.isRongLian) {
            // Sends the app message first, then an optional follow-up text message. The netease
            // branch below keeps the same order.
            if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")) {
                IMChattingHelper.getInstance().sendAPPTxtMessage(String.valueOf(to_id), content, caption);
                // note goes out as a separate plain text message after the app message, and
                // only when it is non-empty.
                if (note != null && note.length() != 0) {
                    IMChattingHelper.getInstance().sendTxtMessage(String.valueOf(to_id), note);
                }
            } else if (GlobalVar.UserInfo.im_driver.equals("netease")) {
                WySendMessage.getInstance(BaseApplication.getInstance()).sendAppMessage(String.valueOf(to_id), null, content, caption);
                // As in the branch above, a null or empty note sends no second message.
                if (note != null && note.length() != 0) {
                    WySendMessage.getInstance(BaseApplication.getInstance()).sendTxtMessage(String.valueOf(to_id), null, note);
                }
            }
        }
    }
}
