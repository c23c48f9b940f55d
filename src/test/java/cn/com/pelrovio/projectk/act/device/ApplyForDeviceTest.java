package cn.com.pelrovio.projectk.act.device;

import static cn.com.pelrovio.projectk.act.init.StartTest.next;
import static cn.com.pelrovio.projectk.act.init.StartTest.open;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.SelectDepartmentActivity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApplyInfoActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Devices from the office tab: an application without a device refused, one for a laptop of the data file's kinds sent,
 * listed under the applicant's 申请记录 and opened there, found in the "waiting for my approval" list (Li Lei has no
 * superior, so the admin, himself, audits) and approved; another withdrawn from its detail and listed no more, one by a
 * long press in 申请记录;
 * the member's devices of the data file (for long-term use) handed to a colleague (not without one, and she is told) and given back;
 * a colleague's application told to her superior, refused by him and its refusal told to her.
 */
public class ApplyForDeviceTest extends ServerTestBase {

    /** From the devices' 申领, an application for a Mac (the data file's kinds) for the new hire; its detail, opened from 申请记录. */
    public DeviceApplyInfoActivity applyAndOpen(DeviceMainActivity devices) throws Exception {
        tap(devices.findViewById(R.id.tv_title_right));
        ApplyForNewDeviceActivity apply = OfficeTab.started(devices, ApplyForNewDeviceActivity.class);
        tap(apply.findViewById(R.id.title_right_icon));
        assertEquals("请添加申领设备", ShadowToast.getTextOfLatestToast());
        idle();

        ListView rows = (ListView) apply.findViewById(R.id.add_new_listView);
        tap(rows.getChildAt(0).findViewById(R.id.device_type_layout));
        SelectDepartmentActivity kinds = OfficeTab.started(apply, SelectDepartmentActivity.class);
        awaitRequest("api/assets/get_types");
        ExpandableListView tree = (ExpandableListView) kinds.findViewById(R.id.expandlistview);
        tapRow(tree, 0); // Laptop
        idle();
        tapRow(tree, 1); // Mac
        assertTrue(kinds.isFinishing());
        OfficeTab.finish(apply, kinds);
        android.view.View kind = rows.getChildAt(0).findViewById(R.id.tv_device_type); // the kind picked, clear of the screen's right edge
        int[] at = new int[2];
        kind.getLocationInWindow(at);
        assertTrue(at[0] + kind.getWidth() <= kind.getRootView().getWidth() - 8 * kind.getResources().getDisplayMetrics().density);
        ((EditText) apply.findViewById(R.id.device_instrustion)).setText("For the new hire");
        tap(apply.findViewById(R.id.title_right_icon));
        waitUntil(apply::isFinishing);
        JSONObject kept = server.store.records("assets/flow").get(0);
        assertEquals("For the new hire", kept.getJSONObject("content").getString("remark"));
        assertEquals("Mac", kept.getJSONObject("content").getJSONArray("apply_info").getJSONObject(0).getString("subtype"));

        tap(devices.findViewById(R.id.tv_title));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_listview), 1); // the member's applications
        awaitRequest("api/assets/get_list", 2, () -> true);
        ListView record = OfficeTab.rows(devices.fragments.get(1).getView());
        assertEquals("[申领]Mac", OfficeTab.text(record, 0, R.id.cost_record_name));
        assertEquals("等待Li Lei审批", OfficeTab.text(record, 0, R.id.cost_record_state_str));
        OfficeTab.tap(record, 0);
        DeviceApplyInfoActivity mine = OfficeTab.started(devices, DeviceApplyInfoActivity.class);
        awaitRequest("api/assets/flow_detail");
        assertEquals("For the new hire", ((TextView) mine.findViewById(R.id.device_instrustion)).getText().toString());
        return mine;
    }

    @Test
    public void aDeviceIsAppliedForAndApproved() throws Exception {
        DeviceMainActivity devices = OfficeTab.open(signIn(), "资产设备", DeviceMainActivity.class);
        awaitRequest("api/assets/get_goods_list");
        applyAndOpen(devices);
        JSONObject kept = server.store.records("assets/flow").get(0);
        tap(devices.findViewById(R.id.tv_title));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_listview);
        tapRow(menu, 2); // waiting for my approval
        awaitRequest("api/assets/get_audit_list");
        DeviceWaitToApproveFragment waiting = (DeviceWaitToApproveFragment) devices.fragments.get(2);
        ListView list = waiting.listview.getRefreshableView();
        assertEquals(2, list.getAdapter().getCount()); // the list's header and the application
        assertEquals("来自：Li Lei", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.cost_record_state_str)).getText().toString());
        String applied = "今天 " + new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(kept.getLong("time_add") * 1000));
        assertEquals(applied, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.cost_record_time)).getText().toString());
        tapRow(list, 1);

        DeviceApplyInfoActivity detail = OfficeTab.started(devices, DeviceApplyInfoActivity.class);
        awaitRequest("api/assets/audit_detail");
        assertEquals("For the new hire", ((TextView) detail.findViewById(R.id.device_instrustion)).getText().toString());
        assertEquals(applied, ((TextView) detail.findViewById(R.id.mStatusView).findViewById(R.id.txt_add_time)).getText().toString());
        decide(detail, R.id.btn_confirm, "Approved");
        assertEquals(1, kept.getInt("active"));
        assertEquals("Approved", kept.getString("audit_content"));
        JSONObject given = server.store.records("assets/goods", g -> true).get(0);
        assertEquals("Mac", given.getString("subtype"));
        assertEquals("7", given.getString("member_id"));
        assertFalse(devices.isFinishing());
    }

    /** The devices left while 待审批 still loads: its answer, coming after, finds the list gone and closes nothing. */
    @Test
    public void theDevicesAreLeftWhileTheApprovalsLoad() throws Exception {
        org.robolectric.android.controller.ActivityController<DeviceMainActivity> screen = Robolectric.buildActivity(
                DeviceMainActivity.class, OfficeTab.tile(signIn(), "资产设备")).setup();
        awaitRequest("api/assets/get_goods_list");
        tap(screen.get().findViewById(R.id.tv_title));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_listview);
        synchronized (server.store) { // the server answers only once the screen is left
            tapRow(menu, 2); // waiting for my approval
            waitUntil(() -> !server.requestsTo("api/assets/get_audit_list").isEmpty());
            screen.pause().stop().destroy();
        }
        assertTrue(awaitRequest("api/assets/get_audit_list").answered); // and handled by the list left, without a crash
    }

    @Test
    public void anApplicationIsWithdrawnFromItsDetail() throws Exception {
        HomeActivity li = signIn();
        DeviceMainActivity devices = OfficeTab.open(li, "资产设备", DeviceMainActivity.class);
        awaitRequest("api/assets/get_goods_list");
        DeviceApplyInfoActivity mine = applyAndOpen(devices);
        tap(mine.findViewById(R.id.btn_cancel)); // 撤回
        idle();
        tap(((DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("edit")).getView().findViewById(R.id.btn_confirm));
        awaitRequest("api/assets/revoke_do");
        waitUntil(mine::isFinishing);
        assertEquals(3, server.store.records("assets/flow").get(0).getInt("active"));
        ListView record = OfficeTab.rows(devices.fragments.get(1).getView());
        awaitRequest("api/assets/get_list", 3, () -> record.getAdapter().getCount() == 1); // reloaded without it
        assertEquals(1, record.getAdapter().getCount());
        ChattingTest.connectIm(); // its auditor, Li himself, is told (by the IM service, as he is signed in)
        idle(5);
        assertEquals("Li Lei【撤回】了" + server.store.records("assets/flow").get(0).getString("apply_date") + "发起的\"申领设备\"",
                OfficeTab.text(HomeTest.unread(li, "22"), 0, R.id.txt_content));
    }

    @Test
    public void anApplicationIsWithdrawnByALongPressInTheRecords() throws Exception {
        DeviceMainActivity devices = OfficeTab.open(signIn(), "资产设备", DeviceMainActivity.class);
        awaitRequest("api/assets/get_goods_list");
        applyAndOpen(devices).finish();
        ListView record = OfficeTab.rows(devices.fragments.get(1).getView());
        record.getOnItemLongClickListener().onItemLongClick(record, record.getChildAt(1), 1, 1); // the row under the list's header
        idle();
        tapRow((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), 0); // 撤回
        awaitRequest("api/assets/revoke_do");
        assertEquals(3, server.store.records("assets/flow").get(0).getInt("active"));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, record.getAdapter().getCount()); // its header alone
    }

    /** 申请记录 filtered to 归还 hides the application; 全部 lists it again. */
    @Test
    public void theRecordsShowAllAgainAfterAKindIsPicked() throws Exception {
        DeviceMainActivity devices = OfficeTab.open(signIn(), "资产设备", DeviceMainActivity.class);
        awaitRequest("api/assets/get_goods_list");
        applyAndOpen(devices).finish();
        ListView record = OfficeTab.rows(devices.fragments.get(1).getView());
        for (int kind : new int[] {2, 0}) { // 归还, then 全部
            int asked = server.requestsTo("api/assets/get_list").size();
            tap(devices.fragments.get(1).getView().findViewById(R.id.cost_step_textview));
            tapRow((ListView) ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView()).getChildAt(0), kind);
            awaitRequest("api/assets/get_list", asked + 1, () -> true);
            assertEquals(kind == 0 ? 2 : 1, record.getAdapter().getCount()); // the list's header, and the application under 全部
        }
    }

    /**
     * Wang's application, and her 催办 by the system's message (not the one by e-mail), reach Li's 消息 (资产设备审批提醒, which opens it); opened from
     * his 待审批, its 审批流程 shows 一审 Li Lei waiting; he refuses it, and from 我已审批 it shows his refusal; Wang is told (her
     * message opens the application) and her 申请记录 row names him.
     */
    @Test
    public void aColleaguesApplicationIsRefusedAndBothAreTold() throws Exception {
        DeviceMainActivity devices = OfficeTab.open(signIn("wang@example.com", PASSWORD), "资产设备", DeviceMainActivity.class);
        awaitRequest("api/assets/get_goods_list");
        DeviceApplyInfoActivity mine = applyAndOpen(devices);
        for (boolean system : new boolean[] {false, true}) { // 催办 by e-mail alone (Li's 消息 isn't told), then by 系统消息提醒 (ticked at the start)
            tap(mine.findViewById(R.id.btn_confirm));
            SendRemindActivity remind = OfficeTab.started(mine, SendRemindActivity.class);
            if (!system) {
                tap(remind.findViewById(R.id.system_remind_wrapper));
                idle();
                tap(remind.findViewById(R.id.email_remind_wrapper));
                idle();
            }
            tap(remind.findViewById(R.id.txt_submit));
            waitUntil(remind::isFinishing);
            idle();
        }
        assertEquals(2, server.store.records("assets/remind").size());
        JSONObject kept = server.store.records("assets/flow").get(0);
        String applied = kept.getString("apply_date");

        HomeActivity li = signIn();
        ListView told = HomeTest.unread(li, "22");
        assertEquals(2, told.getAdapter().getCount()); // newest first
        assertEquals("Wang Fang" + applied + "发起的\"申领设备\"需要您尽快审批", OfficeTab.text(told, 0, R.id.txt_content));
        assertEquals("Wang Fang" + applied + "发起的\"申领设备\"需要您审批", OfficeTab.text(told, 1, R.id.txt_content));
        OfficeTab.tap(told, 1);
        DeviceApplyInfoActivity asked = open(DeviceApplyInfoActivity.class, next((Activity) told.getContext()));
        awaitRequest("api/assets/audit_detail", 1, () -> asked.findViewById(R.id.btn_confirm).isShown()); // his to agree or refuse
        assertEquals("For the new hire", ((TextView) asked.findViewById(R.id.device_instrustion)).getText().toString());
        asked.finish();

        WaitToDoMainActivity toApprove = OfficeTab.open(li, "待审批", WaitToDoMainActivity.class);
        ListView rows = OfficeTab.rows(toApprove.getWindow().getDecorView());
        waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        OfficeTab.tap(rows, 0); // [申领]Mac
        Intent opened = shadowOf(toApprove).getNextStartedActivityForResult().intent;
        DeviceApplyInfoActivity detail = Robolectric.buildActivity(DeviceApplyInfoActivity.class, opened).setup().get();
        awaitRequest("api/assets/audit_detail", 2, () -> detail.findViewById(R.id.btn_cancel).isShown());
        assertSteps(detail, "Li Lei\n等待Li Lei审核", "");
        decide(detail, R.id.btn_cancel, "Not this quarter"); // 拒绝
        assertEquals(2, kept.getInt("active"));

        DeviceMainActivity liDevices = OfficeTab.open(li, "资产设备", DeviceMainActivity.class);
        tap(liDevices.findViewById(R.id.tv_title));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_listview), 3); // 我已审批
        awaitRequest("api/assets/get_audit_list");
        ListView decided = ((DeviceWaitToApproveFragment) liDevices.fragments.get(3)).listview.getRefreshableView();
        waitUntil(() -> decided.getAdapter().getCount() == 2); // the list's header and the application
        tapRow(decided, 1);
        DeviceApplyInfoActivity refused = OfficeTab.started(liDevices, DeviceApplyInfoActivity.class);
        awaitRequest("api/assets/audit_detail", 3, () -> ((DeviceApplyView) refused.findViewById(R.id.mStatusView)).getChildCount() > 0);
        assertSteps(refused, "Li Lei\nLi Lei拒绝", CostUtil.getDateStr(kept.getJSONObject("current_audit_process").getJSONObject("_1")
                .getJSONObject("audit_member_id").getJSONObject("7").getLong("last_update_time") * 1000));
        assertEquals("已拒绝", ((TextView) refused.findViewById(R.id.tv_state)).getText().toString());

        HomeActivity wang = signIn("wang@example.com", PASSWORD); // again: the IM service hands over what it kept for her
        ChattingTest.connectIm();
        idle(5);
        ListView hers = HomeTest.unread(wang, "22");
        assertEquals("Li Lei【拒绝】了您" + applied + "的\"申领设备\"", OfficeTab.text(hers, 0, R.id.txt_content));
        OfficeTab.tap(hers, 0);
        DeviceApplyInfoActivity own = open(DeviceApplyInfoActivity.class, next((Activity) hers.getContext()));
        awaitRequest("api/assets/flow_detail", 2, () -> "已拒绝".equals(((TextView) own.findViewById(R.id.tv_state)).getText().toString()));
        assertEquals("For the new hire", ((TextView) own.findViewById(R.id.device_instrustion)).getText().toString());
        DeviceMainActivity wangDevices = OfficeTab.open(wang, "资产设备", DeviceMainActivity.class);
        int listed = server.requestsTo("api/assets/get_list").size();
        tap(wangDevices.findViewById(R.id.tv_title));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_listview), 1); // 申请记录
        awaitRequest("api/assets/get_list", listed + 1, () -> true);
        ListView record = OfficeTab.rows(wangDevices.fragments.get(1).getView());
        waitUntil(() -> record.getAdapter().getCount() == 2); // the list's header and the application
        assertEquals("Li Lei拒绝你的申请", OfficeTab.text(record, 0, R.id.cost_record_state_str));
    }

    /** The auditor's 同意 (btn_confirm) or 拒绝 (btn_cancel) on the detail, with the remark typed into its dialog; the detail closes. */
    private static void decide(DeviceApplyInfoActivity detail, int button, String remark) throws InterruptedException {
        tap(detail.findViewById(button));
        idle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit");
        ((EditText) dialog.getView().findViewById(R.id.edit_content)).setText(remark);
        tap(dialog.getView().findViewById(R.id.btn_confirm));
        waitUntil(detail::isFinishing);
    }

    /** The detail's 审批流程, opened: the applicant, 一审 with its member's line and time, then the allocation. */
    private static void assertSteps(DeviceApplyInfoActivity detail, String audit, String time) {
        tap(detail.findViewById(R.id.iv_show_aprove_step));
        DeviceApplyView steps = (DeviceApplyView) detail.findViewById(R.id.mStatusView);
        assertTrue(steps.isShown());
        assertEquals(3, steps.getChildCount());
        assertEquals("Wang Fang\n发起了申请", ((TextView) steps.getChildAt(0).findViewById(R.id.txt_member)).getText().toString());
        assertEquals("一审", ((TextView) steps.getChildAt(1).findViewById(R.id.txt_num)).getText().toString());
        assertEquals(audit, ((TextView) steps.getChildAt(1).findViewById(R.id.txt_member)).getText().toString());
        assertEquals(time, ((TextView) steps.getChildAt(1).findViewById(R.id.txt_add_time)).getText().toString());
        assertEquals("设备分配", ((TextView) steps.getChildAt(2).findViewById(R.id.txt_num)).getText().toString());
    }

    private DeviceDetailActivity device; // the detail openAndPress opened

    private DeviceChangeActivity openAndPress(DeviceMainActivity devices, int row, int button) throws Exception {
        ListView mine = ((PullToRefreshListView) devices.fragments.get(0).getView().findViewById(R.id.listview)).getRefreshableView();
        tapRow(mine, row);
        device = OfficeTab.started(devices, DeviceDetailActivity.class);
        awaitRequest("api/assets/get_good_detail");
        tap(device.findViewById(button));
        return OfficeTab.started(device, DeviceChangeActivity.class);
    }

    @Test
    public void aDeviceIsHandedToAColleagueAndAnotherReturned() throws Exception {
        DeviceMainActivity devices = OfficeTab.open(signIn(), "资产设备", DeviceMainActivity.class);
        awaitRequest("api/assets/get_goods_list");
        ListView mine = ((PullToRefreshListView) devices.fragments.get(0).getView().findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> mine.getAdapter().getCount() > 2);
        assertEquals(3, mine.getAdapter().getCount()); // the list's header and the member's two devices of the data file
        assertEquals("长期使用", OfficeTab.text(mine, 0, R.id.cost_record_state_str)); // kept without a return date

        DeviceChangeActivity transfer = openAndPress(devices, 1, R.id.btn_change); // the desk phone
        assertEquals("2025-12-05", ((TextView) device.findViewById(R.id.tv_device_get_time)).getText().toString()); // 领用日期 of the data file
        tap(transfer.findViewById(R.id.rightlayout));
        assertEquals("请选择接手人", ShadowToast.getTextOfLatestToast());
        tap(transfer.findViewById(R.id.device_change_people));
        Intent picker = shadowOf(transfer).getNextStartedActivityForResult().intent;
        shadowOf(transfer).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("member", (Serializable) new Member_id_info(8, "Wang Fang")));
        tap(transfer.findViewById(R.id.rightlayout));
        waitUntil(transfer::isFinishing);
        assertEquals("8", server.store.find("assets/goods", "912").getString("member_id"));
        OfficeTab.finish(device, transfer); // back on the phone's detail: no second 转移 of a phone that is hers now
        assertFalse(device.findViewById(R.id.btn_change).isShown() || device.findViewById(R.id.btn_reback).isShown());
        tap(device.findViewById(R.id.leftlayout)); // 返回
        assertTrue(device.isFinishing());

        waitUntil(() -> mine.getAdapter().getCount() == 2); // the list is loaded again without it
        DeviceChangeActivity giveBack = openAndPress(devices, 1, R.id.btn_reback); // the laptop
        tap(giveBack.findViewById(R.id.rightlayout));
        waitUntil(giveBack::isFinishing);
        assertEquals("0", server.store.find("assets/goods", "911").getString("status"));
        assertEquals(1, server.store.records("assets/return").size());
        assertEquals("您接收到Li Lei转移到你名下的1件设备", OfficeTab.text(HomeTest.unread(signIn("wang@example.com", PASSWORD), "22"), 0, R.id.txt_content));
    }
}
