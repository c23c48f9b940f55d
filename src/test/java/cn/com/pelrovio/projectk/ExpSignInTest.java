package cn.com.pelrovio.projectk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.act.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ExpSignInTest extends ServerTestBase {
    @Test
    public void signInReachesHome() throws Exception {
        HomeActivity home = signIn();
        idle(30);
        synchronized (server.requests) {
            for (projectk.server.AppServer.Request r : server.requests) System.out.println("REQ " + r.path + " " + r.info);
        }
    }
}
