package cn.com.pelrovio.projectk.act.global_email;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/** Signing in to the company mailbox. */
@RunWith(RobolectricTestRunner.class)
public class GlobalEmailLoginTest extends ServerTestBase {

    private static final String CHECK = "api/mail/xinnet/check_account";

    @Test
    public void signInSendsTheAccountAndOpensTheMailbox() throws Exception {
        setToken("tok-12", null);
        GlobalEmailLoginActivity login = Robolectric.buildActivity(GlobalEmailLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.global_email_name_et)).setText("li@corp.example");
        ((EditText) login.findViewById(R.id.global_email_password_et)).setText("pw");
        login.findViewById(R.id.global_email_login_bt).performClick();
        idleUntil(50, () -> shadowOf(login).peekNextStartedActivity() != null);

        JSONObject sent = server.requestsTo(CHECK).get(0).info;
        assertEquals("li@corp.example", sent.getString("account"));
        assertEquals("pw", sent.getString("password"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GlobalEmailLoginSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("li@corp.example", next.getStringExtra("name"));
    }
}
