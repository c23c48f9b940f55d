/*
 * Drives the app centre against the test server from a signed-in home screen. Detail pages are
 * opened by adapter position and rows are read back through the list adapter. Installing and
 * stopping are checked in the server's "app" records, where the status becomes "1" after the
 * install and "2" after the stop.
 */
package cn.com.pelrovio.projectk.act.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.DefineAdhibitionActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.PlugFragmentCrm;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The app centre from the office tab's settings button: a paid app refused, a free one installed, listed so and a tile of
 * the office tab, then stopped.
 */
public class AppCentreTest extends ServerTestBase {

    /**
     * Adapter positions include the header at 0. Waiting for the list request before returning
     * means the page's data has arrived before the caller reads it.
     */
    private AppDetailInfoActivity openApp(AppCenterActivity centre, int row) throws InterruptedException {
        tapRow(centre.listview.getRefreshableView(), row);
        AppDetailInfoActivity page = OfficeTab.started(centre, AppDetailInfoActivity.class);
        awaitRequest("api/app/get_list");
        return page;
    }

    private String state(AppCenterActivity centre, int row) {
        // The row view is built fresh from the adapter, so its label can be read whether or not
        // that row is laid out on screen.
        ListView rows = centre.listview.getRefreshableView();
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.txt_position_name)).getText().toString();
    }

    @Test
    public void anAppIsInstalledAndStoppedButAPaidOneIsRefused() throws Exception {
        HomeActivity home = signIn();
        AppCenterActivity centre = OfficeTab.tap(home, R.id.btn_right, AppCenterActivity.class);
        awaitRequest("api/app/get_list");
        // The list fills only after the response is handled, so the exact count is asserted only
        // once more than the header is present.
        waitUntil(() -> centre.listview.getRefreshableView().getAdapter().getCount() > 2);
        assertEquals(3, centre.listview.getRefreshableView().getAdapter().getCount()); // a header and the two apps
        assertEquals("未安装", state(centre, 2));

        AppDetailInfoActivity paid = openApp(centre, 1);
        assertEquals("Video meetings", ((TextView) paid.findViewById(R.id.txt_app_name)).getText().toString());
        tap(paid.findViewById(R.id.btn_into));
        awaitRequest("api/app/app_install");
        // The install request is refused with the 40002 error, so the toast shows that message and
        // the page stays open.
        assertEquals(paid.getString(R.string.error_40002), ShadowToast.getTextOfLatestToast());
        assertFalse(paid.isFinishing());

        AppDetailInfoActivity free = openApp(centre, 2);
        assertEquals("安装", ((Button) free.findViewById(R.id.btn_into)).getText().toString());
        tap(free.findViewById(R.id.btn_into));
        waitUntil(free::isFinishing);
        assertEquals("1", server.store.records("app").get(0).getString("status"));
        // Closing the detail page returns to the centre, which reloads the list. The label is
        // awaited because it changes only after that reload.
        OfficeTab.finish(centre, free);
        waitUntil(() -> "已启用".equals(state(centre, 2)));
        assertEquals("已启用", state(centre, 2));
        // the office tab, told by the install, loads its apps again: Visitors is a tile that opens its page
        waitUntil(() -> PlugFragmentCrm.mOhterFunctions.stream().anyMatch(f -> "Visitors".equals(f.getF_name_str())));
        android.widget.GridView g = (android.widget.GridView) OfficeTab.show(home).getView().findViewById(R.id.plug_gridview); idle(3);
        assertEquals(DefineAdhibitionActivity.class.getName(), OfficeTab.tile(home, "Visitors").getComponent().getClassName());

        // With the app now running, its detail page offers stopping instead of installing.
        AppDetailInfoActivity running = openApp(centre, 2);
        assertEquals("停用", ((Button) running.findViewById(R.id.btn_into)).getText().toString());
        tap(running.findViewById(R.id.btn_into));
        waitUntil(running::isFinishing);
        assertEquals("2", server.store.records("app").get(0).getString("status"));
    }
}
