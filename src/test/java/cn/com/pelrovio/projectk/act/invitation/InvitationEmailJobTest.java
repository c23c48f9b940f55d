package cn.com.pelrovio.projectk.act.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.xinnetapp.projectk.act.R;

/** Inviting a colleague by e-mail from the invitation screen (as the sign-up's "invite employees" opens it). */
public class InvitationEmailJobTest extends ServerTestBase {

    private static final String SEND_EMAIL = "api/member_invite/invite_member_by_email";

    @Test
    public void anInvitationGoesToAWellFormedAddressOnly() throws Exception {
        HomeActivity home = signIn();
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class,
                new Intent(home, InvitationActivity.class)).setup().get();
        invitation.findViewById(R.id.other_rb).performClick();
        idle();
        ListView ways = (ListView) invitation.getSupportFragmentManager().findFragmentByTag("1").getView();
        ways.performItemClick(null, 0, 0);
        Intent next = shadowOf(invitation).getNextStartedActivity();
        InvitationEmailAct screen = Robolectric.buildActivity(InvitationEmailAct.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.name_et)).setText("Zhou Xin");

        ((EditText) screen.findViewById(R.id.email_phone_et)).setText("zhou.example.com");
        screen.findViewById(R.id.sure_btn_tv).performClick();
        idle(3);
        assertTrue(server.requestsTo(SEND_EMAIL).isEmpty());

        ((EditText) screen.findViewById(R.id.email_phone_et)).setText("zhou@example.com");
        screen.findViewById(R.id.sure_btn_tv).performClick();
        awaitRequest(SEND_EMAIL);
        assertTrue(screen.isFinishing());
        JSONObject invite = server.store.records("member_invite").get(0);
        assertEquals("zhou@example.com", invite.getString("email"));
        assertEquals("Zhou Xin", invite.getString("invite_name"));
        assertEquals("7", invite.getString("member_id"));
    }
}
