/*
 * Static getters and putters over one private SharedPreferences file, opened by name on each call;
 * every put and clearAll use commit, which writes synchronously on the calling thread.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general key-value settings, in one preferences file.
 */
public class PreferencesUtils {

    /**
     * Every method reads and writes this one file, so keys must be unique across all its uses in
     * the app.
     */
    private static final String PREFERENCE_NAME = "projectk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit returns whether the write reached storage, so callers may check it.
        return prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void clearAll(Context context) {
        // Removes every key in this file; the result of commit is not returned.
        prefs(context).edit().clear().commit();
    }
}
