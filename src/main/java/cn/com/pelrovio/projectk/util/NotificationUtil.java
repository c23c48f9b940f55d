/*
 * Keeps an in-memory tally of push notifications, grouped first by app id and then by sub id, and
 * posts system notifications through a shared NotificationManager. Callers get the one eager
 * instance from getInstance, which also refreshes the static manager from the given context.
 * addPushNotification files entries into the nested map, and the count methods read from it. The
 * clear methods empty sets or inner maps but keep their keys. setNotificationCount copies sub-id
 * counts into menu beans, and clearAllNotifications drops the whole tally and cancels every posted
 * notification.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import cn.com.pelrovio.projectk.domain.PushNotification;
import cn.com.pelrovio.projectk.domain.SlideMenuBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 通知栏工具类
 */
public class NotificationUtil {

    /**
     * Created eagerly when the class loads, so getInstance never builds a second instance.
     */
    private static NotificationUtil mNotificationUtil = new NotificationUtil();
    /**
     * Static and shared by all callers; getInstance replaces it on every call, while notify only
     * fills it when it is still null.
     */
    private static android.app.NotificationManager manager;
    /**
     * Maps app id to sub id to a set of notifications; the HashSet collapses duplicates only as
     * far as PushNotification's equals and hashCode treat them as equal.
     */
    private HashMap<Integer, HashMap<Integer, HashSet<PushNotification>>> mPushNotificationMap = new HashMap<Integer, HashMap<Integer, HashSet<PushNotification>>>();

    private NotificationUtil() {
    }

    /**
     * Re-fetches the system NotificationManager from the supplied context on each call before
     * returning the shared instance.
     */
    public static synchronized NotificationUtil getInstance(Context context) {
        manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return mNotificationUtil;
    }

