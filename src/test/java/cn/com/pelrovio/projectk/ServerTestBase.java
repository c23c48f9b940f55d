package cn.com.pelrovio.projectk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.com.pelrovio.projectk.act.fileselect.DocumentsFragment;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.fileselect.fileutils.MyLocalFile;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;
import com.im.init.ImHelpers;
import projectk.server.AppServer;

/** The device (Device), the job tests' server stand-in, the app pointed at it, a signed-in member, and the main looper's idling. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected AppServer server;
    private ActivityController<HomeActivity> home;

    @Before
    public void startServer() throws Exception {
        Device.setUp();
        // the app keeps its first context for the process in ImHelpers; under Robolectric each test has a new application
        ImHelpers.imHelpers = null;
        com.netease.nimlib.sdk.NIMClient.reset(); // the IM service's messages and sign-in, as in a new process
        server = new AppServer();
        HttpAddress.GL_ADDRESS = server.baseUrl();
        HttpAddressUtils.initHttpAddress();
    }

    @After
    public void stopServer() throws InterruptedException {
        idle(); // runs ButterKnife's posted re-enable of clicks, which is shared by all screens
        server.stop();
    }

    /** The account of the server's data file that the tests sign in with, and its password. */
    protected static final String ACCOUNT = "li@example.com";
    protected static final String PASSWORD = "secret";

    /** Signs in with the data file's first account, through the app's own sign-in; the home screen it opens. */
    protected HomeActivity signIn() throws Exception {
        return signIn(ACCOUNT, PASSWORD);
    }

    /**
     * Signs in through the app's own sign-in (Login_util, as the login screen's button does) and lets the
     * sign-in chain run until it starts home; the home screen, set up.
     */
    protected HomeActivity signIn(String account, String password) throws Exception {
        if (home != null) {
            // a member signs in again once the last one's home is gone (signed out), as on a phone
            home.pause().stop().destroy();
            home = null;
        }
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Login_util.getInstance().login(account, password, "", login, true);
        Intent[] started = new Intent[1];
        long end = System.currentTimeMillis() + 15000;
        do {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && started[0] == null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                    started[0] = next;
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Intent own = shadowOf(login).getNextStartedActivity();
            if (own != null && own.getComponent() != null
                    && own.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                started[0] = own;
            }
        } while (started[0] == null && System.currentTimeMillis() < end);
        assertNotNull("sign-in did not reach home", started[0]);
        home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup();
        idle(5);
        return home.get();
    }

    /** The signed-in member as the server holds it. */
    protected JSONObject me() {
        return server.store.memberOfToken(Login_util.LoginToken);
    }

    /** A file with the text that the user put in the device's Download/ folder. */
    protected static File download(String name, String text) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Answers the file picker that the screen's last click opened, as a user does: the picker (FileSelectActivity,
     * which lists the media provider's documents) opened with the screen's intent, the file's row ticked, confirmed.
     */
    protected static void pickFile(Activity from, File file) throws InterruptedException {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no file picker", asked);
        FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, asked.intent).setup().get();
        idle();
        ExpandableListView rows = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            rows = f instanceof DocumentsFragment ? (ExpandableListView) f.getView().findViewById(R.id.expandlistview) : rows;
        }
        ExpandableListAdapter files = rows.getExpandableListAdapter();
        for (int group = 0; files != null && group < files.getGroupCount(); group++) {
            for (int child = 0; child < files.getChildrenCount(group); child++) {
                if (((MyLocalFile) files.getChild(group, child)).getData().equals(file.getPath())) {
                    rows.expandGroup(group);
                    rows.performItemClick(null, rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
                }
            }
        }
        idle();
        picker.findViewById(R.id.txt_confirm).performClick();
        assertTrue("the file was not listed: " + file, picker.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** One step of the main looper (100 ms), and a pause for the background work. */
    protected static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    protected static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            idle();
        }
    }

    /** Idles until the condition holds, at most ~5 s (at least one step). */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Lets the request to path go out and its answer come back (at most ~5 s); null if none was made. */
    protected AppServer.Request awaitRequest(String path) throws InterruptedException {
        return awaitRequest(path, 5000);
    }

    protected AppServer.Request awaitRequest(String path, long millis) throws InterruptedException {
        return awaitRequest(path, 1, millis, () -> true);
    }

    /**
     * Lets the n-th request to path go out and the answers come back, then idles until shown holds: what the caller
     * reads next, as the handled answer leaves it (at most ~5 s each); the n-th request, null if none was made.
     */
    protected AppServer.Request awaitRequest(String path, int n, BooleanSupplier shown) throws InterruptedException {
        return awaitRequest(path, n, 5000, shown);
    }

    private AppServer.Request awaitRequest(String path, int n, long millis, BooleanSupplier shown) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (server.requestsTo(path).size() < n && System.currentTimeMillis() < end) {
            idle();
        }
        // the answers made, then handled: the screens show a progress dialog until then
        waitUntil(() -> server.requestsTo(path).stream().allMatch(r -> r.answered));
        idle();
        waitUntil(() -> !ProgressDialogUtils.isShowing() && shown.getAsBoolean());
        return server.requestsTo(path).size() < n ? null : server.requestsTo(path).get(n - 1);
    }
}
