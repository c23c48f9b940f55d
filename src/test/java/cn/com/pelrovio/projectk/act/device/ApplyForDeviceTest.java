package cn.com.pelrovio.projectk.act.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.SelectDepartmentActivity;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApplyInfoActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Devices from the office tab: an application without a device refused, one for a laptop of the data file's kinds sent,
 * found in the "waiting for my approval" list (Li Lei has no superior, so the admin, himself, audits) and approved;
 * the member's devices of the data file handed to a colleague (not without one) and given back.
 */
public class ApplyForDeviceTest extends ServerTestBase {

    @Test
    public void aDeviceIsAppliedForAndApproved() throws Exception {
        DeviceMainActivity devices = OfficeTab.open(signIn(), "资产设备", DeviceMainActivity.class);
        devices.findViewById(R.id.tv_title_right).performClick();
        ApplyForNewDeviceActivity apply = OfficeTab.started(devices, ApplyForNewDeviceActivity.class);
        apply.findViewById(R.id.title_right_icon).performClick();
        assertEquals("请添加申领设备", ShadowToast.getTextOfLatestToast());
        idle();

        ListView rows = (ListView) apply.findViewById(R.id.add_new_listView);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.device_type_layout).performClick();
        SelectDepartmentActivity kinds = OfficeTab.started(apply, SelectDepartmentActivity.class);
        awaitRequest("api/assets/get_types");
        ExpandableListView tree = (ExpandableListView) kinds.findViewById(R.id.expandlistview);
        tree.performItemClick(null, 0, 0); // Laptop
        idle();
        tree.performItemClick(null, 1, 0); // Mac
        assertTrue(kinds.isFinishing());
        OfficeTab.finish(apply, kinds);
        ((EditText) apply.findViewById(R.id.device_instrustion)).setText("For the new hire");
        apply.findViewById(R.id.title_right_icon).performClick();
        waitUntil(apply::isFinishing);
        JSONObject kept = server.store.records("assets/flow").get(0);
        assertEquals("For the new hire", kept.getJSONObject("content").getString("remark"));
        assertEquals("Mac", kept.getJSONObject("content").getJSONArray("apply_info").getJSONObject(0).getString("subtype"));

        devices.findViewById(R.id.tv_title).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_listview);
        menu.performItemClick(null, 2, 2); // waiting for my approval
        awaitRequest("api/assets/get_audit_list");
        DeviceWaitToApproveFragment waiting = (DeviceWaitToApproveFragment) devices.fragments.get(2);
        ListView list = waiting.listview.getRefreshableView();
        assertEquals(2, list.getAdapter().getCount()); // the list's header and the application
        assertEquals("来自：Li Lei", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.cost_record_state_str)).getText().toString());
        list.performItemClick(null, 1, 0);

        DeviceApplyInfoActivity detail = OfficeTab.started(devices, DeviceApplyInfoActivity.class);
        awaitRequest("api/assets/audit_detail");
        assertEquals("For the new hire", ((TextView) detail.findViewById(R.id.device_instrustion)).getText().toString());
        detail.findViewById(R.id.btn_confirm).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit");
        ((EditText) dialog.getView().findViewById(R.id.edit_content)).setText("Approved");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(1, kept.getInt("active"));
        assertEquals("Approved", kept.getString("audit_content"));
        JSONObject given = server.store.records("assets/goods", g -> true).get(0);
        assertEquals("Mac", given.getString("subtype"));
        assertEquals("7", given.getString("member_id"));
        assertFalse(devices.isFinishing());
    }

    private DeviceChangeActivity openAndPress(DeviceMainActivity devices, int row, int button) throws Exception {
        ListView mine = ((PullToRefreshListView) devices.fragments.get(0).getView().findViewById(R.id.listview)).getRefreshableView();
        mine.performItemClick(null, row, 0);
        DeviceDetailActivity device = OfficeTab.started(devices, DeviceDetailActivity.class);
        awaitRequest("api/assets/get_good_detail");
        device.findViewById(button).performClick();
        return OfficeTab.started(device, DeviceChangeActivity.class);
    }

    @Test
    public void aDeviceIsHandedToAColleagueAndAnotherReturned() throws Exception {
        DeviceMainActivity devices = OfficeTab.open(signIn(), "资产设备", DeviceMainActivity.class);
        awaitRequest("api/assets/get_goods_list");
        ListView mine = ((PullToRefreshListView) devices.fragments.get(0).getView().findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> mine.getAdapter().getCount() > 2);
        assertEquals(3, mine.getAdapter().getCount()); // the list's header and the member's two devices of the data file

        DeviceChangeActivity transfer = openAndPress(devices, 1, R.id.btn_change); // the desk phone
        transfer.findViewById(R.id.rightlayout).performClick();
        assertEquals("请选择接手人", ShadowToast.getTextOfLatestToast());
        transfer.findViewById(R.id.device_change_people).performClick();
        Intent picker = shadowOf(transfer).getNextStartedActivityForResult().intent;
        shadowOf(transfer).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("member", (Serializable) new Member_id_info(8, "Wang Fang")));
        transfer.findViewById(R.id.rightlayout).performClick();
        waitUntil(transfer::isFinishing);
        assertEquals("8", server.store.find("assets/goods", "912").getString("member_id"));

        waitUntil(() -> mine.getAdapter().getCount() == 2); // the list is loaded again without it
        DeviceChangeActivity giveBack = openAndPress(devices, 1, R.id.btn_reback); // the laptop
        giveBack.findViewById(R.id.rightlayout).performClick();
        waitUntil(giveBack::isFinishing);
        assertEquals("0", server.store.find("assets/goods", "911").getString("status"));
        assertEquals(1, server.store.records("assets/return").size());
    }
}
