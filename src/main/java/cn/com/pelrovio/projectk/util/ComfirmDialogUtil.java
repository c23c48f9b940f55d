/*
 * Static helpers that build an AlertDialog on the given Activity and show it at once. One helper
 * has a positive button that runs the caller's listener and a negative button that only closes the
 * dialog. Two confirm-only variants take the message and button text either as strings or as
 * string resource ids. With a null listener, the confirm button just closes the dialog.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.xinnetapp.projectk.act.R;

public class ComfirmDialogUtil
{
    /**
     * 带确认和取消按钮的提示框
     */
    public static void showDialogListener(Activity activity, String meg, DialogInterface.OnClickListener onclickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(meg);
        // Both button labels come from string resources, and the negative button's null listener
        // means pressing it only dismisses the dialog.
        builder.setPositiveButton(R.string.gl_txt_133, onclickListener);
        builder.setNegativeButton(R.string.person_dialog_item4, null);
        builder.show();

    }

    /**
     * 确认框 <br>
     * @param activity
     * @param meg 消息内容
     * @param confirmBtnText 确认按钮文字
     * @param onclickListener 确认事件。如果设置为null，则OnClick事件为空白。
     */
    public static void showDialogForConfirm(Activity activity, String meg, String confirmBtnText, DialogInterface.OnClickListener onclickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(meg);
        if(onclickListener == null)
        {
            builder.setPositiveButton(confirmBtnText, null);
        }
        else
        {
            builder.setPositiveButton(confirmBtnText, onclickListener);
        }
        
        builder.show();

    }
    /**
     * 确认框 <br>
     * @param activity
     * @param msgResId 消息内容string resource id
     * @param confirmBtnTextResId 确认按钮文字 string resource id
     * @param onclickListener 确认事件。如果设置为null，则OnClick事件为空白。
     */
    public static void showDialogForConfirm(Activity activity, int msgResId, int confirmBtnTextResId, DialogInterface.OnClickListener onclickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // This overload resolves both the message and the button label through the Builder, so
        // both ids must name string resources.
        builder.setMessage(msgResId);
        if(onclickListener == null)
        {
            builder.setPositiveButton(confirmBtnTextResId, null);
        }
        else
        {
            builder.setPositiveButton(confirmBtnTextResId, onclickListener);
        }
        
        builder.show();

    }
}