    /**
     * Static and unsynchronized, so it can be used without getInstance; it fetches the manager on
     * first use if nothing has set it yet.
     */
    public static void notify(int id, Context context, Notification notification) {
        if (manager == null) {
            manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Assigning rather than OR-ing leaves auto-cancel as the only flag, so the notification is
        // removed when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(id, notification);
    }

    public synchronized void addPushNotification(PushNotification pushNotification) {
        Log.i("zj", "addPushNotification");
        // A null notification is ignored without touching the map.
        if (pushNotification != null) {
            HashMap<Integer, HashSet<PushNotification>> appHashMap = mPushNotificationMap.get(pushNotification.getApp_id());
            if (appHashMap == null) {
                appHashMap = new HashMap<Integer, HashSet<PushNotification>>();
            }

            HashSet<PushNotification> subNotifications = appHashMap.get(pushNotification.getSub_id());
            if (subNotifications == null) {
                subNotifications = new HashSet<PushNotification>();
            }
            subNotifications.add(pushNotification);
            // The puts attach any inner containers created just above; for containers that already
            // existed they re-store the same object.
            appHashMap.put(pushNotification.getSub_id(), subNotifications);
            mPushNotificationMap.put(pushNotification.getApp_id(), appHashMap);
            Log.i("zj", "subNotifications.size = " + subNotifications.size());
            Log.i("zj", "appHashMap.size = " + appHashMap.size());
            Log.i("zj", "mPushNotifications.size = " + mPushNotificationMap.size());
        }

    }

    /**
     * Sums the set sizes of every sub id under the app; for example, sub 1 holding 2 and sub 2
     * holding 3 gives 5. An unknown app gives 0.
     */
    public synchronized int getAppNotificationCount(int appId) {
        int count = 0;
        HashMap<Integer, HashSet<PushNotification>> appMap = mPushNotificationMap.get(appId);
        if (appMap != null && appMap.size() != 0) {
            Iterator<Integer> i = appMap.keySet().iterator();
            while (i.hasNext()) {
                Integer key = i.next();
                HashSet<PushNotification> pushNotifications = appMap.get(key);
                count += pushNotifications.size();
            }
        }
        return count;
    }

    /**
     * Returns 0 when either the app or the sub id has no entry.
     */
    public synchronized int getSubNotificationCount(int appId, int subId) {

        HashMap<Integer, HashSet<PushNotification>> appHashMap = mPushNotificationMap.get(appId);
        if (appHashMap == null || appHashMap.size() == 0) {
            return 0;
        } else {
            HashSet<PushNotification> subNotifications = appHashMap.get(subId);
            if (subNotifications != null) {
                return subNotifications.size();
            }
            return 0;
        }
    }

    public synchronized int getMicroNotificationCount(int ichat_id) {
        return 0;
    }

    /**
     * Empties the sub-id set but keeps its key, so later counts for it read 0; posted system
     * notifications are not cancelled.
     */
    public synchronized void clearNotification(int appId, int subId) {
        HashMap<Integer, HashSet<PushNotification>> appHashMap = mPushNotificationMap.get(appId);
        if (appHashMap != null && appHashMap.size() != 0) {
            HashSet<PushNotification> subNotifications = appHashMap.get(subId);
            if (subNotifications != null) {
                subNotifications.clear();
            }
        }
    }

    /**
     * Collects matches first and removes them after the loop, because removing from a HashSet
     * while iterating it would throw ConcurrentModificationException; a message matches when
     * either its ichat id or its inbox id equals actionId.
     */
    private synchronized void clearNotification(int appId, int subId, int actionId) {
        HashMap<Integer, HashSet<PushNotification>> microChatHashMap = mPushNotificationMap.get(appId);
        if (microChatHashMap != null) {
            HashSet<PushNotification> subNotifications = microChatHashMap.get(subId);
            if (subNotifications != null && subNotifications.size() != 0) {
                HashSet<PushNotification> removeList = new HashSet<PushNotification>();
                Iterator<PushNotification> i = subNotifications.iterator();
                while (i.hasNext()) {
                    PushNotification pushNotification = i.next();
                    PushNotification.Message message = pushNotification.getMessage();
                    if (message != null && message.getIchat_id() == actionId) {
                        removeList.add(pushNotification);
                    } else if (message != null && message.getMicromail_inbox_id() == actionId) {
                        removeList.add(pushNotification);
                    }
                }
                if (removeList.size() != 0) {
                    subNotifications.removeAll(removeList);
                }
            }
        }
    }

    /**
     * Drops every sub-id set of the app while the app key stays in the outer map.
     */
    public synchronized void clearNotification(int appId) {
        HashMap<Integer, HashSet<PushNotification>> appHashMap = mPushNotificationMap.get(appId);
        if (appHashMap != null && appHashMap.size() != 0) {
            appHashMap.clear();
        }
    }

    public synchronized void clearGongGaoNotification() {
        clearNotification(1000);
    }

    public synchronized void clearMicroChatReplyNotification(int chatId) {
    }

    public synchronized void clearEmailNotification() {
    }

    public synchronized void clearClockingNotification(int subId) {
    }

    /**
     * Resets only the stored count for app 999, sub 999; no system notification is cancelled.
     */
    public synchronized void clearPMNotification() {
        clearNotification(999, 999);
    }

    /**
     * For each menu with a non-null message app id, that id is parsed as the sub id, and the
     * stored count is written back as text. For example, id "5" with 3 stored gives "3". A
     * non-numeric id throws NumberFormatException.
     */
    public synchronized void setNotificationCount(int appId, List<SlideMenuBean> menuBeans) {
        for (int i = 0; i < menuBeans.size(); i++) {
            SlideMenuBean menu = menuBeans.get(i);
            if (menu.getMessageAppID() != null) {
                int count = getSubNotificationCount(appId, Integer.parseInt(menu.getMessageAppID()));
                Log.e("zj", "setNotificationCount count = " + count);
                menu.setMessage(count + "");
            }
        }
    }

    /**
     * 清除所有通知
     */
    public synchronized void clearAllNotifications() {
        if (mPushNotificationMap != null) {
            mPushNotificationMap.clear();
        }
        // cancelAll removes every notification this app has posted, not just those in the tally.
        manager.cancelAll();
    }

}
