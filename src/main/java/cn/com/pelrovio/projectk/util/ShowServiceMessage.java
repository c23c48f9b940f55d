package cn.com.pelrovio.projectk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.FindPasswordInputNameActivity;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.domain.ChangePwdTo;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Turns the server's error codes into the user's messages (string resource "error_" + code) and
 * shows the app's common prompts.
 */
public class ShowServiceMessage {

    /** The confirm dialog last opened by updateCleanAppMessage; its confirm listener dismisses it. */
    public static Dialog dialog;
    /** The last login attempt that the server refused. */
    public static ChangePwdTo changePwdTo;

    /** The message for the code, or the generic server error with the code. */
    public static String returnErroStr(Context context, String code) {
        int id = context.getResources().getIdentifier("error_" + code, "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id);
        }
        return context.getString(R.string.error_service) + "(" + code + ")";
    }

    public static void Show(Context context, String code) {
        Toast.makeText(context, returnErroStr(context, code), Toast.LENGTH_SHORT).show();
    }

    public static void returnT(ChangePwdTo t) {
        changePwdTo = t;
    }

    /** A message with one button that closes it. */
    public static void cannotShowDialog(Context context, String message) {
        final TextDialog textDialog = new TextDialog(context, R.style.M_dialog_for_upload, "", message, false, false);
        textDialog.setShowSingleBtn(true);
        textDialog.setSingleBtnListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    /** Asks to confirm: the confirm button runs sureListener, which closes the dialog itself. */
    public static void updateCleanAppMessage(Context context, String title, String message,
                                             final View.OnClickListener sureListener) {
        final TextDialog textDialog = new TextDialog(context, R.style.M_dialog_for_upload, title, message, false, true);
        textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                sureListener.onClick(null);
            }
        });
        textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                textDialog.dismiss();
            }
        });
        dialog = textDialog;
        textDialog.show();
    }

    /** The message, with a button that opens password recovery. */
    public static void toFindpwdDialog(final Context context, String message) {
        final TextDialog textDialog = new TextDialog(context, R.style.M_dialog_for_upload, "", message, false, true,
                "取消", "找回密码");
        textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                textDialog.dismiss();
                context.startActivity(new Intent(context, FindPasswordInputNameActivity.class));
            }
        });
        textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                textDialog.dismiss();
            }
        });
        textDialog.show();
    }
}
