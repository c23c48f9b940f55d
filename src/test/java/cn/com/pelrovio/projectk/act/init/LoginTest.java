package cn.com.pelrovio.projectk.act.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Signing in from the login screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String LOGIN = "api/account/login";
    private static final String USER_INFO = "api/member/getUserInfo";

    private AppServer server;
    private Login login;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        server.addAccount("li@example.com", "secret");
        HttpAddress.GL_ADDRESS = server.baseUrl();
        HttpAddressUtils.initHttpAddress();
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String email, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.init_login_username)).setText(email);
        ((EditText) login.findViewById(R.id.init_login_password)).setText(password);
        login.findViewById(R.id.init_login_login).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void signInSendsTheAccountAndUsesTheTokenItGets() throws Exception {
        signIn("li@example.com", "secret");

        AppServer.Request request = server.requestsTo(LOGIN).get(0);
        assertEquals("li@example.com", request.info.getString("email"));
        assertEquals("secret", request.info.getString("password"));
        assertEquals(server.tokenOf("li@example.com"), server.requestsTo(USER_INFO).get(0).info.getString("token"));
    }

    @Test
    public void aWrongPasswordGoesNoFurther() throws Exception {
        signIn("li@example.com", "wrong");

        assertEquals(1, server.requestsTo(LOGIN).size());
        assertTrue(server.requestsTo(USER_INFO).isEmpty());
    }

    @Test
    public void anEmptyPasswordSendsNothing() throws Exception {
        signIn("li@example.com", "");

        assertTrue(server.requestsTo(LOGIN).isEmpty());
        assertEquals(login.getString(R.string.toast_login_pwerror), ShadowToast.getTextOfLatestToast());
    }
}
