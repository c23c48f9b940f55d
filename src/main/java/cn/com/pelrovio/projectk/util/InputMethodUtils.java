package cn.com.pelrovio.projectk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class InputMethodUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the screen's focused view. */
    public static void closeInputMethod(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                closeInputMethod(context, focus);
            }
        }
    }

    public static void closeInputMethod(Context context, View view) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void HideSoftInput(Context context) {
        closeInputMethod(context);
    }

    /** Callers may pass a dialog's content view before the dialog has made it: then there is nothing to focus. */
    public static void showInputMethod(Context context, View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
