package cn.com.pelrovio.projectk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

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
        return signIn(account, password, "");
    }

    /** As signIn, in the company picked (its id), as the company choice of a member of several signs in. */
    protected HomeActivity signIn(String account, String password, String company) throws Exception {
        if (home != null) {
            // a member signs in again once the last one's home is gone (signed out), as on a phone
            home.pause().stop().destroy();
            home = null;
        }
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Login_util.getInstance().login(account, password, company, login, true);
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

    /** Another job test whose steps (its helpers) then run against this test's server, so that what they make is made here. */
    protected <T extends ServerTestBase> T sharing(T test) {
        test.server = server;
        return test;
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
                    tapRow(rows, rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
                }
            }
        }
        idle();
        tap(picker.findViewById(R.id.txt_confirm));
        assertTrue("the file was not listed: " + file, picker.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Taps a view as a person does, failing with the view's name where a person couldn't: the view must be shown up to
     * its window, at least 8dp wide and high, inside the window once its scrolling parents have brought it in (as a
     * person scrolls), and show a word or an image of its own or in its shown children.
     */
    public static void tap(View view) {
        reach(view);
        view.performClick();
    }

    /** Turns a picker's wheel to the item as a finger does: the item set, then a touch that ends on it (its middle), which the picker reads. */
    public static void turn(View wheel, int item) {
        ((com.lanlalia.date.pickerview.LoopView) wheel).setCurrentItem(item, "");
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a row of a list or grid (adapter position) as it is drawn, scrolled to as a person would; see tap. */
    public static void tapRow(AdapterView<?> list, int position) {
        reach(list);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            layOut(list);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            fail("row " + position + " of " + name(list) + " is not drawn (" + list.getChildCount() + " rows drawn)");
        }
        reach(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    protected static void reach(View view) {
        String name = name(view);
        assertNotNull("no such view", view);
        layOut(view);
        assertTrue(name + " is not in a window", view.isAttachedToWindow());
        assertTrue(name + " is not shown", view.isShown());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layOut(view);
        int least = Math.round(8 * view.getResources().getDisplayMetrics().density);
        if (view.getWidth() < least || view.getHeight() < least) {
            fail(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.width() < least || shown.height() < least) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            fail(name + " at " + at[0] + "," + at[1] + " lies outside the window " + view.getRootView().getWidth() + "x"
                    + view.getRootView().getHeight());
        }
        assertTrue(name + " shows neither a word nor an image", shows(view));
    }

    /** Runs the layout pass that the window's next frame would run. */
    private static void layOut(View view) {
        if (view != null && view.getRootView().isLayoutRequested()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean shows(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().toString().trim().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
                return true;
            }
            for (Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view.getBackground() != null && view.getBackground().getCurrent() instanceof BitmapDrawable) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && shows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String name(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return view == null ? "null" : view.getClass().getSimpleName();
        }
        try {
            return view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName() + " " + view.getId();
        }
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
