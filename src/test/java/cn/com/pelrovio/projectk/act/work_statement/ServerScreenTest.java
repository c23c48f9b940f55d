package cn.com.pelrovio.projectk.act.work_statement;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import projectk.server.AppServer;

/** A signed-in member and the server stand-in, for the job tests of reports, news, devices and courses. */
public abstract class ServerScreenTest {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        HttpAddress.GL_ADDRESS = server.baseUrl();
        HttpAddressUtils.initHttpAddress();
        Login_util.LoginToken = "tok-1";
        GlobalVar.UserInfo.insertData(new JSONObject()
                .put("member_id", "7").put("member_name", "Li").put("company_id", "2").put("company_name", "Acme"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until a request reaches the path (at most ~5 s), then a little longer for the answer. */
    protected AppServer.Request waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 50 && server.requestsTo(path).isEmpty(); i++) {
            idle();
        }
        for (int i = 0; i < 5; i++) {
            idle();
        }
        return server.requestsTo(path).isEmpty() ? null : server.requestsTo(path).get(0);
    }

    protected void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
