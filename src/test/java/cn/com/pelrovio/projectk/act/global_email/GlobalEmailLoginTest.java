package cn.com.pelrovio.projectk.act.global_email;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Signing in to the company mailbox. */
@RunWith(RobolectricTestRunner.class)
public class GlobalEmailLoginTest {

    private static final String CHECK = "api/mail/xinnet/check_account";

    private AppServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInSendsTheAccountAndOpensTheMailbox() throws Exception {
        server = new AppServer();
        HttpAddress.GL_ADDRESS = server.baseUrl();
        HttpAddressUtils.initHttpAddress();
        Login_util.LoginToken = "tok-12";
        GlobalEmailLoginActivity login = Robolectric.buildActivity(GlobalEmailLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.global_email_name_et)).setText("li@corp.example");
        ((EditText) login.findViewById(R.id.global_email_password_et)).setText("pw");
        login.findViewById(R.id.global_email_login_bt).performClick();
        for (int i = 0; i < 50 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        JSONObject sent = server.requestsTo(CHECK).get(0).info;
        assertEquals("li@corp.example", sent.getString("account"));
        assertEquals("pw", sent.getString("password"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GlobalEmailLoginSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("li@corp.example", next.getStringExtra("name"));
    }
}
