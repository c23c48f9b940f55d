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
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EverydayCostActivity;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Claims from the office tab's "财务申请". An advance claim: filed (one without an amount refused), routed to the
 * claimant's superior, agreed by him; both members' lists show it. An ordinary expense claim with a detail row
 * (amount, cost type of the server's categories, note): routed the same way, refused by the superior and sent again;
 * the claimant's list of refused claims shows it. An everyday claim (one without its day refused) agreed. A claim saved
 * as a draft, reopened from the draft box and sent, reminded of, withdrawn and deleted. A travel claim for a picked
 * traveller with a transport cost: drafted, sent from the draft box, refused, sent again and withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class CostApplyTest extends ServerTestBase {

    private static final String CREATE = "api/finance/action/create_do";
    private static final String PUBLISH = "api/finance/action/publish_do";

    private CostMainFragmentActivity openClaims(String account) throws Exception {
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
    private static void enter(Activity screen, int row, int field, String value) {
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
        tap(form.findViewById(R.id.title_right_icon));
        awaitRequest(PUBLISH, 1, form::isFinishing);
        assertTrue(form.isFinishing());

        JSONObject claim = server.store.records("finance").get(0);
        assertEquals("展会备用金", claim.getString("title"));
        assertEquals("3000", claim.getString("count_money"));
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
        ListView handled = (ListView) section(main, 3, "api/finance/audit/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批通过", state(handled, 0, R.id.cost_record_state));

        main = openClaims("wang@example.com");
        mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批通过", state(mine, 0, R.id.cost_record_state));
    }

    /** Opens the form of the claim type listed at a group's child of the types list. */
    private static Intent claimType(CostMainFragmentActivity main, int group, int child) {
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

    @Test
    public void anExpenseClaimRefusedByTheSuperiorIsSentAgain() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        CommonCostActivity form = Robolectric.buildActivity(CommonCostActivity.class, claimType(main, 1, 0)).setup().get();
        enter(form, R.id.theme, R.id.tv_theme, "客户拜访车费");
        costRow(form, "86.5", "机场到客户");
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
        CommonPreActivity form = Robolectric.buildActivity(CommonPreActivity.class, claimType(main, 0, 0)).setup().get();
        enter(form, R.id.theme, R.id.tv_theme, "差旅备用金");
        enter(form, R.id.cost_detail_money, R.id.tv_cost_detail_money, "800");
        form.onBackPressed();
        ListView choices = ((cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        tapRow(choices, 0); // 保存草稿
        awaitRequest(CREATE, 1, form::isFinishing);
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
}
