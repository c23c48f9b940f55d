package cn.com.pelrovio.projectk.act.crm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import projectk.server.AppServer;

/** A signed-in user and the server stand-in, shared by the CRM job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class CrmTestBase {

    protected AppServer server;

    @Before
    public void signIn() throws Exception {
        server = new AppServer();
        HttpAddress.GL_ADDRESS = server.baseUrl();
        HttpAddressUtils.initHttpAddress();
        GlobalVar.UserInfo.insertData(new JSONObject().put("member_id", "7").put("member_name", "Li Lei")
                .put("company_id", "3"));
        Login_util.LoginToken = "tok-7";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most ~5 s). */
    protected static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 35 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The decrypted info of the first request to a path, once its answer has been handled. */
    protected JSONObject sent(final String path) throws Exception {
        until(() -> !server.requestsTo(path).isEmpty());
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        List<AppServer.Request> found = server.requestsTo(path);
        assertNotNull("no request to " + path, found.isEmpty() ? null : found);
        return found.get(0).info;
    }
}
