package cn.com.pelrovio.projectk.act.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Signing in from the login screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

    private static final String LOGIN = "api/account/login";
    private static final String USER_INFO = "api/member/getUserInfo";

    private Login login;

    @Before
    public void setUp() throws Exception {
        server.addAccount("li@example.com", "secret");
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    private void signIn(String email, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.init_login_username)).setText(email);
        ((EditText) login.findViewById(R.id.init_login_password)).setText(password);
        login.findViewById(R.id.init_login_login).performClick();
        idle(40);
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
