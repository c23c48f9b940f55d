package cn.com.pelrovio.projectk.act.contactHome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import projectk.server.AppServer;

/** The contacts part's job tests: a signed-in member and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInServerTest {

    protected static final String TOKEN = "tok-1";
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        HttpAddress.GL_ADDRESS = server.baseUrl();
        HttpAddressUtils.initHttpAddress();
        Login_util.LoginToken = TOKEN;
        GlobalVar.UserInfo.insertData(new JSONObject()
                .put("member_id", "7").put("company_id", "3").put("member_name", "Li").put("email", "li@example.com"));
    }

    @After
    public void stopServer() throws InterruptedException {
        idle(); // runs ButterKnife's posted re-enable of clicks, which is shared by all screens
        server.stop();
    }

    /** Lets the request to path go out and its answer come back (at most ~5 s); null if none was made. */
    protected AppServer.Request awaitRequest(String path) throws InterruptedException {
        return awaitRequest(path, 5000);
    }

    protected AppServer.Request awaitRequest(String path, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (server.requestsTo(path).isEmpty() && System.currentTimeMillis() < end) {
            idle();
        }
        // the screens show a progress dialog until the answer is handled
        waitUntil(() -> !ProgressDialogUtils.isShowing());
        return server.requestsTo(path).isEmpty() ? null : server.requestsTo(path).get(0);
    }

    protected void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    protected void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
