package cn.com.pelrovio.projectk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.act.memberselect2.SelectMemberFragment;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.act.home.PlugFragmentCrm;
import cn.com.xinnetapp.projectk.act.R;

/** The office tab of home, as a user reaches it: its tab button, then a tile of its grid, a shortcut or its notice row. */
public final class OfficeTab {

    private OfficeTab() {
    }

    /** Home's office tab, shown. */
    public static PlugFragmentCrm show(HomeActivity home) throws InterruptedException {
        ServerTestBase.tap(home.findViewById(R.id.rb_app));
        PlugFragmentCrm office = null;
        for (int i = 0; i < 50 && (office == null || office.getView() == null
                || ((GridView) office.getView().findViewById(R.id.plug_gridview)).getAdapter() == null
                || ((GridView) office.getView().findViewById(R.id.plug_gridview)).getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlugFragmentCrm) {
                    office = (PlugFragmentCrm) f;
                }
            }
        }
        assertNotNull("no office tab", office);
        return office;
    }

    /**
     * Answers the member picker that the screen's last click opened, as a user does: the picker screen opened with the
     * screen's intent, the member's row tapped and confirmed.
     */
    public static void pickMember(Activity from, int memberId) throws InterruptedException {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no picker", asked);
        MemberSelectActivity picker = Robolectric.buildActivity(MemberSelectActivity.class, asked.intent).setup().get();
        android.view.ViewGroup tabs = ((PagerTab) picker.findViewById(R.id.pagertab)).getTabsContainer();
        if (tabs.isShown() && ((TextView) tabs.getChildAt(0)).getText().toString().equals("最近")) {
            ServerTestBase.tap(tabs.getChildAt(1)); // 选人, where the picker opens on the recent members
            for (int i = 0; i < 5; i++) { // the pager's slide, a frame each (a drawn frame computes its scroll)
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                picker.findViewById(R.id.viewpager).computeScroll();
            }
        }
        SelectMemberFragment page = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectMemberFragment) {
                page = (SelectMemberFragment) f;
            }
        }
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Member_id_info) list.getAdapter().getItem(i)).getMember_id() == memberId) {
                ServerTestBase.tapRow(list, i);
            }
        }
        ShadowLooper.idleMainLooper();
        if (!picker.isFinishing()) {
            ServerTestBase.tap(picker.findViewById(R.id.txt_confirm));
        }
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The rows of a screen's pull-to-refresh list (R.id.listview), as shown. */
    public static ListView rows(View screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The text of a view of a row (0 = the first row under the list's header). */
    public static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a row as drawn (0 = the first row under the list's header). */
    public static void tap(ListView list, int row) {
        ServerTestBase.tapRow(list, row + list.getHeaderViewsCount());
    }

    /** Clicks one of the shortcuts at the office tab's top; the intent it starts. */
    public static Intent shortcut(HomeActivity home, int id) throws InterruptedException {
        ServerTestBase.tap(show(home).getView().findViewById(id));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the shortcut started nothing", next);
        return next;
    }

    /** Clicks a tile of the office tab's attendance grid (0 clock, 1 leave, 2 overtime, 3 field work); the intent it starts. */
    public static Intent clockTile(HomeActivity home, int position) throws InterruptedException {
        GridView grid = (GridView) show(home).getView().findViewById(R.id.plug_clock_gridview);
        ServerTestBase.tapRow(grid, position);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the attendance tile started nothing", next);
        return next;
    }

    /** Clicks the grid's tile of the given name; the intent it starts. */
    public static Intent tile(HomeActivity home, String name) throws InterruptedException {
        click(home, name);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("tile " + name + " started nothing", next);
        return next;
    }

    /** Clicks the grid's tile of the given name (for a tile that starts its screen later, e.g. after a server's answer). */
    public static void click(HomeActivity home, String name) throws InterruptedException {
        GridView grid = (GridView) show(home).getView().findViewById(R.id.plug_gridview);
        for (int i = 0; i < PlugFragmentCrm.mOhterFunctions.size(); i++) {
            if (name.equals(PlugFragmentCrm.mOhterFunctions.get(i).getF_name_str())) {
                ServerTestBase.tapRow(grid, i);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Taps the grid's tile of the given name; the screen that the tap starts, set up. */
    public static <T extends Activity> T open(HomeActivity home, String name, Class<T> screen) throws InterruptedException {
        Intent next = tile(home, name);
        assertEquals("the screen started", screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps one of the office tab's views (e.g. the notice row); the screen started, set up. */
    public static <T extends Activity> T tap(HomeActivity home, int view, Class<T> screen) throws InterruptedException {
        ServerTestBase.tap(show(home).getView().findViewById(view));
        return started(home, screen);
    }

    /** The screen that an activity started last, set up. */
    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals("the screen started", screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it for a result, as the system does. */
    public static void finish(Activity opener, Activity done) {
        Intent started = done.getIntent();
        shadowOf(opener).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
}
