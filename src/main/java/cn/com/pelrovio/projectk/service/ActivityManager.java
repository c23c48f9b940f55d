package cn.com.pelrovio.projectk.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens that register themselves, so that they can be found or finished
 * together.
 */
public class ActivityManager {

    public static ActivityManager instant;

    private final List<Activity> activities = new ArrayList<Activity>();

    protected ActivityManager() {
    }

    public static synchronized ActivityManager getInstant() {
        if (instant == null) {
            instant = new ActivityManager();
        }
        return instant;
    }

    public synchronized void saveActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The last registered screen of the given class still open, or null. */
    public synchronized Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** True when the last registered open screen is of the given class. */
    public synchronized boolean isFront(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i).getClass().equals(cls);
            }
        }
        return false;
    }

    /** Finishes every registered screen of the given class. */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public synchronized void finishAll() {
        finishAll(null);
    }

    /** Finishes every registered screen but keep. */
    public synchronized void finishAll(Activity keep) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != keep) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
