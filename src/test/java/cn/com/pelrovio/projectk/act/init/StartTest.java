package cn.com.pelrovio.projectk.act.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The start, the whole way as a user goes it: the launcher, the guide on the first run, the login screen,
 * the account and password typed and login tapped, home with its tabs; a later launch goes home again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    /** The activity that the given one started (itself or through the application), waiting for it. */
    public static Intent next(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            found[0] = shadowOf(from).getNextStartedActivity();
            if (found[0] == null) {
                found[0] = shadowOf(from.getApplication()).getNextStartedActivity();
            }
            return found[0] != null;
        });
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), found[0]);
        return found[0];
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the account and password on the login screen and taps login. */
    public static void typeAndLogin(Login login, String account, String password) {
        ((EditText) login.findViewById(R.id.init_login_username)).setText(account);
        ((EditText) login.findViewById(R.id.init_login_password)).setText(password);
        tap(login.findViewById(R.id.init_login_login));
    }

    /** Waits until the sign-in chain started from the activity reaches home; home, set up. */
    public static HomeActivity home(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        Intent intent;
        do {
            intent = next(from);
        } while (!intent.getComponent().getClassName().equals(HomeActivity.class.getName())
                && System.currentTimeMillis() < end);
        HomeActivity home = open(HomeActivity.class, intent);
        idle(5);
        return home;
    }

    /** Launches the app on a new install and taps the guide's last page; the login screen that it opens. */
    public static Login throughTheGuide() throws InterruptedException {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        GuideActivity guide = open(GuideActivity.class, next(start));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPage);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        idle();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page; // the page shown
        }
        tap(page.findViewById(R.id.guide_imgview));
        return open(Login.class, next(guide));
    }

    @Test
    public void theLauncherLeadsThroughTheGuideAndLoginToHomeAndALaterLaunchGoesHome() throws Exception {
        Login login = throughTheGuide();
        typeAndLogin(login, "li@example.com", "secret");
        HomeActivity home = home(login);
        assertEquals("7", GlobalVar.UserInfo.member_id);
        assertEquals("7", me().optString("member_id"));

        // the message tab lists the app message the server holds for the member
        waitUntil(() -> messages(home).getAdapter() != null && messages(home).getAdapter().getCount() > 0);
        assertEquals(1, messages(home).getAdapter().getCount());
        // the office tab lists the installed modules
        tap(home.findViewById(R.id.rb_app));
        waitUntil(() -> grid(home) != null && grid(home).getCount() > 0);
        assertTrue(grid(home).getCount() > 10);

        // a later launch goes home with the saved sign-in
        AppStart again = Robolectric.buildActivity(AppStart.class).setup().get();
        assertEquals(HomeActivity.class.getName(), waitForHome(again).getComponent().getClassName());
    }

    private static Intent waitForHome(Activity from) throws InterruptedException {
        Intent intent;
        do {
            intent = next(from);
        } while (intent.getComponent().getClassName().equals(Login.class.getName()) == false
                && !intent.getComponent().getClassName().equals(HomeActivity.class.getName()));
        return intent;
    }

    static ListView messages(HomeActivity home) {
        return (ListView) home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.listview);
    }

    static android.widget.AdapterView<?> grid(HomeActivity home) {
        android.support.v4.app.Fragment office = home.getSupportFragmentManager().findFragmentByTag("3");
        return office == null || office.getView() == null ? null
                : (android.widget.AdapterView<?>) office.getView().findViewById(R.id.plug_gridview);
    }
}
