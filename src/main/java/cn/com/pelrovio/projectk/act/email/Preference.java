package cn.com.pelrovio.projectk.act.email;

import android.content.Context;

import cn.com.pelrovio.projectk.gl.GlobalVar;

/**
 * The e-mail addresses kept on the device for the signed-in user: the address history that
 * EmailAddActivity merges from the server and the time of its last increment.
 */
public class Preference {

    /**
     * Drops the user's stored addresses and their update time, so the next sign-in fetches the
     * address book from the start.
     */
    public static void clearEmailAddress(Context ctx) {
        String uid = GlobalVar.UserInfo.member_id + GlobalVar.UserInfo.company_id;
        ctx.getSharedPreferences("Email_receiver_history" + uid, Context.MODE_PRIVATE).edit().clear().apply();
        ctx.getSharedPreferences("last_email_books_update_time" + uid, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
