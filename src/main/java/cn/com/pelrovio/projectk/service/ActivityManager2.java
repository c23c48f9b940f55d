package cn.com.pelrovio.projectk.service;

/**
 * A second, separate list of screens (the e-mail and document move flows), finished apart from
 * the main one.
 */
public class ActivityManager2 extends ActivityManager {

    public static ActivityManager2 instant;

    public static synchronized ActivityManager2 getInstant2() {
        if (instant == null) {
            instant = new ActivityManager2();
        }
        return instant;
    }
}
