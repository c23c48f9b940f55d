package cn.com.pelrovio.projectk.act.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Inviting a colleague by e-mail. */
public class InvitationEmailJobTest extends ServerTestBase {

    private static final String SEND_EMAIL = "api/member_invite/invite_member_by_email";

    @Before
    public void signInMember() throws Exception {
        setToken(TOKEN, member("member_id", "7", "company_id", "3", "member_name", "Li", "email", "li@example.com"));
    }

    private InvitationEmailAct invite(String email) {
        InvitationEmailAct screen = Robolectric.buildActivity(InvitationEmailAct.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_phone_et)).setText(email);
        ((EditText) screen.findViewById(R.id.name_et)).setText("Wang");
        screen.findViewById(R.id.sure_btn_tv).performClick();
        return screen;
    }

    @Test
    public void anInvitationGoesToTheAddressGiven() throws Exception {
        InvitationEmailAct screen = invite("wang@example.com");

        AppServer.Request request = awaitRequest(SEND_EMAIL);
        assertEquals("wang@example.com", request.info.getString("email"));
        assertEquals("Wang", request.info.getString("member_name"));
        assertEquals(TOKEN, request.info.getString("token"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMalformedAddressSendsNothing() throws Exception {
        invite("wang.example.com");

        assertNull(awaitRequest(SEND_EMAIL, 1000));
    }
}
