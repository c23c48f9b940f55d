/*
 * Static helpers test text (blank, CJK, mobile number, email), report device, app and network
 * facts, and ask the server whether a member is online; instance methods, reached through
 * getInstance, hash text, apply the user's quiet time, check the foreground state and decorate
 * views. isNotOnline returns at once and later posts its answer to the caller's Handler.
 * crmOrYunChange shows its dialog only while GlobalVar.style_type_dialog is false, and sets that
 * flag. judgeTimeBigOrSmall reads the quiet-time settings from UserPreferenceUtil, and setIcons
 * leaves picture detection to CheckFilesUtils.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.LogoutUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Small helpers used all over the app: checks on text, device and network facts, and view
 * decoration.
 */
public class Basic_Util {

    /**
     * The one shared instance, made lazily by getInstance; the class has no other state, so the
     * instance only gives access to the non-static helpers.
     */
    private static Basic_Util instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot each build an instance.
     */
    public static synchronized Basic_Util getInstance() {
        if (instance == null) {
            instance = new Basic_Util();
        }
        return instance;
    }

    /**
     * Text of only whitespace counts as empty, as null does; for example, "   " gives true.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Accepts more than CJK ideographs: CJK punctuation, half- and full-width forms and general
     * punctuation also count, so a full-width comma or an ellipsis character returns true.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String mobile) {
        // The second digit must be 3–9, so a number starting 12 fails; spaces around the number
        // are trimmed first, and null gives false.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    /**
     * Gives false when there is no connectivity service, no active network, or an active network
     * that is not yet connected; NetworkUtils.isNetworkConnected calls this.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Manufacturer and model, joined by one space.
     */
    public static String returnPhoneName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String returnPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's id as the server knows it (Android id). */
    public static String getSN(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gives the integer versionCode, not the version name, and 0 if the package manager cannot
     * find this package.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Asks the server whether the member is online and sends the answer to handler as message what,
     * with the int "isOnline" (0 offline) in its data.
     */
    public static void isNotOnline(Context context, String memberId, final Handler handler, final int what) {
        // The token of the current login is sent with the member id; the reply comes through the
        // callback, so this method returns before any result exists.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("member_id", memberId);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.OR_NOT_ONLINE;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                // With no reply body nothing reaches the handler, so the caller gets no message at
                // all.
                if (object == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(object);
                    // Only code 0 produces a message; any other code sends nothing.
                    if (json.getInt("code") == 0) {
                        Message message = handler.obtainMessage(what);
                        Bundle data = new Bundle();
                        // optInt gives 0 when data is missing or not a number, so such a reply
                        // reads as offline.
                        data.putInt("isOnline", json.optInt("data"));
                        message.setData(data);
                        // The message is handled on the thread of the handler's own looper.
                        message.sendToTarget();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing code field ends here: the trace is printed and
                    // no message is sent.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The server reports that the account's work style changed: once per login, tells the user and
     * signs out, so the next login opens the new style.
     */
    public static void crmOrYunChange(final Context context) {
        if (GlobalVar.style_type_dialog) {
            return;
        }
        // The flag is set before the dialog shows, so a second call that arrives while the dialog
        // is open does not stack another one.
        GlobalVar.style_type_dialog = true;
        final TextDialog dialog = new TextDialog(context, R.style.M_dialog_for_upload, "",
                "工作台样式已变更，请重新登录", false, false);
        // The dialog can't be cancelled, so the only way out is the button, which always signs the
        // user out.
        dialog.setCancelable(false);
        dialog.setShowSingleBtn(true);
        dialog.setSingleBtnListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                LogoutUtils.logout(context);
            }
        });
        dialog.show();
    }

    /**
     * Returns 32 lowercase hex digits of the MD5 of the UTF-8 bytes; any failure, null input
     * included, returns an empty string.
     */
    public String MD5_Encryption(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte in 0–255 and at exactly two hex digits; for example,
                // byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True unless the user's quiet time (notice settings) is on and now falls in it: only then may
     * a notification sound or vibrate.
     */
    public boolean judgeTimeBigOrSmall(Context context) {
        UserPreferenceUtil pref = UserPreferenceUtil.getInstance();
        if (!pref.getPushQuitSetting(context)) {
            return true;
        }
        // The quiet times are stored as millisecond timestamps, and only their local hour and
        // minute count.
        int start = minuteOfDay(pref.getPushQuitSettingTime(context, UserPreferenceUtil.SETTING_QUIT_START));
        int end = minuteOfDay(pref.getPushQuitSettingTime(context, UserPreferenceUtil.SETTING_QUIT_END));
        int now = minuteOfDay(System.currentTimeMillis());
        // When start is after end, the window crosses midnight: with start 22:00 (1320) and end
        // 07:00 (420), both 23:30 (1410) and 06:00 (360) are quiet but 12:00 (720) is not. End is
        // exclusive, so a start equal to end is never quiet.
        boolean quiet = start <= end ? now >= start && now < end : now >= start || now < end;
        return !quiet;
    }

    /**
     * Minutes since local midnight, 0 to 1439, in the default time zone; seconds are dropped, so
     * 09:15:59 gives 555.
     */
    private static int minuteOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** True when none of the app's screens is in the foreground. */
    public boolean isBackGround(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Only the process whose name equals the package name is checked; if it is not listed, or
        // the list is null, the app counts as in the background.
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())) {
                    // Any importance other than foreground, visible included, counts as
                    // background.
                    return p.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** Disables the view for a second, against double taps. */
    public void makeButtonLoseEfficacy(final View v) {
        v.setEnabled(false);
        // Each call posts its own re-enable, so after repeated calls the earliest one enables the
        // view.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000);
    }

    public String getJsonStringByEntity(Context context, Object entity) {
        // Uses a new default Gson on each call, so the JSON keys are the class's field names.
        return new Gson().toJson(entity);
    }

    /** Sets the text colour from a colour resource; 0 leaves it as it is. */
    public void setColorTextView(Context context, TextView tv, int colorRes) {
        if (colorRes != 0) {
            tv.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    /** Puts the drawable at the left of the text. */
    public void setDrawableView(Context context, TextView tv, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws nothing without bounds, so the drawable is given its
        // intrinsic size first; the other three sides are cleared.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /** Shows the icon of the file's type, from its extension. */
    public void setIcons(Context context, String fileName, ImageView iv) {
        // The extension is the text after the last dot, lowercased; with no dot the whole name is
        // used, and null gives empty text, which ends at the generic icon.
        String ext = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        int res;
        // The office types use contains, so "docx", "xlsx" and "pptx" match too; the checks run in
        // order and the first match wins.
        if (ext.contains("doc")) {
            res = R.drawable.chatting_item_file_doc;
        } else if (ext.contains("xls")) {
            res = R.drawable.chatting_item_file_xls;
        } else if (ext.contains("ppt")) {
            res = R.drawable.chatting_item_file_ppt;
        } else if (ext.equals("pdf")) {
            res = R.drawable.chatting_item_file_pdf;
        } else if (ext.equals("txt")) {
            res = R.drawable.chatting_item_file_txt;
        } else if (ext.equals("zip")) {
            res = R.drawable.chatting_item_file_zip;
        } else if (ext.equals("rar")) {
            res = R.drawable.chatting_item_file_rar;
        } else if (CheckFilesUtils.getFileTypeForType(fileName)) {
            res = R.drawable.chatting_item_file_img;
        } else if (ext.equals("mp3") || ext.equals("amr") || ext.equals("wav")) {
            res = R.drawable.chatting_item_file_music;
        } else if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi")) {
            res = R.drawable.chatting_item_file_video;
        } else {
            res = R.drawable.chatting_item_file_other;
        }
        iv.setImageResource(res);
    }
}
