/*
 * Drives the signed-in home screen under Robolectric against the test server from ServerTestBase,
 * and checks both what the screens show and what the server's store and recorded requests hold
 * afterwards. Each test signs in, taps views, and opens the activity that the tap started from its
 * intent. The static helpers messages, unread and openAppMessages are public so that other test
 * classes can reach the message tab the same way. They depend on the home screen's fragments being
 * found by tag, where "0" is the message tab, "3" the office grid and "4" the more tab.
 */
package cn.com.pelrovio.projectk.act.home;

import static cn.com.pelrovio.projectk.act.init.StartTest.next;
import static cn.com.pelrovio.projectk.act.init.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.message.AppMessageListActivity;
import cn.com.pelrovio.projectk.act.home.message.AppMessageListUnreadFragment;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.personalcenter.UpdateInfoActivity;
import cn.com.pelrovio.projectk.act.personalcenter.VersionListActivity;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.xinnetapp.projectk.act.R;

/** Home after sign-in: the message tab's app messages, the office tab's grid, "about" with the versions, personal info. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    /** The message tab's list, once it shows the app messages that the server holds for the member. */
    public static ListView messages(HomeActivity home) throws InterruptedException {
        // Fragment tag "0" is the message tab. Its view must already exist, because a fragment
        // without a view makes getView() return null and this line throws.
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.listview);
        // The adapter can still be unset or empty while the server's reply loads. Since the helper
        // waits for at least one row, it cannot be used to check an empty tab.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The unread messages of the 消息 tab's row of an app (its id), opened from the tab: their list (newest first). */
    public static ListView unread(HomeActivity home, String appId) throws InterruptedException {
        // The first child of the radio group is the message tab. It is tapped only when unchecked,
        // so an already shown tab is left as it is.
        RadioButton tab = (RadioButton) ((RadioGroup) home.findViewById(R.id.radiogroup)).getChildAt(0); // 消息
        if (!tab.isChecked()) {
            tap(tab);
            idle();
        }
        ListView list = messages(home);
        // A one-element array lets the lambda record the row, because a lambda cannot assign a
        // local variable. The value -1 means no row matched.
        int[] row = {-1};
        waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The whole list is scanned and a later match overwrites an earlier one. For
                // example, with row ids "1", "6", "1" and appId "1", row[0] ends at 2.
                row[0] = appId.equals(((ImMessageItem) list.getAdapter().getItem(i)).getToId()) ? i : row[0];
            }
            return row[0] >= 0;
        });
        // Fails with the app id in the message when no row matched.
        assertTrue("the 消息 tab has no row of app " + appId, row[0] >= 0);
        tapRow(list, row[0]);
        AppMessageListActivity apps = open(AppMessageListActivity.class, next(home));
        idle();
        // noread_tv switches the app's list to its unread messages. The visible
        // AppMessageListUnreadFragment's root view is the ListView returned below.
        tap(apps.findViewById(R.id.noread_tv));
        idle();
        for (Fragment f : apps.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppMessageListUnreadFragment && f.isVisible()) {
                return (ListView) f.getView();
            }
        }
        throw new AssertionError("no unread messages' list of app " + appId);
    }

    /** Opens the app messages of the message tab's first row (the notice app's). */
    public static AppMessageListActivity openAppMessages(HomeActivity home) throws InterruptedException {
        // messages() guarantees at least one row, so tapping row 0 always has a row to tap.
        ListView list = messages(home);
        tapRow(list, 0);
        // getNextStartedActivity removes the intent from the shadow's queue, so a later read sees
        // only intents started after this one.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("1", ((ImMessageItem) next.getParcelableExtra("im_message_item")).getToId());
        return open(AppMessageListActivity.class, next);
    }

    @Test
    public void theMessageTabListsTheServersAppMessageAndOpensIt() throws Exception {
        HomeActivity home = signIn();
        // The server's data holds exactly one app message row for this member.
        assertEquals(1, messages(home).getAdapter().getCount());
        // the row's unread count lies clear of the screen's right edge
        TextView count = (TextView) messages(home).getChildAt(0).findViewById(R.id.txt_circle_red);
        // getLocationInWindow fills [x, y]. For example, x 400 plus width 40 is 440, which is
        // under a root width of 480, so the right edge is on screen.
        int[] countAt = new int[2];
        count.getLocationInWindow(countAt);
        assertEquals("1", count.getText().toString());
        assertTrue("the unread count lies on the right edge", countAt[0] + count.getWidth() < count.getRootView().getWidth());
        AppMessageListActivity apps = openAppMessages(home);

        tap(apps.findViewById(R.id.noread_tv));
        // Running the main looper lets the fragment switch finish before the fragments are
        // scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ListView unread = null;
        // Unlike unread(), this loop has no early return, so the last visible unread fragment
        // found is kept.
        for (Fragment f : apps.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppMessageListUnreadFragment && f.isVisible()) {
                unread = (ListView) f.getView();
            }
        }
        assertNotNull(unread);
        assertEquals(1, unread.getAdapter().getCount());
        tapRow(unread, 0);
        Intent notice = next(apps);
        assertEquals(NoticeCreateNewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("1", notice.getStringExtra("announce_id"));
        // Tapping the unread row sends set_read_do, after which the store's message 900 has status
        // 1.
        awaitRequest("api/message/set_read_do");
        assertEquals(1, server.store.find("message", "900").getInt("status"));
        // the notice that the message names opens
        NoticeCreateNewActivity read = open(NoticeCreateNewActivity.class, notice);
        TextView title = (TextView) read.findViewById(R.id.notice_title_et);
        // The title is filled only when the get_content reply arrives, so the wait includes the
        // condition that the title is non-empty.
        awaitRequest("api/announce/get_content", 1, () -> title.getText().length() > 0);
        assertEquals("Office closed", title.getText().toString());
    }

    @Test
    public void eachTabOfTheCrmStyleHomeShowsItsScreen() throws Exception {
        HomeActivity home = signIn();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radiogroup);
        // Fragment equality is identity, so the set counts distinct fragments. Its size equals the
        // tab count only if every tab shows its own fragment.
        Set<Fragment> shown = new HashSet<>();
        // from the last tab back to the first, which is the one shown at the start
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tap(tabs.getChildAt(i));
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown.add(f);
                }
            }
        }
        assertEquals(tabs.getChildCount(), shown.size());
    }

    @Test
    public void eachTileOfTheOfficeGridOpensItsScreen() throws Exception {
        HomeActivity home = signIn();
        tap(home.findViewById(R.id.rb_app));
        AdapterView<?>[] grid = new AdapterView<?>[1];
        waitUntil(() -> {
            Fragment office = home.getSupportFragmentManager().findFragmentByTag("3");
            // The grid stays null until the office fragment and its view exist, and the wait also
            // requires at least one tile.
            grid[0] = office == null || office.getView() == null ? null
                    : (AdapterView<?>) office.getView().findViewById(R.id.plug_gridview);
            return grid[0] != null && grid[0].getCount() > 0;
        });
        // Collects "index name target" for every tile whose tap started no component, so the
        // failure message lists them all.
        List<String> none = new ArrayList<>();
        Intent definedApp = null;
        // Grid position i is also used as an index into PlugFragmentCrm.mOhterFunctions, which
        // assumes the tiles follow that list's order.
        for (int i = 0; i < grid[0].getCount(); i++) {
            tapRow(grid[0], i);
            idle();
            if ("global_cloud_email".equals(PlugFragmentCrm.mOhterFunctions.get(i).getF_name_tag())) {
                // its screen follows the server's check of the company mailbox account
                waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            }
            // When a tile starts its screen from the application context, the home activity's
            // shadow sees nothing, so the application's shadow is checked next.
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (opened == null) {
                opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if ("Company site".equals(PlugFragmentCrm.mOhterFunctions.get(i).getF_name_str())) {
                definedApp = opened; // the data file's user-defined app
            }
            // A missing intent, or an intent without a component, counts as a tile that opens
            // nothing.
            if (opened == null || opened.getComponent() == null) {
                none.add(i + " " + PlugFragmentCrm.mOhterFunctions.get(i).getF_name_str() + " " + PlugFragmentCrm.mOhterFunctions.get(i).getF_invokeTo());
            } else {
                // Class.forName throws when the named activity class doesn't exist, which fails
                // the test.
                Class.forName(opened.getComponent().getClassName());
            }
        }
        assertTrue("tiles that open nothing: " + none, none.isEmpty());
        // definedApp stays null if no tile is named "Company site", and this line then throws.
        assertEquals(DefineAdhibitionActivity.class.getName(), definedApp.getComponent().getClassName());
        // its page, closed by its back button, lets its web view go
        ActivityController<DefineAdhibitionActivity> page = Robolectric.buildActivity(DefineAdhibitionActivity.class, definedApp).setup();
        WebView web = (WebView) page.get().findViewById(R.id.wv);
        tap(page.get().findViewById(R.id.title_left));
        // The lifecycle is finished by hand so that onDestroy runs, and the shadow then records
        // whether the web view's destroy was called.
        page.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void aboutChecksTheVersionAndShowsTheNotesOfEachVersion() throws Exception {
        HomeActivity home = signIn();
        tap(home.findViewById(R.id.rb_more));
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment tag "4" is the more tab's screen, which holds the about row.
        View aboutRow = home.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.txt_about);
        int[] rowAt = new int[2];
        aboutRow.getLocationInWindow(rowAt);
        assertTrue("关于我们 lies on the screen's left edge", rowAt[0] > 0);
        tap(aboutRow);
        AboutActivity about = open(AboutActivity.class, next(home));

        tap(about.findViewById(R.id.check_version));
        awaitRequest("api/version/getVerInfo");
        // The toast comes after the version reply, so the wait repeats until it matches the
        // up-to-date prompt.
        waitUntil(() -> about.getString(R.string.toast_version_prompt_1).equals(ShadowToast.getTextOfLatestToast()));
        // the installed version is the server's latest
        assertEquals(about.getString(R.string.toast_version_prompt_1), ShadowToast.getTextOfLatestToast());
        // the row says so whole, clear of the screen's edges
        TextView latest = (TextView) about.findViewById(R.id.txt_version);
        int[] at = new int[2];
        latest.getLocationInWindow(at);
        assertEquals("已是最新版", latest.getText().toString());
        assertTrue(at[0] + latest.getWidth() < latest.getRootView().getWidth());
        // The width of the text's first line must not exceed the view's width, meaning the text
        // isn't cut.
        assertTrue(latest.getLayout().getLineWidth(0) <= latest.getWidth());

        tap(about.findViewById(R.id.btn_update_info));
        VersionListActivity versions = open(VersionListActivity.class, next(about));
        ListView list = (ListView) versions.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // The version list's items are plain strings combining version and date.
        assertEquals("2.2.16  2025-12-06", list.getAdapter().getItem(0));
        tapRow(list, 0);
        UpdateInfoActivity notes = open(UpdateInfoActivity.class, next(versions));
        awaitRequest("api/version/version_info");
        // The error view is hidden once the notes load. The next assertions then require GONE, not
        // INVISIBLE.
        waitUntil(() -> notes.findViewById(R.id.version_error).getVisibility() != android.view.View.VISIBLE);
        // The first recorded version_info request carries the id of the tapped first version.
        assertEquals("1", server.requestsTo("api/version/version_info").get(0).info.getString("app_version_id"));
        assertEquals(android.view.View.GONE, notes.findViewById(R.id.version_error).getVisibility());
    }

    @Test
    public void theAvatarOpensPersonalInfoWhereTheQqIsChanged() throws Exception {
        HomeActivity home = signIn();
        // The avatar sits in the message tab's fragment.
        tap(home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.img_avatar));
        PersonalInfoActivity info = open(PersonalInfoActivity.class, next(home));
        assertEquals("男", ((TextView) info.findViewById(R.id.txt_sex)).getText().toString()); // Li Lei
        // signed in, he reads himself online
        awaitRequest("api/im/check_online_do");
        assertEquals("在线", ((TextView) info.findViewById(R.id.online_off_tv)).getText().toString());
        tap(info.findViewById(R.id.qq_wrapper));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap shows a ConfirmDialog under the tag "edit_qq", which can be found only after the
        // looper has run.
        ConfirmDialog dialog = (ConfirmDialog) info.getSupportFragmentManager().findFragmentByTag("edit_qq");
        // the dialog names the field it edits
        assertEquals("填写QQ号", ((TextView) dialog.getContentView().findViewById(R.id.txt_primary)).getText().toString());
        ((EditText) dialog.getContentView().findViewById(R.id.edit_content)).setText("1234567");
        tap(dialog.getView().findViewById(R.id.btn_confirm));
        awaitRequest("api/profile/profile_update_do");

        // The profile update changes member 7's qq in the server's store.
        assertEquals("1234567", server.store.member("7").getString("qq"));
    }
}
