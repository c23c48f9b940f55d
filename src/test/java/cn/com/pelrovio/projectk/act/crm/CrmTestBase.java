package cn.com.pelrovio.projectk.act.crm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.pelrovio.projectk.act.crm.homepage.CRMFragment;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.xinnetapp.projectk.act.R;

/** The CRM jobs' way in: home's CRM tab after sign-in, and its grid's tiles. */
abstract class CrmTestBase extends ServerTestBase {

    /** Opens home's CRM tab; the CRM home once its reminders are loaded. */
    CRMFragment crmTab(HomeActivity home) throws Exception {
        tap(home.findViewById(R.id.rb_crm));
        awaitRequest("api/salescrm/remind/other_list");
        return (CRMFragment) home.getSupportFragmentManager().findFragmentByTag("2");
    }

    /** The home screen that the test signed in to. */
    HomeActivity home;

    /** Signs in (once), opens the CRM tab and taps the grid's tile of the given id; the screen it starts, set up. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T tile(int id) throws Exception {
        tap(id);
        return (T) open(shadowOf(home).getNextStartedActivity());
    }

    /** Signs in (once), opens the CRM tab and taps the grid's tile of the given id. */
    void tap(int id) throws Exception {
        if (home == null) {
            home = signIn();
        }
        GridView grid = (GridView) crmTab(home).getView().findViewById(R.id.crm_gv);
        if (position(grid, id) < 0) {
            // behind "更多" (13), whose icon shows the whole grid
            tap(drawn(grid, position(grid, 13)).findViewById(R.id.crm_iv));
        }
        tapRow(grid, position(grid, id));
    }

    private static int position(GridView grid, int id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MainItem) grid.getAdapter().getItem(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    /** Starts the screen of an intent that the app built. */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the button that opens a screen's menu and the menu's entry at the position. */
    static void menu(Activity screen, int button, int position) {
        tap(screen.findViewById(button));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), position);
    }

    /** Taps a row that opens a picker, picks its row at the position and hands the result back. */
    static void pick(Activity form, int row, int position) throws Exception {
        tap(form.findViewById(row));
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = open(started.intent);
        tapRow((ListView) picker.findViewById(R.id.listview), position);
        OfficeTab.finish(form, picker);
    }

    /** The first row of a pull-to-refresh list, once it has one, tapped. */
    void tapFirstRow(ListView list) throws InterruptedException {
        rows(list);
        tapRow(list, list.getHeaderViewsCount());
    }

    /** The row of a list or grid at the adapter position as it is drawn, scrolled to as a person would. */
    static View drawn(AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Swipes a screen's pager to its page at the position, as a person does. */
    static void swipe(Activity screen, int pager, int position) {
        ((ViewPager) screen.findViewById(pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs half a second of a sliding view's frames (each drawn frame computes its scroll), as the device does. */
    static void frames(View view) {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            view.computeScroll();
        }
    }

    /**
     * Drags a detail's pages up over its head (a DragTopLayout's top view) or down again, as a person does to see more
     * of a page or the head.
     */
    static void drag(View layout, boolean up) {
        long at = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = up ? layout.getHeight() - 10 : 10;
        int step = up ? -30 : 30;
        layout.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(at, at + 16 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(at, at + 200, MotionEvent.ACTION_UP, x, y + step * 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a list holds rows besides its headers and footers; its rows. */
    int rows(ListView list) throws InterruptedException {
        waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of a view once the screen has filled it (at most ~5 s). */
    String shown(Activity screen, int id) throws InterruptedException {
        TextView view = (TextView) screen.findViewById(id);
        waitUntil(() -> view.getText().length() > 0);
        return view.getText().toString();
    }

    /**
     * Hands the file picker that a detail's menu opened a picked file: uploaded through the resource's upload path,
     * kept with the record (under its id name) and listed by name on the detail's attachments page.
     */
    void attach(Activity detail, String resource, String upload, String id, JSONObject record) throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offer.txt");
        Files.write(picked.toPath(), "offer".getBytes());
        Intent select = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(select, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("returnList", new ArrayList<>(Arrays.asList(picked.getPath()))));
        awaitRequest("api/" + resource + "/" + upload);
        assertEquals(record.getString("id"), server.store.records(resource + "/file").get(0).getString(id));
        ListView files = (ListView) detail.findViewById(R.id.lv_adjunct);
        waitUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        assertEquals("offer.txt", ((TextView) files.getAdapter().getView(0, null, files)
                .findViewById(R.id.tv_adjunct_title)).getText().toString());
    }

    /** Taps the view that opens a list of choices (a dialog shown under the tag) and picks its entry at the position. */
    static void choose(Activity screen, int view, String tag, int position) {
        tap(screen.findViewById(view));
        choose(screen, tag, position);
    }

    /** Picks the entry at the position of the list of choices that a screen or one of its pages shows (a dialog under the tag). */
    static void choose(Activity screen, String tag, int position) {
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        fragments.executePendingTransactions();
        DialogFragment shown = (DialogFragment) fragments.findFragmentByTag(tag);
        for (Fragment page : fragments.getFragments()) {
            page.getChildFragmentManager().executePendingTransactions();
            shown = shown != null ? shown : (DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag);
        }
        tapRow(listIn(shown.getDialog().getWindow().getDecorView()), position);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Posts a follow-up from a record's 动态 tab (发布动态); the post kept, once listed as the tab's one row. */
    JSONObject post(Activity detail, String text) throws Exception {
        tap(detail.findViewById(R.id.create_dynamic_layout));
        return post(detail, text, 1);
    }

    /** Sends the post form that a record's 发布动态 opened; the post kept, once listed first of the 动态 tab's rows (so many). */
    JSONObject post(Activity detail, String text, int listed) throws Exception {
        NewSmallTaklActivity post = (NewSmallTaklActivity) open(shadowOf(detail).getNextStartedActivity());
        type(post, R.id.eidttext, text);
        tap(((ViewGroup) ((ViewGroup) ((ViewGroup) post.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
                .getChildAt(2));
        waitUntil(post::isFinishing);
        ListView feed = ((PullToRefreshListView) detail.findViewById(R.id.public_listview)).getRefreshableView();
        waitUntil(() -> feed.getCount() == feed.getHeaderViewsCount() + feed.getFooterViewsCount() + listed);
        assertEquals(listed, rows(feed));
        assertEquals(text, ((SmalltalkListBean) feed.getItemAtPosition(feed.getHeaderViewsCount())).getContent());
        List<JSONObject> posts = server.store.records("ichat");
        return posts.get(posts.size() - 1);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
