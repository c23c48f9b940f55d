package cn.com.pelrovio.projectk.act.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.pelrovio.projectk.act.crm.homepage.CRMFragment;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.xinnetapp.projectk.act.R;

/** The CRM jobs' way in: home's CRM tab after sign-in, and its grid's tiles. */
abstract class CrmTestBase extends ServerTestBase {

    /** Opens home's CRM tab; the CRM home once its reminders are loaded. */
    CRMFragment crmTab(HomeActivity home) throws Exception {
        home.findViewById(R.id.rb_crm).performClick();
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
            grid.getAdapter().getView(position(grid, 13), null, grid).findViewById(R.id.crm_iv).performClick();
        }
        int i = position(grid, id);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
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

    /** Taps a row that opens a picker, picks its row at the position and hands the result back. */
    static void pick(Activity form, int row, int position) throws Exception {
        form.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = open(started.intent);
        ListView list = (ListView) picker.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The first row of a pull-to-refresh list, once it has one, tapped. */
    void tapFirstRow(ListView list) throws InterruptedException {
        rows(list);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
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

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
