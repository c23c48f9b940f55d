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
import org.robolectric.android.controller.ActivityController;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.contactHome.ContactsJobTest;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Inviting colleagues from the invitation screen (as the sign-up's "invite employees" opens it): one of the phone
 * book by SMS, another by e-mail.
 */
public class InvitationEmailJobTest extends ServerTestBase {

    /**
     * The e-mail invite endpoint, both counted to show nothing was sent and awaited once a send is
     * made.
     */
    private static final String SEND_EMAIL = "api/member_invite/invite_member_by_email";

    @Test
    public void anEntryOfThePhoneBookIsInvitedBySmsAndAnInvitationByEmailGoesToAWellFormedAddressOnly() throws Exception {
        HomeActivity home = signIn();
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class,
                new Intent(home, InvitationActivity.class)).setup().get();

        // the phone book's tab, shown first: an entry invited by SMS leaves the list
        ListView book = invitation.getSupportFragmentManager().findFragmentByTag("0").getView()
                .findViewById(R.id.micro_chat_memberlist);
        // Both phone-book entries are waited for before one is picked.
        waitUntil(() -> book.getAdapter().getCount() == 2);
        // Qian Yu's row is 0 or 1, depending on the order the adapter holds.
        int qian = "Qian Yu".equals(((Member_id_info) book.getAdapter().getItem(0)).getMember_name()) ? 0 : 1;
        // drawnRow gives the row's view as the list drew it, so the accept button inside it can be
        // tapped.
        tap(ContactsJobTest.drawnRow(book, qian).findViewById(R.id.add_accept_ibt));
        awaitRequest("api/member_invite/invite_member_do");
        // The first member_invite record is the SMS one, since nothing was invited earlier in this
        // test.
        JSONObject sms = server.store.records("member_invite").get(0);
        assertEquals("13900000021", sms.getString("mobile"));
        assertEquals("Qian Yu", sms.getString("invite_name"));
        assertEquals("7", sms.getString("member_id"));
        assertEquals(1, book.getAdapter().getCount());
        assertEquals("Wang Fang", ((Member_id_info) book.getAdapter().getItem(0)).getMember_name());

        tap(invitation.findViewById(R.id.other_rb));
        idle();
        // The fragment tagged 1 is the other tab, whose root view is itself the list of ways; its
        // row 0 starts the e-mail screen.
        ListView ways = (ListView) invitation.getSupportFragmentManager().findFragmentByTag("1").getView();
        tapRow(ways, 0);
        Intent next = shadowOf(invitation).getNextStartedActivity();
        InvitationEmailAct screen = Robolectric.buildActivity(InvitationEmailAct.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.name_et)).setText("Zhou Xin");

        ((EditText) screen.findViewById(R.id.email_phone_et)).setText("zhou.example.com");
        tap(screen.findViewById(R.id.sure_btn_tv));
        // After the idle there is still no e-mail request, so the address without an @ was refused
        // before reaching the server.
        idle(3);
        assertTrue(server.requestsTo(SEND_EMAIL).isEmpty());

        ((EditText) screen.findViewById(R.id.email_phone_et)).setText("zhou@example.com");
        tap(screen.findViewById(R.id.sure_btn_tv));
        // Waits for one e-mail request, with the screen finishing as the condition to wait for.
        awaitRequest(SEND_EMAIL, 1, screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The records are filtered on email because the SMS invite made earlier is in the same
        // member_invite store.
        JSONObject invite = server.store.records("member_invite", r -> r.has("email")).get(0);
        assertEquals("zhou@example.com", invite.getString("email"));
        assertEquals("Zhou Xin", invite.getString("invite_name"));
        assertEquals("7", invite.getString("member_id"));
    }

    /** Turned (recreated), the screen still switches to the other ways of inviting. */
    @Test
    public void theOtherTabOpensAfterTheScreenIsRecreated() throws Exception {
        HomeActivity home = signIn();
        ActivityController<InvitationActivity> controller = Robolectric.buildActivity(InvitationActivity.class,
                new Intent(home, InvitationActivity.class)).setup();
        // recreate destroys and rebuilds the activity as a rotation would, and controller.get then
        // returns the new instance.
        controller.recreate();
        InvitationActivity invitation = controller.get();
        tap(invitation.findViewById(R.id.other_rb));
        idle();
        assertTrue(invitation.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }
}
