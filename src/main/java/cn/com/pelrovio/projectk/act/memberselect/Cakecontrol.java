package cn.com.pelrovio.projectk.act.memberselect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local caches kept in preferences: the last member list answers (by list number), the number of
 * phone contacts uploaded, and the work reports' saved entries ("native_people"). Logout clears them.
 */
public class Cakecontrol {

    private static final String MEMBERS_CAKE = "members_cake";
    private static final String WORK_NATIVE = "native_people";
    private static final String CONTACT_COUNT = "contact_count";

    private static SharedPreferences members(Context context) {
        return context.getSharedPreferences(MEMBERS_CAKE, Context.MODE_PRIVATE);
    }

    /** The cached answer for list number index, or null when none was kept. */
    public static String getMemberscake(Context context, int index) {
        return members(context).getString("members_" + index, null);
    }

    public static void setMembersCake(Context context, String json, int index) {
        members(context).edit().putString("members_" + index, json).commit();
    }

    /** How many phone numbers were uploaded; -1 when the contacts were never uploaded. */
    public static int getContactCount(Context context) {
        return members(context).getInt(CONTACT_COUNT, -1);
    }

    public static void setContactCount(Context context, int count) {
        members(context).edit().putInt(CONTACT_COUNT, count).commit();
    }

    public static void clearMembersData(Context context) {
        members(context).edit().clear().commit();
    }

    public static void clearWorkNativeData(Context context) {
        context.getSharedPreferences(WORK_NATIVE, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
