/*
 * Builds and posts the app's notifications. Tapping one opens HomeActivity with a caller-supplied
 * intent stacked above it. A lazily created singleton holds the NotificationManager taken from the
 * application context, and showNotifiction and clearNotification call getInstance only to make
 * sure that manager exists. Vibration, lights and sound follow the user's push settings and are
 * throttled to at most one notification per second through the shared timestamp of the last build.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.http.HttpAddress;

public class NotificationUtils {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile NotificationUtils mNotificationUtil;
    private static NotificationManager mNotificationManager;
    /**
     * Time in milliseconds of the last built notification, shared by every call, and used to space
     * out vibration and sound.
     */
    private static long mLastShowMessageTime = 0;

    private NotificationUtils() {

    }

    /**
     * Double-checked locking; the lock is NotificationUtil.class, the same monitor used by that
     * class's static synchronized getInstance.
     */
    public static NotificationUtils getInstance() {
        if (mNotificationUtil == null) {
            synchronized (NotificationUtil.class) {
                if (mNotificationUtil == null) {
                    mNotificationManager = (NotificationManager) BaseApplication.getInstance()
                            .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationUtil = new NotificationUtils();
                }
            }
        }
        return mNotificationUtil;
    }

    public static void showNotifiction(int notifyId, Context context, String ticker, String contentTitle, String contentText,
                                       Intent startIntent, boolean isVibrate) {
        if (mNotificationManager == null) {
            getInstance();
        }
        // When the caller asks for vibration, the user's preference decides; when it does not,
        // vibration stays off whatever the preference.
        boolean vibrate = isVibrate ? UserPreferenceUtil.getInstance().getPushVibrateSetting(context) : isVibrate;
        Notification notification = generateNotification(context, notifyId, ticker, contentTitle, contentText, startIntent, vibrate);
        mNotificationManager.notify(notifyId, notification);
    }

    private static Notification generateNotification(Context context, int notifyId, String ticker,
                                                     String title, String contentText, Intent fromIntent, boolean setting) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title).setContentText(contentText).setTicker(ticker).setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setOngoing(false).setPriority(Notification.PRIORITY_DEFAULT);
        // The two intents form a back stack with HomeActivity under fromIntent, so Back from the
        // target returns home. notifyId as the request code keeps pending intents distinct per id,
        // and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, notifyId, new Intent[]{new Intent(context, HomeActivity.class), fromIntent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent).setSmallIcon(HttpAddress.APP_ICON_UPDATE);
        // Only on API 24 and later is the app icon also decoded and set as the large icon; a
        // decode failure is printed and the notification is still built.
        if (Build.VERSION.SDK_INT > 23) {    // 设置LargeIcon就能看到图标了...
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), HttpAddress.APP_ICON_UPDATE);
                mBuilder.setLargeIcon(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 震动、声音、灯光
        try {
            // A notification built within 1000 ms of the previous one gets no defaults and no
            // sound. For example, notifications at t=0 and t=600 ms leave the second one silent.
            if (System.currentTimeMillis() - mLastShowMessageTime > 1000) {
                // Vibration plus lights require both the vibrate setting and the Basic_Util time
                // check; otherwise only lights are requested.
                if (setting
                        && Basic_Util.getInstance().judgeTimeBigOrSmall(context)) {// 震动和灯光
                    mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                } else {
                    mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                    mBuilder.build().vibrate = null;
                }

                // 判断是否需要设置声音
                boolean isSound = UserPreferenceUtil.getInstance().getPushSoundSetting(context);
                // Sound is added only when the user's sound preference and the same time check
                // both pass, using a resource URI inside this package.
                if (isSound && Basic_Util.getInstance().judgeTimeBigOrSmall(context)) {// 判断是否需要开启声音
                    mBuilder.setSound(Uri.parse("android.resource://"
                            + context.getPackageName() + "/2131099652"));
                }
            }
        } catch (Exception e) {

        }
        Notification notification = mBuilder.getNotification();
        // Overwrites the flags produced by the builder with just show-lights and auto-cancel.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        // Updated on every build, even a throttled one, so notifications arriving every 500 ms
        // stay silent after the first.
        mLastShowMessageTime = System.currentTimeMillis();
        return notification;
    }

    /**
     * Cancels every notification this app has posted.
     */
    public static void clearNotification() {
        if (mNotificationManager == null) {
            getInstance();
        }
        mNotificationManager.cancelAll();
    }

}
