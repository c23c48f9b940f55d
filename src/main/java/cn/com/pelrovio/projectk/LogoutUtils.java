/*
 * Signs the user out by tearing down, in turn, the update dialog, the push account binding, the
 * ECDevice SDK, local tables, notifications, login state, cached member and work data, the stored
 * email address and preferences. It then stops background services, closes the database, stops
 * trace recording and opens the login screen as a fresh task. The first four steps each sit in
 * their own try block, so a failure there is only printed and the rest of the cleanup still runs.
 * The later calls are not guarded, so an exception from any of them ends logout before the login
 * screen is started.
 */
package cn.com.pelrovio.projectk;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrovio.projectk.act.crm.checkin.utils.TraceUtils;
import cn.com.pelrovio.projectk.act.email.Preference;
import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.main.VersionCheack;
import cn.com.pelrovio.projectk.act.memberselect.Cakecontrol;
import cn.com.pelrovio.projectk.act.schedule.DbHelper;
import cn.com.pelrovio.projectk.util.DbUtil;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.push_ali.InitAliPush;

import com.yuntongxun.ecsdk.ECDevice;

public class LogoutUtils {
    public static void logout(Context ctx) {
        try {
            // The dialog is checked for null and for showing, so dismiss is only called on a
            // dialog that exists and is visible.
            if ((VersionCheack.getInstance().dialog != null) && VersionCheack.getInstance().dialog.isShowing()) {
                VersionCheack.getInstance().dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InitAliPush push = InitAliPush.getInstance(ctx);
            // Appending an empty string turns a null token into the text "null" rather than
            // passing a null reference.
            push.unBundAccount(InitAliPush.device_token + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (ECDevice.isInitialized()) {
                ECDevice.unInitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The tables are deleted here, earlier than the closeDB call further down.
            DbUtil.deletePersonsTable(ctx);
            DbHelper.deleteAllEvent(BaseApplication.getInstance().mSchedulUtils);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationUtil.getInstance(ctx).clearAllNotifications();
        Login_util.getInstance().loginOut(ctx);
        Cakecontrol.clearMembersData(ctx);
        Cakecontrol.clearWorkNativeData(ctx);
        Preference.clearEmailAddress(ctx);
        PreferencesUtils.clearAll(ctx);

        /*-------------第一步----------------*/
        ctx.sendBroadcast(new Intent("android.intent.action.stopself"));    //停止报备服务
        ctx.sendBroadcast(new Intent("android.intent.action.crm.autoupload.address.stopself"));    //停止自动上传地址服务
        ctx.sendBroadcast(new Intent("android.intent.action.socket.stopself"));    //停止网络服务
        /*-------------第一步结束----------------*/

        /*-------------第二步----------------*/
       BaseApplication.getInstance().closeDB();
        /*-------------第二步结束----------------*/


        /*-------------第三步,先停止后台上传数据service----------------*/
        TraceUtils.getInstance().stopTrace();  //关闭轨迹记录
        BaseApplication.getInstance().sendBroadcast(new Intent("TRACE_UPLOAD_STOP"));
        ProgressDialogUtils.hideProgress();
        /*--------------第三步结束-----------------------------------*/

        Intent intent = new Intent(ctx, Login.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. Together
        // with CLEAR_TASK it removes the existing task's activities, so Back cannot return to
        // screens of the signed-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }
}
