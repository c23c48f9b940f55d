/*
 * Drives the pay-slip screens against the test server: it lists the signed-in member's slips,
 * opens one through the password dialog, reads its detail, then changes how slips are destroyed.
 * The open helper runs twice, first with a wrong password and then with the sign-in PASSWORD, and
 * counts check_password requests so that each call waits for its own request.
 */
package cn.com.pelrovio.projectk.act.wages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Pay slips from the office tab: the member's own slips listed, one opened with the sign-in password (not with a wrong one);
 * how slips are destroyed, set.
 */
public class PaySlipTest extends ServerTestBase {

    /**
     * Taps the slip (row 1, after the header), types the password into the dialog tagged "edit"
     * and confirms. It returns once the check's answer is handled and the dialog is gone.
     */
    private void open(WageMainActivity list, String password) throws InterruptedException {
        ListView rows = list.listview.getRefreshableView();
        tapRow(rows, 1);
        idle();
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("edit");
        ((EditText) dialog.getView().findViewById(R.id.edit_content)).setText(password);
        tap(dialog.getView().findViewById(R.id.btn_confirm));
        // Counting first makes the second call wait for request two rather than return at once on
        // the first call's request.
        int before = server.requestsTo("api/wage/check_password").size();
        awaitRequest("api/wage/check_password", before + 1, () -> !dialog.isAdded()); // its answer handled: the password's dialog closed
    }

    @Test
    public void aSlipOpensWithTheSignInPasswordOnly() throws Exception {
        WageMainActivity list = OfficeTab.open(signIn(), "工资条", WageMainActivity.class);
        awaitRequest("api/wage/index");
        ListView rows = list.listview.getRefreshableView();
        waitUntil(() -> rows.getAdapter().getCount() > 1);
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the member's one slip
        assertEquals("2026-11", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.username)).getText().toString());

        open(list, "wrong");
        // A wrong password starts no detail activity.
        assertNull(shadowOf(list).getNextStartedActivity());

        open(list, PASSWORD);
        WageDetailActivity slip = OfficeTab.started(list, WageDetailActivity.class);
        // The detail request names the slip by wage_list_id 501, and its two items load in order.
        assertEquals("501", awaitRequest("api/wage/detail").info.getString("wage_list_id"));
        assertEquals(2, slip.list.size());
        assertEquals("Base pay", slip.list.get(0).getName());
        assertEquals("5000", slip.list.get(0).getValue());
        assertEquals("Bonus", slip.list.get(1).getName());

        // the slips' setting: 焚毁方式 chosen on its row
        tap(list.findViewById(R.id.title_right_icon));
        WageSettingActivity setting = OfficeTab.started(list, WageSettingActivity.class);
        awaitRequest("api/wage/setting");
        tap(setting.findViewById(R.id.wage_mode_layout));
        // Row 1 of the dialog's list picks 阅后即焚, which the server stores as status "1".
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), 1); // 阅后即焚
        awaitRequest("api/wage/setting_do");
        assertEquals("1", server.store.records("wage/setting").get(0).getString("status"));
        assertEquals("阅后即焚", ((TextView) setting.findViewById(R.id.tv_wage_mode)).getText().toString());
    }
}
