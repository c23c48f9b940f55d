package cn.com.pelrovio.projectk.act.apply_cost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseMenuCommonActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonPreActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.SelectDepartmentActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.AddTravelCostApplyActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostMainFragmentActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostPremoteActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostTravelOptionSelectActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostTravelProActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.DraftBoxActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EntertainmentCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EverydayCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.RelateTraAndPreActivity;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Claims from the office tab's "财务申请". An advance claim: filed (one without an amount refused), routed to the
 * claimant's superior, agreed by him; both members' lists show it. An ordinary expense claim with a detail row
 * (amount, cost type of the server's categories, note): routed the same way, refused by the superior and sent again;
 * the claimant's list of refused claims shows it. An everyday claim (one without its day refused) agreed. A claim saved
 * as a draft, reopened from the draft box and sent, reminded of, withdrawn and deleted. A travel claim for a picked
 * traveller with a transport cost: drafted, sent from the draft box, refused, sent again and withdrawn. The kinds of
 * their own forms (项目预支, 出差申请, 招待申请, 供应商付款, 出差报销, 招待费报销, 资产报销): each filled, refused while a field
 * is empty, sent and agreed on its detail by the superior. A travel claim's detail as its approver sees it; a reminder
 * sent the ways ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class CostApplyTest extends ServerTestBase {

    private static final String CREATE = "api/finance/action/create_do";
    private static final String PUBLISH = "api/finance/action/publish_do";

    public CostMainFragmentActivity openClaims(String account) throws Exception {
        Intent tile = OfficeTab.tile(signIn(account, PASSWORD), "财务申请");
        int before = server.requestsTo("api/finance/action/apply2me").size();
        CostMainFragmentActivity main = Robolectric.buildActivity(CostMainFragmentActivity.class, tile).setup().get();
        awaitRequest("api/finance/action/apply2me", before + 1, () -> ((PullToRefreshExpandableListView) main.fragments.get(0)
                .getView().findViewById(R.id.listview)).getRefreshableView().isGroupExpanded(1)); // the types listed, as claimType taps them
        return main;
    }

    /** Chooses one of the lists that the title's menu offers; its fragment once loaded. */
    private Fragment section(CostMainFragmentActivity main, int item, String path) throws Exception {
        int before = server.requestsTo(path).size();
        tap(main.findViewById(R.id.tv_title));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popu_listview);
        tapRow(menu, item);
        awaitRequest(path, before + 1, () -> loaded(main.fragments.get(item)));
        return main.fragments.get(item);
    }

    /** Whether the list of a claims' section shows its last answer (its refresh ended). */
    private static boolean loaded(Fragment section) {
        return !((SwipeRefreshLayout) section.getView().findViewById(R.id.mSrl)).isRefreshing();
    }

    private static String state(ListView rows, int row, int id) {
        return ((android.widget.TextView) rows.getAdapter().getView(row, null, rows).findViewById(id)).getText().toString();
    }

    /** Answers the text or amount input that a click on a row of the form opened, as that input returns it. */
    public static void enter(Activity screen, int row, int field, String value) {
        enter(screen, screen.findViewById(row), field, value);
    }

    private static void enter(Activity screen, View row, int field, String value) {
        tap(row);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bundle typed = new Bundle();
        typed.putInt("position", field);
        typed.putString("et_value", value);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtras(typed));
    }

    @Test
    public void anAdvanceGoesToTheClaimantsSuperiorWhoAgrees() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        ExpandableListView types = ((PullToRefreshExpandableListView) main.fragments.get(0).getView()
                .findViewById(R.id.listview)).getRefreshableView();
        tapRow(types, 1); // the first type of the first group
        CommonPreActivity form = Robolectric.buildActivity(CommonPreActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        enter(form, R.id.theme, R.id.tv_theme, "展会备用金");
        tap(form.findViewById(R.id.title_right_icon));
        idle();
        assertTrue("no amount: nothing sent", server.requestsTo(CREATE).isEmpty());
        enter(form, R.id.cost_detail_money, R.id.tv_cost_detail_money, "3000");
        // 所属部门 from the company's departments
        tap(form.findViewById(R.id.cost_detail_type));
        SelectDepartmentActivity departments = Robolectric.buildActivity(SelectDepartmentActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        ExpandableListView offered = (ExpandableListView) departments.findViewById(R.id.expandlistview);
        awaitRequest("api/department/get_department_list", 1, () -> offered.getChildAt(1) != null);
        tapRow(offered, 1); // Research
        OfficeTab.finish(form, departments);
        assertEquals("Research", text(form, R.id.tv_cost_detail_type));
        tap(form.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH, 1, form::isFinishing);
        assertTrue(form.isFinishing());

        JSONObject claim = server.store.records("finance").get(0);
        assertEquals("展会备用金", claim.getString("title"));
        assertEquals("3000", claim.getString("count_money"));
        assertEquals("Research", claim.getString("link_department_name"));
        assertEquals("8", claim.getString("member_id"));
        assertEquals("7", claim.getJSONArray("waiting_audit").getString(0));
        ListView mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals("展会备用金", state(mine, 0, R.id.cost_record_name));
        assertEquals("审批中", state(mine, 0, R.id.cost_record_state));

        main = openClaims("li@example.com");
        ListView waiting = (ListView) section(main, 2, "api/finance/audit/mine").getView().findViewById(R.id.mListview);
        assertEquals("展会备用金", state(waiting, 0, R.id.cost_record_name));
        section(main, 2, "api/finance/audit/mine"); // chosen again: it loads the page after its last row, none
        assertEquals(1, waiting.getAdapter().getCount() - waiting.getFooterViewsCount());
        BaseMenuCommonActivity detail = open(main, waiting); // its first row's detail, once its answer started it
        assertEquals("审批编号：" + claim.getString("id"), ((TextView) detail.findViewById(R.id.tv_approve_number)).getText().toString());
        tap(detail.findViewById(R.id.btn_confirm));
        idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit")).getView();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("同意");
        tap(dialog.findViewById(R.id.btn_confirm));
        awaitRequest("api/finance/audit/audit_do", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("1", claim.getString("active"));
        JSONObject told = server.store.records("message", m -> m.optInt("app_id") == 11).get(0); // 财务申请, type 2: she is told
        assertEquals("8", told.getString("receive_id"));
        assertEquals(2, told.getInt("type_id"));
        assertEquals("Li Lei", told.getJSONObject("message").getString("deal_member_name"));
        assertEquals("同意", told.getJSONObject("message").getString("deal_result_name"));
        ListView handled = (ListView) section(main, 3, "api/finance/audit/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批通过", state(handled, 0, R.id.cost_record_state));

        main = openClaims("wang@example.com");
        mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批通过", state(mine, 0, R.id.cost_record_state));
    }

    /** Opens the form of the claim type listed at a group's child of the types list. */
    public static Intent claimType(CostMainFragmentActivity main, int group, int child) {
        ExpandableListView types = ((PullToRefreshExpandableListView) main.fragments.get(0).getView()
                .findViewById(R.id.listview)).getRefreshableView();
        int at = types.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        tapRow(types, at);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the detail of the first claim of a list, as its row does. */
    private <T extends Activity> T open(CostMainFragmentActivity main, ListView rows) throws Exception {
        int before = server.requestsTo("api/finance/action/info").size();
        tapRow(rows, 0);
        awaitRequest("api/finance/action/info", before + 1, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        T detail = (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                detailIntent.getComponent().getClassName()), detailIntent).setup().get();
        awaitRequest("api/finance/action/info"); // a travel claim's detail asks for it again: shown once its progress closes
        return detail;
    }

    /** Fills the form's first cost row: its amount, a cost type of the server's categories (交通费-出租车) and its note. */
    private void costRow(Activity form, String amount, String note) throws Exception {
        ListView detailRows = (ListView) form.findViewById(R.id.cost_detail_listview);
        idle();
        View row = detailRows.getChildAt(0);
        tap(row.findViewById(R.id.cost_detail_money));
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        Bundle typed = new Bundle();
        typed.putInt("position", 0);
        typed.putString("et_value", amount);
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtras(typed));
        tap(row.findViewById(R.id.cost_detail_type));
        asked = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectDepartmentActivity types = Robolectric.buildActivity(SelectDepartmentActivity.class, asked).setup().get();
        ExpandableListView categories = (ExpandableListView) types.findViewById(R.id.expandlistview);
        awaitRequest("api/finance/action/get_category", 1, () -> categories.getChildAt(0) != null);
        tapRow(categories, 0); // 交通费
        idle();
        tapRow(categories, 1); // 出租车
        assertTrue(types.isFinishing());
        OfficeTab.finish(form, types);
        idle();
        ((EditText) detailRows.getChildAt(0).findViewById(R.id.cost_detail_instrustion)).setText(note);
    }

    /** An expense claim's form (the second group's first type) with its theme and first cost row filled. */
    private CommonCostActivity expenseForm(CostMainFragmentActivity main) throws Exception {
        CommonCostActivity form = Robolectric.buildActivity(CommonCostActivity.class, claimType(main, 1, 0)).setup().get();
        enter(form, R.id.theme, R.id.tv_theme, "客户拜访车费");
        costRow(form, "86.5", "机场到客户");
        return form;
    }

    @Test
    public void anExpenseClaimRefusedByTheSuperiorIsSentAgain() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        CommonCostActivity form = expenseForm(main);
        // a receipt's picture from the camera: the camera app writes it where the form asked
        tap(form.findViewById(R.id.picture));
        idle();
        ListView choices = (ListView) ((ViewGroup) ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog().findViewById(android.R.id.content)).getChildAt(0);
        tapRow(choices, 0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(Paths.get(out.getPath()), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        tap(form.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH);

        JSONObject claim = server.store.records("finance").get(0);
        assertEquals("客户拜访车费", claim.getString("title"));
        assertEquals("9", claim.getString("flow_type_id"));
        assertEquals("86.50", claim.getString("count_money"));
        assertEquals("52", claim.getJSONArray("detail_child_category_id").getString(0));
        assertEquals("机场到客户", claim.getJSONArray("detail_desc").getString(0));
        assertEquals("7", claim.getJSONArray("waiting_audit").getString(0));
        String receiptUrl = new JSONArray(claim.getString("extra_file")).getJSONObject(0).getString("file_url");
        assertEquals(server.store.records("finance/file").get(0).getString("file_url"), receiptUrl);

        main = openClaims("li@example.com");
        BaseMenuCommonActivity detail = open(main, (ListView) section(main, 2, "api/finance/audit/mine").getView()
                .findViewById(R.id.mListview));
        assertEquals("1.交通费-出租车", ((android.widget.TextView) detail.findViewById(R.id.tv_cost_detail_type)).getText().toString());
        tap(detail.findViewById(R.id.tv_cost_detail_money)); // the row unfolds its info
        assertEquals("归属:Sales", text(detail, R.id.tv_cost_detail_infos).split("\n")[0]);
        tap(detail.findViewById(R.id.btn_cancel));
        idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit")).getView();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("没有票据");
        tap(dialog.findViewById(R.id.btn_confirm));
        awaitRequest("api/finance/audit/audit_do", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("2", claim.getString("active"));
        ListView handled = (ListView) section(main, 3, "api/finance/audit/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批拒绝", state(handled, 0, R.id.cost_record_state));

        main = openClaims("wang@example.com");
        ListView mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批拒绝", state(mine, 0, R.id.cost_record_state));
        assertEquals("Li Lei已拒绝：没有票据", state(mine, 0, R.id.cost_record_state_str));

        // the claimant redoes the refused claim from its detail and sends it again, its rows and receipt kept
        BaseMenuCommonActivity refused = open(main, mine);
        tap(refused.findViewById(R.id.submit_layout));
        CommonCostActivity redo = OfficeTab.started(refused, CommonCostActivity.class);
        assertTrue(refused.isFinishing());
        idle();
        enter(redo, R.id.theme, R.id.tv_theme, "客户拜访车费(补票据)");
        tap(redo.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH, 2, redo::isFinishing);
        assertTrue(redo.isFinishing());
        JSONObject again = server.store.records("finance").get(1);
        assertEquals("客户拜访车费(补票据)", again.getString("title"));
        assertEquals("86.50", again.getString("count_money"));
        assertEquals("52", again.getJSONArray("detail_child_category_id").getString(0));
        assertEquals(receiptUrl, new JSONArray(again.getString("extra_file")).getJSONObject(0).getString("file_url"));
        assertEquals("7", again.getJSONArray("waiting_audit").getString(0));
        assertEquals("2", claim.getString("active"));

        // the claimant's list, of the refused claims alone
        mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals(2, mine.getAdapter().getCount() - mine.getFooterViewsCount());
        int listed = server.requestsTo("api/finance/action/mine").size();
        Fragment records = main.fragments.get(1);
        tap(records.getView().findViewById(R.id.cost_state_textview));
        ListView states = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        tapRow(states, 3); // 审批拒绝
        awaitRequest("api/finance/action/mine", listed + 1, () -> loaded(records));
        assertEquals(1, mine.getAdapter().getCount() - mine.getFooterViewsCount());
        assertEquals("客户拜访车费", state(mine, 0, R.id.cost_record_name));
    }

    /** An everyday claim: its day from the date picker and a cost row; the superior sees both on its detail and agrees. */
    @Test
    public void anEverydayClaimShowsItsDayToTheSuperiorWhoAgrees() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        EverydayCostActivity form = Robolectric.buildActivity(EverydayCostActivity.class, claimType(main, 1, 1)).setup().get();
        enter(form, R.id.theme, R.id.tv_theme, "加班餐费");
        costRow(form, "45", "晚餐");
        tap(form.findViewById(R.id.title_right_icon));
        idle();
        assertTrue("no day: nothing sent", server.requestsTo(CREATE).isEmpty());
        tap(form.findViewById(R.id.happen_date));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        String day = ((android.widget.TextView) form.findViewById(R.id.tv_happen_date)).getText().toString();
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), day);
        tap(form.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH);
        JSONObject claim = server.store.records("finance").get(0);
        assertEquals("7", claim.getString("flow_type_id"));
        assertEquals(day, claim.getString("pay_time"));

        main = openClaims("li@example.com");
        BaseMenuCommonActivity detail = open(main, (ListView) section(main, 2, "api/finance/audit/mine").getView()
                .findViewById(R.id.mListview));
        assertEquals(day, ((android.widget.TextView) detail.findViewById(R.id.tv_happen_date)).getText().toString());
        assertEquals("45.00元", ((android.widget.TextView) detail.findViewById(R.id.tv_total_money)).getText().toString());
        tap(detail.findViewById(R.id.btn_confirm));
        idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit")).getView();
        tap(dialog.findViewById(R.id.btn_confirm));
        awaitRequest("api/finance/audit/audit_do");
        assertEquals("1", claim.getString("active"));
    }

    /**
     * A claim saved as a draft, reopened from the draft box and sent; its claimant reminds the superior, withdraws it to
     * the drafts and deletes it there.
     */
    @Test
    public void aDraftIsSentRemindedWithdrawnAndDeleted() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        CommonPreActivity form = travelAdvance(main);
        saveDraft(form);
        assertTrue(form.isFinishing());
        JSONObject draft = server.store.records("finance").get(0);
        assertEquals("4", draft.getString("active"));
        assertTrue(server.requestsTo(PUBLISH).isEmpty());

        DraftBoxActivity box = draftBox(main);
        assertEquals("差旅备用金", OfficeTab.text(OfficeTab.rows(box.getWindow().getDecorView()), 0, R.id.tv_name));
        Activity again = reopen(box);
        assertEquals("差旅备用金", ((android.widget.TextView) again.findViewById(R.id.tv_theme)).getText().toString());
        tap(again.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH, 1, again::isFinishing);
        assertTrue(again.isFinishing());
        OfficeTab.finish(box, again);
        awaitRequest("api/finance/action/delete_do");
        idle();

        // the draft gave way to the claim sent to the superior
        assertTrue(server.store.records("finance", r -> "4".equals(r.optString("active"))).isEmpty());
        JSONObject claim = server.store.records("finance").get(0);
        assertEquals("差旅备用金", claim.getString("title"));
        assertEquals("800", claim.getString("count_money"));
        assertEquals("7", claim.getJSONArray("waiting_audit").getString(0));

        // the claimant reminds the superior (催办), then withdraws the claim (撤回) from its detail
        BaseMenuCommonActivity detail = open(main, (ListView) section(main, 1, "api/finance/action/mine").getView()
                .findViewById(R.id.mListview));
        tap(detail.findViewById(R.id.btn_confirm));
        CostPremoteActivity remind = OfficeTab.started(detail, CostPremoteActivity.class);
        tap(remind.findViewById(R.id.tv_title_right));
        awaitRequest("api/finance/action/send_remind", 1, remind::isFinishing);
        assertTrue(remind.isFinishing());
        JSONObject reminder = server.store.records("finance/remind").get(0);
        assertEquals(claim.getString("id"), reminder.getString("flow_action_id"));
        assertEquals("7", reminder.getJSONArray("remind_member_id").getString(0));
        tap(detail.findViewById(R.id.btn_cancel));
        tap(((cn.com.pelrovio.projectk.util.MeettingReceiptDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).sure_tv);
        awaitRequest("api/finance/action/back_do", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("4", claim.getString("active"));
        JSONObject told = server.store.records("message", m -> m.optInt("app_id") == 11).get(0); // 财务申请, type 4: he is told
        assertEquals("7", told.getString("receive_id"));
        assertEquals(4, told.getInt("type_id"));
        assertEquals("Wang Fang撤回了\"差旅备用金\"申请", told.getJSONObject("message").getString("content"));
        assertTrue(server.store.records("finance/audit", a -> "0".equals(a.optString("audit_active"))).isEmpty());

        // back in the draft box, where it is deleted
        box = draftBox(main);
        ListView drafts = OfficeTab.rows(box.getWindow().getDecorView());
        assertEquals("差旅备用金", OfficeTab.text(drafts, 0, R.id.tv_name));
        int first = drafts.getHeaderViewsCount();
        drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, first, first);
        tapRow(((cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView(), 0); // 删除
        awaitRequest("api/finance/action/delete_do", 2,
                () -> drafts.getAdapter().getCount() - drafts.getHeaderViewsCount() - drafts.getFooterViewsCount() == 0);
        assertTrue(server.store.records("finance").isEmpty());
        assertEquals(0, drafts.getAdapter().getCount() - drafts.getHeaderViewsCount() - drafts.getFooterViewsCount());
    }

    /** An advance claim's form (the first group's first type) with its theme (差旅备用金) and amount (800) filled. */
    private CommonPreActivity travelAdvance(CostMainFragmentActivity main) throws Exception {
        CommonPreActivity form = Robolectric.buildActivity(CommonPreActivity.class, claimType(main, 0, 0)).setup().get();
        enter(form, R.id.theme, R.id.tv_theme, "差旅备用金");
        enter(form, R.id.cost_detail_money, R.id.tv_cost_detail_money, "800");
        return form;
    }

    /** Leaves the form by its back key and keeps it as a draft (保存草稿, the first choice offered), once it is closed. */
    private void saveDraft(Activity form) throws Exception {
        form.onBackPressed();
        tapRow(((ListItemDialog) ShadowDialog.getLatestDialog()).getListView(), 0); // 保存草稿
        awaitRequest(CREATE, 1, form::isFinishing);
    }

    /** Opens the draft box from the claims' title and waits for its list of the member's drafts. */
    private DraftBoxActivity draftBox(CostMainFragmentActivity main) throws Exception {
        int listed = server.requestsTo("api/finance/action/mine").size();
        tap(main.findViewById(R.id.title_right_icon));
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitRequest("api/finance/action/mine", listed + 1,
                () -> !((PullToRefreshListView) box.findViewById(R.id.listview)).isRefreshing()); // its drafts shown
        return box;
    }

    /** Reopens the first draft of the box in the form it was written on. */
    private Activity reopen(DraftBoxActivity box) throws Exception {
        int opened = server.requestsTo("api/finance/action/info").size();
        OfficeTab.tap(OfficeTab.rows(box.getWindow().getDecorView()), 0);
        awaitRequest("api/finance/action/info", opened + 1, () -> shadowOf(box).peekNextStartedActivityForResult() != null);
        Intent reopened = shadowOf(box).getNextStartedActivityForResult().intent;
        Activity again = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(reopened.getComponent().getClassName()),
                reopened).setup().get();
        idle(3);
        return again;
    }

    /**
     * A travel claim (type 11): its traveller from the member picker, a main transport cost from its cost screens; saved
     * as a draft, reopened from the draft box and sent. The claimant's superior sees the traveller and the cost on its
     * detail and refuses; the claimant takes the refused claim back (to the drafts), sends it again and withdraws it.
     */
    @Test
    public void aTravelClaimIsDraftedSentRefusedResentAndWithdrawn() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        ActivityController<CostTravelProActivity> opened = Robolectric.buildActivity(CostTravelProActivity.class, claimType(main, 0, 1)).setup();
        CostTravelProActivity form = opened.get();
        enter(form, R.id.ll_travel_cost_theme, 0, "上海展会差旅");
        tap(form.findViewById(R.id.ll_travel_cost_people));
        OfficeTab.pickMember(form, 9);
        tap(form.findViewById(R.id.rl_travel_cost_add_new));
        CostTravelOptionSelectActivity options = OfficeTab.started(form, CostTravelOptionSelectActivity.class);
        ListView kinds = (ListView) options.findViewById(R.id.travel_options_listview);
        tapRow(kinds, 0); // 主要交通费
        AddTravelCostApplyActivity costs = OfficeTab.started(options, AddTravelCostApplyActivity.class);
        View row = ((ListView) costs.findViewById(R.id.listview)).getChildAt(0);
        enter(costs, row.findViewById(R.id.rl_travel_tool), 0, "高铁");
        enter(costs, row.findViewById(R.id.rl_travel_expense_total), 0, "1280");
        enter(costs, row.findViewById(R.id.rl_travel_piece_count), 0, "2");
        tap(costs.findViewById(R.id.tv_title_right));
        assertTrue(costs.isFinishing());
        opened.pause().resume(); // back on the form
        form.onBackPressed();
        tapRow(((cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView(), 0); // 保存草稿
        awaitRequest(CREATE, 1, form::isFinishing);
        assertTrue(form.isFinishing());
        JSONObject claim = server.store.records("finance").get(0);
        assertEquals("4", claim.getString("active"));

        DraftBoxActivity box = draftBox(main);
        assertEquals("上海展会差旅", OfficeTab.text(OfficeTab.rows(box.getWindow().getDecorView()), 0, R.id.tv_name));
        CostTravelProActivity again = (CostTravelProActivity) reopen(box);
        assertEquals("Zhang Wei", ((android.widget.TextView) again.findViewById(R.id.tv_travel_cost_people)).getText().toString());
        tap(again.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH, 1, again::isFinishing);
        assertTrue(again.isFinishing());
        OfficeTab.finish(box, again);
        awaitRequest("api/finance/action/delete_do");
        idle();

        // the draft itself was sent: kept as it was edited, now waiting for the superior
        assertEquals(1, server.store.records("finance").size());
        assertEquals(1, server.requestsTo("api/finance/action/edit_do").size());
        assertEquals("11", claim.getString("flow_type_id"));
        assertEquals("8", claim.getString("member_id"));
        assertEquals("9", claim.getString("content_member_id"));
        assertEquals("高铁", claim.getJSONArray("detail_main_traffic_traffic").getString(0));
        assertEquals(1280, claim.getDouble("count_money"), 0);
        assertEquals("7", claim.getJSONArray("waiting_audit").getString(0));
        ListView mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批中", state(mine, 0, R.id.cost_record_state));

        main = openClaims("li@example.com");
        CostTravelProActivity detail = open(main, (ListView) section(main, 2, "api/finance/audit/mine").getView()
                .findViewById(R.id.mListview));
        assertEquals("Zhang Wei", ((android.widget.TextView) detail.findViewById(R.id.tv_travel_cost_people)).getText().toString());
        assertEquals("上海展会差旅", ((android.widget.TextView) detail.findViewById(R.id.tv_travel_cost_theme)).getText().toString());
        assertEquals("￥1280.0元", ((android.widget.TextView) detail.findViewById(R.id.tv_main_detail)).getText().toString());
        assertEquals("审批编号：" + claim.getString("id"), ((TextView) detail.findViewById(R.id.tv_approve_number)).getText().toString());
        tap(detail.findViewById(R.id.btn_cancel));
        idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit")).getView();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("缺少住宿明细");
        tap(dialog.findViewById(R.id.btn_confirm));
        awaitRequest("api/finance/audit/audit_do", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("2", claim.getString("active"));
        assertEquals("缺少住宿明细", server.store.records("finance/audit").get(0).getString("content"));

        // the claimant sends the refused claim again from its detail
        main = openClaims("wang@example.com");
        mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批拒绝", state(mine, 0, R.id.cost_record_state));
        CostTravelProActivity refused = open(main, mine);
        tap(refused.findViewById(R.id.submit_layout));
        awaitRequest("api/finance/action/draft_do", 1, refused::isFinishing);
        assertTrue(refused.isFinishing());
        assertEquals("4", claim.getString("active"));
        CostTravelProActivity redo = OfficeTab.started(refused, CostTravelProActivity.class);
        idle(3);
        assertEquals("上海展会差旅", ((android.widget.TextView) redo.findViewById(R.id.tv_travel_cost_theme)).getText().toString());
        int sent = server.requestsTo(PUBLISH).size();
        tap(redo.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH, sent + 1, redo::isFinishing);
        assertTrue(redo.isFinishing());
        JSONObject resent = server.store.records("finance").get(server.store.records("finance").size() - 1);
        assertEquals("0", resent.getString("active"));
        assertEquals("上海展会差旅", resent.getString("title"));
        assertEquals("9", resent.getString("content_member_id"));
        assertEquals("高铁", resent.getJSONArray("detail_main_traffic_traffic").getString(0));
        assertEquals(1280, resent.getDouble("count_money"), 0);
        assertEquals("7", resent.getJSONArray("waiting_audit").getString(0));

        // and withdraws it from its detail
        CostTravelProActivity waiting = open(main, (ListView) section(main, 1, "api/finance/action/mine").getView()
                .findViewById(R.id.mListview));
        tap(waiting.findViewById(R.id.btn_cancel));
        tap(((cn.com.pelrovio.projectk.util.MeettingReceiptDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).sure_tv);
        awaitRequest("api/finance/action/back_do", 1, waiting::isFinishing);
        assertTrue(waiting.isFinishing());
        assertEquals("4", resent.getString("active"));
        assertTrue(server.store.records("finance/audit", a -> "0".equals(a.optString("audit_active"))).isEmpty());
    }
    // ---- the kinds of claim of their own forms: filled, refused while a field is empty, sent, agreed by the superior

    /** Taps the form's send (提交) while a field is empty: nothing is sent, the toast names the field. */
    private void refused(Activity form, String toast) throws InterruptedException {
        tap(form.findViewById(R.id.title_right_icon));
        idle();
        assertTrue(toast + ": nothing sent", server.requestsTo(CREATE).isEmpty());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Sends the form (提交); the claim the server kept, waiting for the claimant's superior (Li Lei, 7). */
    public JSONObject send(Activity form) throws Exception {
        tap(form.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH, 1, form::isFinishing);
        assertTrue(form.isFinishing());
        JSONObject claim = server.store.records("finance", r -> "0".equals(r.optString("active"))).get(0);
        assertEquals("7", claim.getJSONArray("waiting_audit").getString(0));
        return claim;
    }

    /** Sends an advance claim (the first group's first type) of 300; the claim the server kept, waiting for her superior. */
    private JSONObject sentAdvance(CostMainFragmentActivity main) throws Exception {
        CommonPreActivity form = Robolectric.buildActivity(CommonPreActivity.class, claimType(main, 0, 0)).setup().get();
        enter(form, R.id.cost_detail_money, R.id.tv_cost_detail_money, "300");
        return send(form);
    }

    /** The superior's detail of the claim that waits for him, opened from his list. */
    private <T extends Activity> T waitingDetail() throws Exception {
        CostMainFragmentActivity main = openClaims("li@example.com");
        return open(main, (ListView) section(main, 2, "api/finance/audit/mine").getView().findViewById(R.id.mListview));
    }

    /** The superior agrees (同意, then 确定 in its dialog): the claim is passed. */
    private void agree(FragmentActivity detail, JSONObject claim) throws Exception {
        tap(detail.findViewById(R.id.btn_confirm));
        idle();
        tap(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit")).getView().findViewById(R.id.btn_confirm));
        awaitRequest("api/finance/audit/audit_do", 1, detail::isFinishing);
        assertEquals("1", claim.getString("active"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks an item of the list dialog that the row's tap opened. */
    private static void choose(Activity form, int row, int item) throws InterruptedException {
        tap(form.findViewById(row));
        idle();
        tapRow(((cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog) ShadowDialog.getLatestDialog()).getListView(), item);
        idle();
    }

    /** Picks a day in the date wheel that the row's tap opened: today, or (a tap on the year below) the same day a year on. */
    private static String day(Activity form, int row, int field, boolean aYearOn) throws InterruptedException {
        tap(form.findViewById(row));
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (aYearOn) {
            View years = wheel.findViewById(R.id.loopView1);
            idle(); // the wheel laid out
            float x = years.getWidth() / 2f;
            float y = years.getHeight() / 2f + years.getHeight() / 5f;
            years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            years.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, y, 0));
            idle(10);
        }
        tap(wheel.findViewById(R.id.btnOK));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        return text(form, field);
    }

    private static String today(int yearsOn) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.YEAR, yearsOn);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** 项目预支 (type 1): its advance type from the list, a return day a year on; the superior sees both. */
    @Test
    public void aProjectAdvanceIsAgreed() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        Activity form = Robolectric.buildActivity(cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ProjectPreActivity.class,
                claimType(main, 0, 2)).setup().get();
        enter(form, R.id.cost_detail_money, R.id.tv_cost_detail_money, "5000");
        choose(form, R.id.pre_type, 2); // 项目预支
        refused(form, "归还日期不能为空");
        String back = day(form, R.id.reback_date, R.id.tv_reback_date, true);
        assertEquals(today(1), back);
        JSONObject claim = send(form);
        assertEquals("1", claim.getString("flow_type_id"));
        assertEquals("2", claim.getString("advance_type"));
        assertEquals(back, claim.getString("back_time"));

        BaseMenuCommonActivity detail = waitingDetail();
        assertEquals("项目预支", text(detail, R.id.tv_prepay_type));
        assertEquals(back, text(detail, R.id.tv_reback_time));
        assertEquals("5000元", text(detail, R.id.tv_cost_money));
        agree(detail, claim);
    }

    /**
     * 出差申请 (type 3): place, days and transport; saved as a draft, whose transport shows again as picked when it is
     * reopened, and sent from there; the superior sees the place and days.
     */
    @Test
    public void aTripApplicationIsDraftedSentAndAgreed() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        Activity form = Robolectric.buildActivity(cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.TravelPreActivity.class,
                claimType(main, 0, 3)).setup().get();
        enter(form, R.id.cost_detail_money, R.id.tv_cost_detail_money, "2000");
        enter(form, R.id.cost_tra_place, R.id.tv_cost_tra_place, "上海");
        String start = day(form, R.id.cost_tra_start_time, R.id.tv_cost_tra_start_time, false);
        String end = day(form, R.id.cost_tra_end_time, R.id.tv_cost_tra_end_time, true);
        refused(form, "交通方式不能为空");
        choose(form, R.id.cost_tra_tool, 1); // 火车
        form.onBackPressed();
        tapRow(((cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog) ShadowDialog.getLatestDialog()).getListView(), 0); // 保存草稿
        awaitRequest(CREATE, 1, form::isFinishing);
        assertEquals("2", server.store.records("finance").get(0).getString("traffic_way"));

        DraftBoxActivity box = draftBox(main);
        Activity again = reopen(box);
        assertEquals("火车", text(again, R.id.tv_cost_tra_tool));
        assertEquals("Sales", text(again, R.id.tv_cost_detail_type)); // 所属部门, the claimant's
        JSONObject claim = send(again);
        assertEquals("3", claim.getString("flow_type_id"));
        assertEquals("2", claim.getString("traffic_way"));
        assertEquals("Sales", claim.getString("link_department_name"));
        assertEquals("上海", claim.getString("address"));

        BaseMenuCommonActivity detail = waitingDetail();
        assertEquals("上海", text(detail, R.id.tv_tra_place));
        assertEquals(start, text(detail, R.id.tv_start_time));
        assertEquals(end, text(detail, R.id.tv_end_time));
        agree(detail, claim);
    }

    /** 招待申请 (type 5): project, place, guests and a day a year on; the superior sees them. */
    @Test
    public void anEntertainmentApplicationIsAgreed() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        Activity form = Robolectric.buildActivity(cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EntertainmentPreActivity.class,
                claimType(main, 0, 4)).setup().get();
        enter(form, R.id.cost_detail_money, R.id.tv_cost_detail_money, "800");
        refused(form, "项目名称不能为空");
        enter(form, R.id.cost_project_name, R.id.tv_cost_project_name, "华东渠道");
        enter(form, R.id.cost_entertrainment_place, R.id.tv_cost_entertrainment_place, "静安酒店");
        enter(form, R.id.cost_entertrainment_people, R.id.tv_cost_entertrainment_people, "客户三人");
        String day = day(form, R.id.cost_entertrainment_date, R.id.tv_cost_entertrainment_date, true);
        JSONObject claim = send(form);
        assertEquals("5", claim.getString("flow_type_id"));
        assertEquals("客户三人", claim.getString("member_info"));
        assertEquals(day, claim.getString("plan_time"));

        BaseMenuCommonActivity detail = waitingDetail();
        assertEquals("华东渠道", text(detail, R.id.tv_project_name));
        assertEquals("静安酒店", text(detail, R.id.tv_entertrainment_place));
        assertEquals("客户三人", text(detail, R.id.tv_entertrainment_people));
        assertEquals(day, text(detail, R.id.tv_entertrainment_time));
        agree(detail, claim);
    }

    /** 供应商付款 (type 2): a cost row and the payee's bank; the superior sees the payee, account and contract. */
    @Test
    public void aSupplierPaymentIsAgreed() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        Activity form = Robolectric.buildActivity(cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ProviderCostActivity.class,
                claimType(main, 1, 2)).setup().get();
        costRow(form, "12000", "办公桌");
        enter(form, R.id.cost_receive_people, R.id.tv_cost_receive_people, "远东家具");
        enter(form, R.id.cost_receive_account, R.id.tv_cost_receive_account, "6222020200001234");
        enter(form, R.id.cost_receive_bank, R.id.tv_cost_receive_bank, "工商银行");
        enter(form, R.id.cost_receive_open_bank, R.id.tv_cost_receive_open_bank, "浦东支行");
        refused(form, "付款日期不能为空");
        String day = day(form, R.id.cost_pay_date, R.id.tv_cost_pay_date, false);
        choose(form, R.id.rl_contract, 0); // 是
        JSONObject claim = send(form);
        assertEquals("2", claim.getString("flow_type_id"));
        assertEquals("6222020200001234", claim.getString("payee_account"));
        assertEquals(day, claim.getString("advance_time"));
        assertEquals("是", claim.getString("contract"));

        BaseMenuCommonActivity detail = waitingDetail();
        assertEquals("远东家具", text(detail, R.id.tv_receive_people));
        assertEquals("6222020200001234", text(detail, R.id.tv_cost_receive_account));
        assertEquals("工商银行", text(detail, R.id.tv_send_bank));
        assertEquals("是", text(detail, R.id.tv_contract));
        assertEquals("12000.00元", text(detail, R.id.tv_total_money));
        agree(detail, claim);
    }

    /** 出差报销 (type 4): a cost row, the place, days and project; the superior sees them. */
    @Test
    public void aTripExpenseIsAgreed() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        Activity form = Robolectric.buildActivity(cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.TravelCostActivity.class,
                claimType(main, 1, 3)).setup().get();
        costRow(form, "356", "往返车票");
        refused(form, RuntimeEnvironment.getApplication().getString(R.string.address_cant_null));
        enter(form, R.id.cost_tra_place, R.id.tv_cost_tra_place, "杭州");
        String start = day(form, R.id.cost_tra_start_time, R.id.tv_cost_tra_start_time, false);
        day(form, R.id.cost_tra_end_time, R.id.tv_cost_tra_end_time, false);
        enter(form, R.id.travel_project_name, R.id.travel_tv_project_name, "杭州展会");
        JSONObject claim = send(form);
        assertEquals("4", claim.getString("flow_type_id"));
        assertEquals("杭州", claim.getString("address"));
        assertEquals(start, claim.getString("action_start_time"));

        BaseMenuCommonActivity detail = waitingDetail();
        assertEquals("杭州", text(detail, R.id.tv_travel_place));
        assertEquals(start, text(detail, R.id.tv_start_time));
        assertEquals("杭州展会", text(detail, R.id.project_name));
        assertEquals("1.交通费-出租车", text(detail, R.id.tv_cost_detail_type));
        agree(detail, claim);
    }

    /** 招待费报销 (type 6): a cost row, place, guests and today; the superior sees them. */
    @Test
    public void anEntertainmentExpenseIsAgreed() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        Activity form = Robolectric.buildActivity(cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EntertainmentCostActivity.class,
                claimType(main, 1, 4)).setup().get();
        costRow(form, "640", "客户晚餐");
        enter(form, R.id.cost_entertrainment_place, R.id.tv_cost_entertrainment_place, "静安酒店");
        refused(form, "出席人员不能为空");
        enter(form, R.id.cost_entertrainment_people, R.id.tv_cost_entertrainment_people, "客户三人");
        String day = day(form, R.id.cost_entertrainment_date, R.id.tv_cost_entertrainment_date, false);
        JSONObject claim = send(form);
        assertEquals("6", claim.getString("flow_type_id"));
        assertEquals(day, claim.getString("time"));

        BaseMenuCommonActivity detail = waitingDetail();
        assertEquals("静安酒店", text(detail, R.id.tv_entertrainment_place));
        assertEquals("客户三人", text(detail, R.id.tv_entertrainment_people));
        assertEquals(day, text(detail, R.id.tv_entertrainment_time));
        agree(detail, claim);
    }

    /** 资产报销 (type 8): a cost row and the pay day; the superior sees the day and the total. */
    @Test
    public void anAssetExpenseIsAgreed() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        Activity form = Robolectric.buildActivity(cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.AssetCostActivity.class,
                claimType(main, 1, 5)).setup().get();
        costRow(form, "4200", "笔记本电脑");
        refused(form, "付款日期不能为空");
        String day = day(form, R.id.cost_pay_date, R.id.tv_cost_pay_date, false);
        JSONObject claim = send(form);
        assertEquals("8", claim.getString("flow_type_id"));
        assertEquals(day, claim.getString("pay_time"));

        BaseMenuCommonActivity detail = waitingDetail();
        assertEquals(day, text(detail, R.id.tv_pay_date));
        assertEquals("4200.00元", text(detail, R.id.tv_total_money));
        agree(detail, claim);
    }

    /**
     * A travel claim sent straight from its form: its approver's detail reads as a detail (the title's control says
     * 更多, the fields show their values with no prompt or arrow, its number is the claim's), and he agrees.
     */
    @Test
    public void aTravelClaimShowsItsApproverADetail() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        ActivityController<CostTravelProActivity> opened = Robolectric.buildActivity(CostTravelProActivity.class, claimType(main, 0, 1)).setup();
        CostTravelProActivity form = opened.get();
        enter(form, R.id.ll_travel_cost_theme, 0, "北京客户回访");
        tap(form.findViewById(R.id.ll_travel_cost_people));
        OfficeTab.pickMember(form, 9);
        tap(form.findViewById(R.id.rl_travel_cost_add_new));
        CostTravelOptionSelectActivity options = OfficeTab.started(form, CostTravelOptionSelectActivity.class);
        tapRow((ListView) options.findViewById(R.id.travel_options_listview), 0); // 主要交通费
        AddTravelCostApplyActivity costs = OfficeTab.started(options, AddTravelCostApplyActivity.class);
        View row = ((ListView) costs.findViewById(R.id.listview)).getChildAt(0);
        enter(costs, row.findViewById(R.id.rl_travel_tool), 0, "飞机");
        enter(costs, row.findViewById(R.id.rl_travel_expense_total), 0, "1900");
        tap(costs.findViewById(R.id.tv_title_right));
        opened.pause().resume(); // back on the form
        JSONObject claim = send(form);

        CostTravelProActivity detail = waitingDetail();
        assertEquals("更多", text(detail, R.id.tv_title_right_icon_word));
        TextView property = (TextView) detail.findViewById(R.id.tv_travel_cost_staff_property);
        assertEquals("", property.getText().toString());
        assertEquals(null, property.getHint());
        assertEquals(null, ((TextView) detail.findViewById(R.id.tv_travel_cost_theme)).getCompoundDrawables()[2]);
        assertEquals("北京客户回访", text(detail, R.id.tv_travel_cost_theme));
        assertEquals("审批编号：" + claim.getString("id"), text(detail, R.id.tv_approve_number));
        agree(detail, claim);
    }

    /**
     * A travel claim's other costs (其他费用): 300 without a receipt count, and a second row of 3 receipts whose amount was
     * refused; its approver sees 300 and, in the section, the 3 receipts.
     */
    @Test
    public void aTravelClaimsOtherCostsSkipAnEmptyAmount() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        ActivityController<CostTravelProActivity> opened = Robolectric.buildActivity(CostTravelProActivity.class, claimType(main, 0, 1)).setup();
        CostTravelProActivity form = opened.get();
        enter(form, R.id.ll_travel_cost_theme, 0, "杭州展会");
        tap(form.findViewById(R.id.ll_travel_cost_people));
        OfficeTab.pickMember(form, 9);
        tap(form.findViewById(R.id.rl_travel_cost_add_new));
        CostTravelOptionSelectActivity options = OfficeTab.started(form, CostTravelOptionSelectActivity.class);
        tapRow((ListView) options.findViewById(R.id.travel_options_listview), 3); // 其他费用
        AddTravelCostApplyActivity costs = OfficeTab.started(options, AddTravelCostApplyActivity.class);
        ListView rows = (ListView) costs.findViewById(R.id.listview);
        enter(costs, rows.getChildAt(0).findViewById(R.id.rl_travel_money), 0, "300");
        tap(costs.findViewById(R.id.rl_travel_cost_add_subject));
        idle();
        enter(costs, rows.getChildAt(1).findViewById(R.id.rl_travel_money), 1, ".");
        assertEquals("金额格式有误,请重新输入", ShadowToast.getTextOfLatestToast());
        enter(costs, rows.getChildAt(1).findViewById(R.id.rl_travel_piece_count), 1, "3"); // the first row has no count
        tap(costs.findViewById(R.id.tv_title_right));
        opened.pause().resume(); // back on the form
        JSONObject claim = send(form);
        assertEquals("", claim.getJSONArray("detail_main_other_money").getString(1));

        CostTravelProActivity detail = waitingDetail();
        assertEquals("￥300.0元", text(detail, R.id.tv_others_detail));
        tap(detail.findViewById(R.id.rl_others_detail));
        Activity section = OfficeTab.started(detail, cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostProDetailActivity.class);
        assertEquals("单据张数总计：3", text(section, R.id.tv_cost_detail_all_pieces));
    }

    /**
     * 催办: the remind screen shows the ways the code starts from (系统消息 and 即时消息 ticked); the claimant unticks
     * 即时消息 and the reminder goes by system message alone, which reaches the approver's 财务申请 messages; a second one
     * by 即时消息 alone does not.
     */
    @Test
    public void aReminderGoesTheWaysTicked() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        JSONObject claim = sentAdvance(main);
        BaseMenuCommonActivity detail = open(main, (ListView) section(main, 1, "api/finance/action/mine").getView()
                .findViewById(R.id.mListview));
        tap(detail.findViewById(R.id.btn_confirm));
        CostPremoteActivity remind = OfficeTab.started(detail, CostPremoteActivity.class);
        android.widget.CheckedTextView system = (android.widget.CheckedTextView) remind.findViewById(R.id.system_message_premote);
        android.widget.CheckedTextView im = (android.widget.CheckedTextView) remind.findViewById(R.id.im_message_premote);
        assertTrue(system.isChecked());
        assertTrue(im.isChecked());
        tap(im);
        assertTrue(!im.isChecked());
        tap(remind.findViewById(R.id.tv_title_right));
        awaitRequest("api/finance/action/send_remind", 1, remind::isFinishing);
        JSONObject reminder = server.store.records("finance/remind").get(0);
        assertEquals(claim.getString("id"), reminder.getString("flow_action_id"));
        assertEquals("1", reminder.getString("send_way"));
        java.util.function.Supplier<java.util.List<JSONObject>> reminded = () -> server.store.records("message",
                m -> m.optInt("app_id") == 11 && m.optInt("type_id") == 3);
        assertEquals(1, reminded.get().size());
        assertEquals("7", reminded.get().get(0).getString("receive_id"));
        assertEquals(server.store.records("finance/audit").get(0).getString("id"),
                reminded.get().get(0).getJSONObject("message").getString("action_audit_id")); // his audit, which its detail opens

        tap(detail.findViewById(R.id.btn_confirm));
        remind = OfficeTab.started(detail, CostPremoteActivity.class);
        tap(remind.findViewById(R.id.system_message_premote));
        tap(remind.findViewById(R.id.tv_title_right));
        awaitRequest("api/finance/action/send_remind", 2, remind::isFinishing);
        assertEquals("2", server.store.records("finance/remind").get(1).getString("send_way"));
        assertEquals(1, reminded.get().size());
    }

    /** A draft's remark (备注) is sent with the draft when it is reopened and sent without editing the remark. */
    @Test
    public void aReopenedDraftIsSentWithItsRemark() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        CommonPreActivity form = travelAdvance(main);
        enter(form, R.id.remark, R.id.tv_remark, "下周去上海");
        saveDraft(form);
        assertEquals("下周去上海", server.store.records("finance").get(0).getString("content"));

        Activity again = reopen(draftBox(main));
        assertEquals("下周去上海", text(again, R.id.tv_remark));
        JSONObject claim = send(again);
        assertEquals("下周去上海", claim.getString("content"));
    }

    /** An expense claim whose second cost row has an amount and a note but no cost type: refused, nothing sent. */
    @Test
    public void anExpenseClaimWithAnUntypedRowIsRefused() throws Exception {
        CommonCostActivity form = expenseForm(openClaims("wang@example.com"));
        ListView rows = (ListView) form.findViewById(R.id.cost_detail_listview);
        tap(rows.getChildAt(0).findViewById(R.id.cost_detail_add));
        idle();
        enter(form, rows.getChildAt(1).findViewById(R.id.cost_detail_money), 1, "20");
        idle();
        ((EditText) rows.getChildAt(1).findViewById(R.id.cost_detail_instrustion)).setText("停车费");
        refused(form, "费用类型不能为空");
    }

    /**
     * 招待费报销 (type 6): in 关联预支审批 the claimant ticks her agreed advance, unticks it and confirms; the form shows no
     * advance and the claim is sent linked to none.
     */
    @Test
    public void anUntickedAdvanceIsNotLinked() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        JSONObject agreed = sentAdvance(main);
        agree(waitingDetail(), agreed);

        main = openClaims("wang@example.com");
        Activity form = Robolectric.buildActivity(EntertainmentCostActivity.class, claimType(main, 1, 4)).setup().get();
        costRow(form, "640", "客户晚餐");
        enter(form, R.id.cost_entertrainment_place, R.id.tv_cost_entertrainment_place, "静安酒店");
        enter(form, R.id.cost_entertrainment_people, R.id.tv_cost_entertrainment_people, "客户三人");
        day(form, R.id.cost_entertrainment_date, R.id.tv_cost_entertrainment_date, false);
        int listed = server.requestsTo("api/finance/action/mine").size();
        tap(form.findViewById(R.id.relate_pre_approve));
        Activity link = Robolectric.buildActivity(RelateTraAndPreActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        awaitRequest("api/finance/action/mine", listed + 1, () -> !((PullToRefreshListView) link.findViewById(R.id.listview)).isRefreshing());
        ListView advances = OfficeTab.rows(link.getWindow().getDecorView());
        OfficeTab.tap(advances, 0); // ticked
        idle();
        OfficeTab.tap(advances, 0); // and unticked
        idle();
        tap(link.findViewById(R.id.title_right_icon));
        OfficeTab.finish(form, link);
        assertEquals("", text(form, R.id.tv_relate_pre_approve));
        JSONObject claim = send(form);
        assertEquals("6", claim.getString("flow_type_id"));
        assertEquals("", claim.optString("link_imprest"));
    }

    /** A new travel claim's form, made again as a turned phone makes it, keeps the theme entered. */
    @Test
    public void aTravelClaimsFormKeepsItsThemeWhenRecreated() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        ActivityController<CostTravelProActivity> opened = Robolectric.buildActivity(CostTravelProActivity.class, claimType(main, 0, 1)).setup();
        enter(opened.get(), R.id.ll_travel_cost_theme, 0, "广州客户回访");
        opened.recreate();
        idle();
        assertEquals("广州客户回访", text(opened.get(), R.id.tv_travel_cost_theme));
    }
}
