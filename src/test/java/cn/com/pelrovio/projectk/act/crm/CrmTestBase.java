package cn.com.pelrovio.projectk.act.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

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

    /** Signs in, opens the CRM tab and taps the grid's tile of the given id; the screen it starts, set up. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T tile(int id) throws Exception {
        HomeActivity home = signIn();
        GridView grid = (GridView) crmTab(home).getView().findViewById(R.id.crm_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MainItem) grid.getAdapter().getItem(i)).id == id) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return (T) open(shadowOf(home).getNextStartedActivity());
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

    /** Waits until a list holds rows besides its headers and footers; its rows. */
    int rows(ListView list) throws InterruptedException {
        waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
