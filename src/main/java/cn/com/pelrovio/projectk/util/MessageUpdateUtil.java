package cn.com.pelrovio.projectk.util;

import android.content.Context;

/**
 * Marks an app message as read on the server.
 */
public class MessageUpdateUtil {

    private static MessageUpdateUtil instance;
    private Context mContext;

    public static synchronized MessageUpdateUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MessageUpdateUtil();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /** The notification's message is set read; appId names the app it belongs to. */
    public void update(int notificationId, int appId) {
        IMChattingHelper.updateMessageStatus(mContext, String.valueOf(notificationId));
    }
}
