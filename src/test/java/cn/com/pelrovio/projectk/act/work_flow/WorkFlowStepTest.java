package cn.com.pelrovio.projectk.act.work_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.approve.AddNewApproveTest;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFLowDraftBoxActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowAddNew;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowBackInfosActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowChooseNextLinkPeopleActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailRebackActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailRefuseActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.SelectChoiceActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowFragmentActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowPremoteActivity;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Work flows from the office tab's "工作流程": started from a template of the data file with an attachment, routed to
 * a member (none refused), its detail showing its number and the file's name; one returned (退回) by that member, who
 * finds it among what waits for his approval (待审批) with its number, to the step he chooses; drafts saved, one deleted
 * from the draft box, one reopened and sent, listed among my flows, opened and reminded of; the member it was routed to passes one and
 * sends another back, which its sender takes back and resends.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkFlowStepTest extends ServerTestBase {

    private static final String PUBLISH = "api/workflow/action/publish_do";

    private WorkFlowFragmentActivity openFlows(String account) throws Exception {
        int before = server.requestsTo("api/workflow/action/suit2me").size();
        WorkFlowFragmentActivity main = Robolectric.buildActivity(WorkFlowFragmentActivity.class,
                OfficeTab.tile(signIn(account, PASSWORD), "工作流程")).setup().get();
        awaitRequest("api/workflow/action/suit2me", before + 1, // its templates listed
                () -> !OfficeTab.rows(main.getSupportFragmentManager().getFragments().get(0).getView()).getAdapter().isEmpty());
        return main;
    }

    /** The form of a new flow of the first template. */
    private WorkFlowAddNew newForm(WorkFlowFragmentActivity main) throws Exception {
        ListView templates = OfficeTab.rows(main.getSupportFragmentManager().getFragments().get(0).getView());
        OfficeTab.tap(templates, 0);
        int created = server.requestsTo("api/workflow/action/create").size();
        WorkFlowAddNew form = Robolectric.buildActivity(WorkFlowAddNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitRequest("api/workflow/action/create", created + 1, () -> form.findViewById(R.id.et_work_flow_value) != null); // its fields laid out
        return form;
    }

    /** Starts a flow of the first template and routes it to the member (the one without a member refused, once). */
    private void startFlow(WorkFlowFragmentActivity main, int member, boolean tryNobody) throws Exception {
        send(newForm(main), member, tryNobody);
    }

    /** Sends the form on to the member chosen for the next step. */
    private void send(WorkFlowAddNew form, int member, boolean tryNobody) throws Exception {
        tap(form.findViewById(R.id.title_right_icon));
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        WorkFlowChooseNextLinkPeopleActivity choose = Robolectric.buildActivity(WorkFlowChooseNextLinkPeopleActivity.class,
                asked.intent).setup().get();
        if (tryNobody) {
            tap(choose.findViewById(R.id.title_right_icon));
            assertTrue("nobody chosen: not sent on", !choose.isFinishing());
        }
        tap(choose.findViewById(R.id.rl_selectMember));
        OfficeTab.pickMember(choose, member);
        idle();
        tap(choose.findViewById(R.id.title_right_icon));
        int published = server.requestsTo(PUBLISH).size();
        OfficeTab.finish(form, choose);
        awaitRequest(PUBLISH, published + 1, form::isFinishing);
        assertTrue(form.isFinishing());
    }

    /** Saves a new flow's form with the value as a draft, from its back menu. */
    private void saveDraft(WorkFlowFragmentActivity main, String value) throws Exception {
        WorkFlowAddNew form = newForm(main);
        ((EditText) form.findViewById(R.id.et_work_flow_value)).setText(value);
        form.onBackPressed();
        int saved = server.requestsTo("api/workflow/action/create_do").size();
        tapRow(((ListItemDialog) ShadowDialog.getLatestDialog()).getListView(), 0); // 保存草稿
        awaitRequest("api/workflow/action/create_do", saved + 1, form::isFinishing);
        assertTrue(form.isFinishing());
    }

    /** The draft box of the title's right icon, listed. */
    private WorkFLowDraftBoxActivity draftBox(WorkFlowFragmentActivity main) throws Exception {
        int listed = server.requestsTo("api/workflow/action/mine").size();
        tap(main.findViewById(R.id.title_right_icon));
        WorkFLowDraftBoxActivity box = OfficeTab.started(main, WorkFLowDraftBoxActivity.class);
        awaitRequest("api/workflow/action/mine", listed + 1, () -> !((PullToRefreshListView) box.findViewById(R.id.listview)).isRefreshing());
        return box;
    }

    /** Reopens the box's first draft, loaded with its values. */
    private WorkFlowAddNew reopen(WorkFLowDraftBoxActivity box) throws Exception {
        OfficeTab.tap(OfficeTab.rows(box.getWindow().getDecorView()), 0);
        int opened = server.requestsTo("api/workflow/action/info").size();
        WorkFlowAddNew again = Robolectric.buildActivity(WorkFlowAddNew.class,
                shadowOf(box).getNextStartedActivityForResult().intent).setup().get();
        awaitRequest("api/workflow/action/info", opened + 1, () -> again.findViewById(R.id.et_work_flow_value) != null); // filled in
        return again;
    }

    /** Chooses a list of the title's menu; its rows, laid out. */
    private RecyclerView list(WorkFlowFragmentActivity main, int item, String path) throws Exception {
        int before = server.requestsTo(path).size();
        tap(main.findViewById(R.id.tv_title));
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem);
        tapRow(menu, item);
        awaitRequest(path, before + 1, () -> { // its rows shown: the list's refresh ended
            View loading = shown(main).findViewById(R.id.refreshlayout);
            return loading != null && !((SwipeRefreshLayout) loading).isRefreshing();
        });
        RecyclerView rows = (RecyclerView) shown(main).findViewById(R.id.recyclerview);
        layOut(rows);
        return rows;
    }

    /** The view of the list that the title's menu shows. */
    private static View shown(WorkFlowFragmentActivity main) {
        View shown = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown = f.isVisible() ? f.getView() : shown;
        }
        return shown;
    }

    /** The rows as the window lays them out. */
    private static void layOut(RecyclerView rows) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens a row's detail, loaded from the path its intent names. */
    private WorkFlowDetailActivity open(WorkFlowFragmentActivity main, RecyclerView rows, int row, String path) throws Exception {
        layOut(rows);
        tap(rows.getChildAt(row));
        int before = server.requestsTo(path).size();
        WorkFlowDetailActivity detail = Robolectric.buildActivity(WorkFlowDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        awaitRequest(path, before + 1, () -> ((TextView) detail.findViewById(R.id.tv_flow_name)).length() > 0); // its answer shown
        return detail;
    }

    /** Clicks the detail's bottom button of that text. */
    private static void button(WorkFlowDetailActivity detail, String text) {
        ViewGroup bottom = (ViewGroup) detail.findViewById(R.id.ll_bottom);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (text.equals(((TextView) bottom.getChildAt(i)).getText().toString())) {
                tap(bottom.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void aFlowIsStartedAndRoutedToAMember() throws Exception {
        WorkFlowFragmentActivity main = openFlows("wang@example.com");
        WorkFlowAddNew form = newForm(main);
        // an attachment picked from the user's files (附件 → 文件), uploaded as the form is sent
        tap((View) form.findViewById(R.id.tv_workflow_file).getParent().getParent()); // the file field, under its 附件 … 添加附件 row
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_file_file_ll));
        pickFile(form, download("seal.txt", "seal"));
        send(form, 7, true);

        JSONObject flow = server.store.records("workflow").get(0);
        JSONObject attached = new JSONArray(flow.getString("attachment")).getJSONObject(0);
        assertEquals(server.store.records("workflow/file").get(0).getString("file_id"), attached.getString("file_id"));
        assertTrue(attached.getString("file_path"), attached.getString("file_path").endsWith("/seal.txt"));
        assertEquals("用章申请", flow.getString("title"));
        assertEquals("8", flow.getString("create_member_id"));
        assertEquals("1", flow.getString("active"));
        assertEquals("Li Lei", flow.getString("action_current_route_member"));

        // its detail, opened from my flows, shows its number and the attachment's name
        WorkFlowDetailActivity detail = open(main, list(main, 1, "api/workflow/action/mine"), 0, "api/workflow/action/info");
        assertEquals("编号：" + flow.optString("sn"), ((TextView) detail.findViewById(R.id.tv_flow_number)).getText().toString());
        assertTrue(flow.getString("sn"), flow.getString("sn").endsWith(flow.getString("id")));
        assertEquals("附件：seal.txt", ((TextView) ((ViewGroup) detail.findViewById(R.id.ll_input_form)).getChildAt(1)).getText().toString());
    }

    /** The member a flow waits for returns it (退回) to a step he chooses, the sender's (发起), with his opinion. */
    @Test
    public void theApproverReturnsAFlowToTheStepHeChooses() throws Exception {
        WorkFlowFragmentActivity main = openFlows("wang@example.com");
        startFlow(main, 7, false);
        JSONObject flow = server.store.records("workflow").get(0);

        // he finds it among what waits for his approval (the office tab's 待审批), and opens it there
        WaitToDoMainActivity toApprove = OfficeTab.open(signIn("li@example.com", PASSWORD), "待审批", WaitToDoMainActivity.class);
        ListView rows = OfficeTab.rows(toApprove.getWindow().getDecorView());
        waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        assertEquals("用章申请", OfficeTab.text(rows, 0, R.id.approve_record_name));
        OfficeTab.tap(rows, 0);
        WorkFlowDetailActivity detail = Robolectric.buildActivity(WorkFlowDetailActivity.class,
                shadowOf(toApprove).getNextStartedActivityForResult().intent).setup().get();
        awaitRequest("api/workflow/route/info", 1, () -> ((TextView) detail.findViewById(R.id.tv_flow_name)).length() > 0);
        assertEquals("编号：" + flow.getString("sn"), ((TextView) detail.findViewById(R.id.tv_flow_number)).getText().toString());
        button(detail, "退回");
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        WorkFlowDetailRebackActivity reback = Robolectric.buildActivity(WorkFlowDetailRebackActivity.class, asked.intent).setup().get();
        tap(reback.findViewById(R.id.title_right_icon)); // no step chosen yet: not sent
        idle();
        assertTrue(server.requestsTo("api/workflow/route/back_do").isEmpty());
        tap(reback.findViewById(R.id.work_flow_type_layout));
        ShadowActivity.IntentForResult steps = shadowOf(reback).getNextStartedActivityForResult();
        SelectChoiceActivity choose = Robolectric.buildActivity(SelectChoiceActivity.class, steps.intent).setup().get();
        idle();
        tapRow((ListView) choose.findViewById(R.id.listview), 0); // 发起
        OfficeTab.finish(reback, choose);
        assertEquals("发起", ((TextView) reback.findViewById(R.id.tv_work_flow_value)).getText().toString());
        ((EditText) reback.findViewById(R.id.et_work_flow_value)).setText("金额有误");
        tap(reback.findViewById(R.id.title_right_icon));
        awaitRequest("api/workflow/route/back_do", 1, reback::isFinishing);
        assertTrue(reback.isFinishing());
        assertEquals("0", server.requestsTo("api/workflow/route/back_do").get(0).info.getString("point"));
        assertEquals("3", flow.getString("active"));
        JSONObject back = server.store.records("workflow/back").get(0);
        assertEquals("0", back.getString("to_point"));
        assertEquals("金额有误", server.store.records("workflow/route").get(0).getString("content"));
    }

    /**
     * Flows' forms saved as drafts from the back menu; one deleted from the draft box (long press), the other reopened
     * with its value and sent on, then opened from my flows, whose sender reminds the member it waits for; he finds both
     * in his message tab, whose message of it opens his step, which he passes.
     */
    @Test
    public void aDraftIsReopenedFromTheDraftBoxAndSent() throws Exception {
        WorkFlowFragmentActivity main = openFlows("wang@example.com");
        saveDraft(main, "合同盖章");
        saveDraft(main, "作废");
        JSONObject draft = server.store.records("workflow").get(0);
        assertEquals("0", draft.getString("active"));

        WorkFLowDraftBoxActivity box = draftBox(main);
        ListView drafts = OfficeTab.rows(box.getWindow().getDecorView());
        assertEquals(2, drafts.getAdapter().getCount() - drafts.getHeaderViewsCount() - drafts.getFooterViewsCount());
        int first = drafts.getHeaderViewsCount();
        drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, first, first); // the newest, "作废"
        tapRow(((ListItemDialog) ShadowDialog.getLatestDialog()).getListView(), 0); // 删除
        awaitRequest("api/workflow/action/delete_do", 1,
                () -> drafts.getAdapter().getCount() - drafts.getHeaderViewsCount() - drafts.getFooterViewsCount() == 1); // its row gone
        assertEquals(1, server.store.records("workflow").size());
        assertEquals("合同盖章", server.store.records("workflow").get(0).getString("purpose"));
        assertEquals("用章申请", OfficeTab.text(drafts, 0, R.id.tv_name));
        WorkFlowAddNew again = reopen(box);
        assertEquals("合同盖章", ((EditText) again.findViewById(R.id.et_work_flow_value)).getText().toString());
        send(again, 7, false);
        OfficeTab.finish(box, again);

        // the draft itself was sent; "my flows" of the title's menu lists it and its row opens the detail with the form
        assertEquals(1, server.store.records("workflow").size());
        assertEquals("1", draft.getString("active"));
        assertEquals("合同盖章", draft.getString("purpose"));
        assertEquals("Li Lei", draft.getString("action_current_route_member"));
        RecyclerView mine = list(main, 1, "api/workflow/action/mine");
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("用章申请", ((TextView) mine.getChildAt(0).findViewById(R.id.cost_record_name)).getText().toString());
        assertEquals(new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(draft.getLong("add_time") * 1000)), // when it was written
                ((TextView) mine.getChildAt(0).findViewById(R.id.cost_record_time)).getText().toString());
        WorkFlowDetailActivity detail = open(main, mine, 0, "api/workflow/action/info");
        assertEquals("用章申请", ((TextView) detail.findViewById(R.id.tv_flow_name)).getText().toString());
        assertEquals("用途：合同盖章", ((TextView) ((ViewGroup) detail.findViewById(R.id.ll_input_form)).getChildAt(0)).getText().toString());
        String number = ((TextView) detail.findViewById(R.id.tv_flow_number)).getText().toString(); // numbered as one sent at once
        assertTrue(number, number.matches("编号：LC\\d{8}" + draft.getString("id")));

        button(detail, "催办");
        WorkFlowPremoteActivity remind = OfficeTab.started(detail, WorkFlowPremoteActivity.class);
        tap(remind.findViewById(R.id.tv_title_right));
        awaitRequest("api/workflow/action/send_remind", 1, remind::isFinishing);
        assertTrue(remind.isFinishing());
        JSONObject kept = server.store.records("workflow/remind").get(0);
        assertEquals(draft.getString("id"), kept.getString("workflow_action_id"));
        assertEquals("7", kept.getJSONArray("remind_member_id").getString(0));
        assertEquals(1, server.store.records("workflow").size());

        // the member it waits for is told of it and reminded (工作流程); the first one's row opens his step
        ListView told = HomeTest.unread(signIn("li@example.com", PASSWORD), "29");
        assertEquals(2, told.getAdapter().getCount());
        assertEquals("Wang Fang在" + draft.getString("add_date") + "发起的\"用章申请申请\"需要您尽快处理", AddNewApproveTest.shown(told, 0));
        assertEquals("发起人: Wang Fang\n主题: 用章申请\n提交时间: " + draft.getString("add_date"), AddNewApproveTest.shown(told, 1));
        tapRow(told, 1);
        WorkFlowDetailActivity step = OfficeTab.started((android.app.Activity) told.getContext(), WorkFlowDetailActivity.class);
        awaitRequest("api/workflow/route/info", 1, () -> ((TextView) step.findViewById(R.id.tv_flow_name)).length() > 0);
        assertEquals(number, ((TextView) step.findViewById(R.id.tv_flow_number)).getText().toString());
        button(step, "通过"); // his to pass
        awaitRequest("api/workflow/route/pass_do", 1, step::isFinishing);
        assertEquals("2", draft.getString("active"));
    }

    /** A reminder by e-mail alone (系统消息 unticked, 邮件 ticked) is sent with the address of the member the flow waits for. */
    @Test
    public void aReminderByEmailAloneCarriesTheAddress() throws Exception {
        WorkFlowFragmentActivity main = openFlows("wang@example.com");
        startFlow(main, 7, false);
        WorkFlowDetailActivity detail = open(main, list(main, 1, "api/workflow/action/mine"), 0, "api/workflow/action/info");
        button(detail, "催办");
        WorkFlowPremoteActivity remind = OfficeTab.started(detail, WorkFlowPremoteActivity.class);
        tap(remind.findViewById(R.id.system_message_premote));
        tap(remind.findViewById(R.id.email_message_premote));
        tap(remind.findViewById(R.id.tv_title_right));
        awaitRequest("api/workflow/action/send_remind", 1, remind::isFinishing);
        assertEquals("4", server.store.records("workflow/remind").get(0).getString("send_way"));
        assertEquals("li@example.com", server.store.records("workflow/remind").get(0).optString("extra_email"));
    }

    /**
     * The member a flow was routed to passes one and sends another back to its sender, with his reason (both then
     * among his handled flows); the sender takes the sent-back one back to his drafts and sends it again.
     */
    @Test
    public void theApproverPassesOneFlowAndSendsAnotherBack() throws Exception {
        WorkFlowFragmentActivity main = openFlows("wang@example.com");
        startFlow(main, 7, false);
        startFlow(main, 7, false);
        JSONObject first = server.store.records("workflow").get(0);
        JSONObject second = server.store.records("workflow").get(1);

        main = openFlows("li@example.com");
        RecyclerView waiting = list(main, 2, "api/workflow/route/mine");
        assertEquals(2, waiting.getAdapter().getItemCount());
        WorkFlowDetailActivity detail = open(main, waiting, 1, "api/workflow/route/info");
        WorkFlowDetailActivity other = open(main, waiting, 0, "api/workflow/route/info");
        RecyclerView informed = list(main, 4, "api/workflow/route/mine"); // waiting to be handled, not informed: its empty view
        assertNull(informed.getChildAt(0).findViewById(R.id.cost_record_name));
        button(detail, "通过");
        awaitRequest("api/workflow/route/pass_do", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("2", first.getString("active"));

        button(other, "驳回");
        ShadowActivity.IntentForResult asked = shadowOf(other).getNextStartedActivityForResult();
        WorkFlowDetailRefuseActivity refuse = Robolectric.buildActivity(WorkFlowDetailRefuseActivity.class, asked.intent).setup().get();
        ((EditText) refuse.findViewById(R.id.et_work_flow_value)).setText("缺少附件");
        tap(refuse.findViewById(R.id.title_right_icon));
        awaitRequest("api/workflow/route/back_do", 1, refuse::isFinishing);
        assertTrue(refuse.isFinishing());
        assertEquals("3", second.getString("active"));
        // the sender is told of each (工作流程 2; newest first)
        List<JSONObject> toSender = server.store.records("message", m -> m.optString("receive_id").equals("8"));
        assertEquals(2, toSender.size());
        assertEquals(second.getString("id"), toSender.get(0).getJSONObject("message").getString("workflow_action_id"));
        assertEquals("退回", toSender.get(0).getJSONObject("message").getString("deal_result_name"));
        assertEquals("Li Lei通过", toSender.get(1).getJSONObject("message").getString("deal_member_name")
                + toSender.get(1).getJSONObject("message").getString("deal_result_name"));

        // both are among the flows he has handled, with their states
        RecyclerView handled = list(main, 3, "api/workflow/route/mine");
        assertEquals(2, handled.getAdapter().getItemCount());
        assertEquals("退回", ((TextView) handled.getChildAt(0).findViewById(R.id.cost_record_state)).getText().toString());
        assertEquals("处理完毕", ((TextView) handled.getChildAt(1).findViewById(R.id.cost_record_state)).getText().toString());
        assertEquals("今天 " + new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(first.getLong("add_time") * 1000)),
                ((TextView) handled.getChildAt(1).findViewById(R.id.cost_record_time)).getText().toString());

        // the sender's detail shows both steps and the approver's answer
        main = openFlows("wang@example.com");
        RecyclerView mine = list(main, 1, "api/workflow/action/mine");
        assertEquals(2, mine.getAdapter().getItemCount());
        detail = open(main, mine, 0, "api/workflow/action/info");
        ViewGroup start = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.top_step_layout)).getChildAt(0); // 发起: when it was written
        assertEquals(new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(second.getLong("add_time") * 1000)),
                ((TextView) start.findViewById(R.id.work_flow_time)).getText().toString());
        ViewGroup back = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.top_step_layout)).getChildAt(1);
        assertEquals("Li Lei", ((TextView) back.findViewById(R.id.work_flow_people_name)).getText().toString());
        assertEquals("退回\n缺少附件", ((TextView) back.findViewById(R.id.tv_status)).getText().toString());
        tap(detail.findViewById(R.id.btn_view_record)); // 查看记录: the route as it stood when sent back
        WorkFlowBackInfosActivity backs = OfficeTab.started(detail, WorkFlowBackInfosActivity.class);
        String told = ((TextView) backs.findViewById(R.id.ll_step_layout).findViewById(R.id.tv_info)).getText().toString();
        assertTrue(told, told.contains("被Li Lei退回到\"发起\"环节"));

        // the sender takes the sent-back flow back (long press, 撤回) to the draft box, reopens and sends it again
        takeBack(mine, 1);
        assertEquals("0", second.getString("active"));
        assertEquals(1, mine.getAdapter().getItemCount());
        WorkFLowDraftBoxActivity box = draftBox(main);
        WorkFlowAddNew again = reopen(box);
        send(again, 7, false);
        assertEquals("1", second.getString("active"));
        assertEquals("Li Lei", second.getString("action_current_route_member"));
        // its detail shows the route it now takes, 发起 and Li Lei's step waiting; the sent-back one is under 查看记录
        main = openFlows("wang@example.com");
        RecyclerView sent = list(main, 1, "api/workflow/action/mine");
        ViewGroup steps = (ViewGroup) open(main, sent, 0, "api/workflow/action/info").findViewById(R.id.top_step_layout);
        assertEquals(2, steps.getChildCount());
        assertEquals("等待处理", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
        // taken back while it waits for him: he is told (工作流程 4)
        takeBack(sent, 2);
        assertEquals(4, server.store.records("message", m -> m.optString("receive_id").equals("7") && m.optInt("app_id") == 29).get(0).getInt("type_id"));
    }

    /** Takes my flows' first row back to the draft box (long press, 撤回): the n-th such call, its row gone. */
    private void takeBack(RecyclerView mine, int n) throws Exception {
        int rows = mine.getAdapter().getItemCount();
        layOut(mine);
        mine.getChildAt(0).performLongClick();
        tapRow(((ListItemDialog) ShadowDialog.getLatestDialog()).getListView(), 0); // 撤回
        awaitRequest("api/workflow/action/back_do", n, () -> mine.getAdapter().getItemCount() == rows - 1);
    }
}
