/*
 * A Robolectric test drives the office tab's mailbox tile against the test server and its store.
 * The first tap makes the server check the account and opens the intro screen, which leads to the
 * sign-in screen. A wrong password shows a notice and stores nothing. The right password stores a
 * record for the signed-in member and opens the success screen. A later tap on the tile then goes
 * straight to the success screen with the stored name.
 */
package cn.com.pelrovio.projectk.act.global_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.xinnetapp.projectk.act.R;

/** The company mailbox (the office tab's 全球云邮): sign-in with the member's account, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class GlobalEmailLoginTest extends ServerTestBase {

    private static final String CHECK = "api/mail/xinnet/check_account";

    /** The tile's check of the mailbox, and the screen it leads to. */
    private Intent openMailbox(HomeActivity home) throws Exception {
        // Counting the earlier check requests lets the wait below pass only on a request made by
        // this tap; on the second call the count already includes the first tap's check.
        int before = server.requestsTo(CHECK).size();
        OfficeTab.click(home, "全球云邮");
        // Both must hold, because the screen started depends on the server's answer to the check.
        waitUntil(() -> server.requestsTo(CHECK).size() > before && shadowOf(home).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
        // only newer starts.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void signingInToTheMailboxIsKeptAndOpensItNextTime() throws Exception {
        HomeActivity home = signIn();
        Intent intro = openMailbox(home);
        assertEquals(GlobalEmailHomeActivity.class.getName(), intro.getComponent().getClassName());
        // Robolectric records a started activity without launching it, so the test builds it from
        // the recorded intent.
        GlobalEmailHomeActivity start = Robolectric.buildActivity(GlobalEmailHomeActivity.class, intro).setup().get();
        tap(start.findViewById(R.id.global_email_login_bt));
        GlobalEmailLoginActivity login = Robolectric.buildActivity(GlobalEmailLoginActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();

        // a wrong password is refused and said so
        ((EditText) login.findViewById(R.id.global_email_name_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.global_email_password_et)).setText("wrong");
        tap(login.findViewById(R.id.global_email_login_bt));
        // The count of 2 takes in the tile's earlier check on the same endpoint, so it is reached
        // only when the sign-in's own check arrives.
        awaitRequest(CHECK, 2, () -> ((TextView) login.findViewById(R.id.global_email_notice_tv)).length() > 0); // the refusal said
        assertEquals("帐号或密码错误", ((TextView) login.findViewById(R.id.global_email_notice_tv)).getText().toString());
        // A refused sign-in must leave the mailbox store empty.
        assertTrue(server.store.records("mail/xinnet").isEmpty());

        ((EditText) login.findViewById(R.id.global_email_password_et)).setText("secret");
        tap(login.findViewById(R.id.global_email_login_bt));
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent in = shadowOf(login).getNextStartedActivity();
        assertEquals(GlobalEmailLoginSuccessActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("li@example.com", in.getStringExtra("name"));
        // The kept record belongs to the signed-in member's id, not to the mailbox name typed in.
        assertEquals("7", server.store.records("mail/xinnet").get(0).getString("member_id"));

        // the tile now opens the mailbox with the kept account
        Intent again = openMailbox(home);
        // With a record kept, the check now sends the tile past the intro screen, carrying the
        // stored name.
        assertEquals(GlobalEmailLoginSuccessActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("li@example.com", again.getStringExtra("name"));
    }
}
