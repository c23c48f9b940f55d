/*
 * Shows a blocking dialog that forces the user out of the app. Its only button deletes the local
 * persons table and schedule events, logs out of IM and the login session, and clears
 * notifications and member data. It then sends a stop broadcast, opens Login in a fresh task and
 * calls ActivityManager.finishAll. The dialog is a system alert window, so it can appear above
 * whatever is in front.
 */
package cn.com.pelrovio.projectk.act.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.Cakecontrol;
import cn.com.pelrovio.projectk.act.schedule.DbHelper;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.DbUtil;
import cn.com.pelrovio.projectk.util.NotificationUtil;

import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.DbException;

/**
 * Lazy singleton with no locking. The dialog and its button handler are built once, capturing the
 * first activity passed, and later calls reuse them until its button is pressed.
 */
public class KickOffDialogHelper {

    private static KickOffDialogHelper mKickOffDialogHelper;
    /**
     * Null until the first show and again once the button is pressed; while it is non-null, each
     * show reuses the same dialog and the activity it captured.
     */
    private Dialog mKickDialog;

    private KickOffDialogHelper(){

    }

    public static KickOffDialogHelper getInstance(){
        if (mKickOffDialogHelper == null){
            mKickOffDialogHelper = new KickOffDialogHelper();
        }
        return mKickOffDialogHelper;
    }

    /**
     * Does nothing when no dialog has been built or the dialog is already hidden.
     */
    public void hideKickOffDialog(Activity activity){
        if (mKickDialog != null && mKickDialog.isShowing()){
            mKickDialog.dismiss();
        }
    }


    public void showKickOffDialog(final Activity activity){
        if (mKickDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setMessage("message");
            // Not cancelable, so back presses and outside touches leave it open; the positive
            // button is the only way out.
            builder.setCancelable(false);
            builder.setPositiveButton("停止测试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cleared first, so a later show builds a new dialog bound to the activity
                    // passed at that time.
                    mKickDialog = null;
                    // A DbException from either delete is logged, and the logout steps below still
                    // run.
                    try {
                        DbUtil.deletePersonsTable(activity);
                        DbHelper.deleteAllEvent(BaseApplication.getInstance().mSchedulUtils);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    ImHelpers.loginOut();
                    NotificationUtil.getInstance(activity).clearAllNotifications();
                    Login_util.getInstance().loginOut(activity);
                    Cakecontrol.clearMembersData(activity);
                    activity.sendBroadcast(new Intent("android.intent.action.stopself"));
                    Intent intent = new Intent(activity, Login.class);
                    // NEW_TASK together with CLEAR_TASK starts Login in a new task with all
                    // earlier activities of that task removed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    ActivityManager.getInstant().finishAll();
                }
            });
            mKickDialog = builder.create();
            // TYPE_SYSTEM_ALERT lets the dialog sit above other windows; Android requires the
            // SYSTEM_ALERT_WINDOW permission for this window type.
            mKickDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Repeated calls while the dialog is visible do not show it twice.
        if (!mKickDialog.isShowing()) {
            mKickDialog.show();
        }
    }
}
