/*
 * Stand-in for cn.swu.pulltorefreshswipe (a pull-to-refresh list with swipe menus; not served by Maven Central):
 * own code written from the app's calls. Keeps the text of the last refresh time in the app's preferences.
 */
package cn.swu.pulltorefreshswipe;

import android.content.Context;

public class RefreshTime {

    private static final String PREFS = "pulltorefreshswipe";
    private static final String KEY = "refresh_time";

    public static String getRefreshTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setRefreshTime(Context context, String time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, time).apply();
    }
}
