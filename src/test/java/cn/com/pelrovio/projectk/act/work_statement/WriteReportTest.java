package cn.com.pelrovio.projectk.act.work_statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.AddDailyActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.AddMonthlyActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.EditCommentActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.EditDailyWorkDraftActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.WorkStatementActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Work reports from the office tab: a daily report for a reader (not sent without one) saved as a draft, reopened from
 * "my reports" (pulled up: no next page) and sent, then opened and commented on; its reader reads it and deletes it from
 * her list, which leaves it to its author. A daily left with only tomorrow's plan written asks what to do with it, a
 * monthly with an item over 1000 characters is not sent, and the reports screen, turned, still switches its kind.
 */
public class WriteReportTest extends ServerTestBase {

    @Test
    public void aDailyDraftIsSavedReopenedSentAndCommented() throws Exception {
        WorkStatementActivity reports = OfficeTab.tap(signIn(), R.id.plug_4_Layout_3, WorkStatementActivity.class);
        awaitRequest("api/report/index");
        tap(reports.findViewById(R.id.ib_write_report));
        AddDailyActivity daily = OfficeTab.started(reports, AddDailyActivity.class);
        ((EditText) daily.findViewById(R.id.llayout_daily_contain).findViewById(R.id.et_today_work)).setText("Fixed the pump");
        // an item added and deleted again: each row shows the words of its shown add and delete only
        ViewGroup work = (ViewGroup) daily.findViewById(R.id.llayout_daily_contain);
        assertEquals("添加", controlWords(work.getChildAt(0)));
        tap(work.getChildAt(0).findViewById(R.id.iv_add_today_work));
        assertEquals("删除", controlWords(work.getChildAt(0)));
        assertEquals("添加删除", controlWords(work.getChildAt(1)));
        tap(work.getChildAt(1).findViewById(R.id.iv_delete_today_work));
        assertEquals(1, work.getChildCount());
        assertEquals("添加", controlWords(work.getChildAt(0)));
        tap(daily.findViewById(R.id.ib_submit));
        assertEquals("送阅人不能为空", ShadowToast.getTextOfLatestToast());
        idle();

        tap(daily.findViewById(R.id.iv_add_new_reader));
        Intent picker = shadowOf(daily).getNextStartedActivityForResult().intent;
        ArrayList<Member_id_info> readers = new ArrayList<>();
        readers.add(new Member_id_info(8, "Wang Fang"));
        shadowOf(daily).receiveResult(picker, 9, new Intent().putParcelableArrayListExtra("members", readers));
        // left, with the draft saved
        tap(daily.findViewById(R.id.ib_back));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_draft));
        waitUntil(daily::isFinishing);
        JSONObject kept = server.store.records("report").get(0);
        assertEquals("0", kept.getString("type")); // a draft
        assertEquals("0", kept.getString("report_type"));
        assertEquals("8,", kept.getString("send_to"));
        assertEquals(LocalDate.now().toString(), kept.getString("report_date")); // the device's clock
        assertEquals("Fixed the pump", new JSONObject(kept.getString("content_json")).getJSONArray("done_data").getJSONObject(0).getString("work"));

        // the draft reopened from "my reports", and sent
        ListView rows = mine(reports);
        tapRow(rows, 1);
        EditDailyWorkDraftActivity draft = OfficeTab.started(reports, EditDailyWorkDraftActivity.class);
        awaitRequest("api/report/report_detail");
        assertEquals("Fixed the pump", ((EditText) draft.findViewById(R.id.llayout_daily_contain).findViewById(R.id.et_today_work)).getText().toString());
        assertEquals("Wang Fang", ((TextView) draft.findViewById(R.id.wwv_report_sendto).findViewById(R.id.tv_report_new_sender)).getText().toString());
        tap(draft.findViewById(R.id.ib_submit));
        waitUntil(draft::isFinishing);
        assertEquals(1, server.store.records("report").size());
        assertEquals("1", kept.getString("type"));
        assertEquals("8,", kept.getString("send_to"));

        rows = mine(reports);
        assertTrue(((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_content)).getText().toString().endsWith("日报"));
        // pulled up for the next page: there is none, the report stays listed once
        PullToRefreshListView myList = (PullToRefreshListView) reports.findViewById(R.id.lv_content);
        int listed = server.requestsTo("api/report/index").size();
        pull(myList, true);
        waitUntil(() -> server.requestsTo("api/report/index").size() > listed && !myList.isRefreshing());
        assertEquals("1", server.requestsTo("api/report/index").get(listed).info.getString("offset"));
        assertEquals(2, rows.getAdapter().getCount());
        tapRow(rows, 1);
        DayWorkStatementDetailsActivity_mine detail = OfficeTab.started(reports, DayWorkStatementDetailsActivity_mine.class);
        assertEquals(kept.getString("report_id"), awaitRequest("api/report/report_detail").info.getString("report_id"));

        tap(detail.findViewById(R.id.iv_go));
        EditCommentActivity comment = OfficeTab.started(detail, EditCommentActivity.class);
        tap(comment.findViewById(R.id.ib_submit));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.et_edit_comment)).setText("Well done");
        tap(comment.findViewById(R.id.ib_submit));
        waitUntil(comment::isFinishing);
        assertEquals(1, server.requestsTo("api/report/report_comment").size());
        assertEquals("Well done", server.store.records("report/comment").get(0).getString("content"));
        assertEquals(1, kept.getJSONArray("comments").length());

        // Wang Fang, its reader, finds it among the daily reports sent to her, and reads it
        WorkStatementActivity hers = OfficeTab.tap(signIn("wang@example.com", PASSWORD), R.id.plug_4_Layout_3, WorkStatementActivity.class);
        awaitRequest("api/report/index");
        tap(hers.findViewById(R.id.rb_receive_statement));
        assertEquals("0", awaitRequest("api/report/report_my").info.getString("tab"));
        Fragment received = hers.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().findFragmentByTag("1");
        PullToRefreshListView herList = (PullToRefreshListView) received.getView().findViewById(R.id.lv_content);
        ListView sent = herList.getRefreshableView();
        waitUntil(() -> sent.getAdapter().getCount() > 1);
        assertEquals(2, sent.getAdapter().getCount()); // the list's header and the report
        assertEquals("Li Lei " + DailogUtils.turnTimeFormat(LocalDate.now().toString()) + "日报",
                ((TextView) sent.getAdapter().getView(1, null, sent).findViewById(R.id.tv_content)).getText().toString());
        int opened = server.requestsTo("api/report/report_detail").size();
        tapRow(sent, 1);
        OfficeTab.started(hers, DayWorkStatementDetailsActivity_receive.class);
        waitUntil(() -> server.requestsTo("api/report/report_detail").size() > opened);
        assertEquals(kept.getString("report_id"), server.requestsTo("api/report/report_detail").get(opened).info.getString("report_id"));
        awaitRequest("api/report/report_set_read");
        assertEquals("1", kept.getString("type")); // read, still sent

        // she deletes it from her list: gone from her list, kept for its author
        sent.getOnItemLongClickListener().onItemLongClick(sent, null, 1, 0);
        received.getChildFragmentManager().executePendingTransactions(); // the dialog of choices shown
        Dialog choices = ((DialogFragment) received.getChildFragmentManager().findFragmentByTag("remind_dialog")).getDialog();
        ListView items = (ListView) ((ViewGroup) choices.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("删除", items.getAdapter().getItem(items.getCount() - 1));
        tapRow(items, items.getCount() - 1);
        waitUntil(() -> sent.getAdapter().getCount() == 1); // the row dropped once the server answered
        assertEquals(1, sent.getAdapter().getCount());
        assertEquals("1", server.requestsTo("api/report/report_delete").get(0).info.getString("tab"));
        assertTrue(server.store.records("report").contains(kept)); // kept for its author
        int shown = server.requestsTo("api/report/report_my").size();
        pull(herList, false);
        waitUntil(() -> server.requestsTo("api/report/report_my").size() > shown && !herList.isRefreshing());
        assertEquals(1, sent.getAdapter().getCount()); // the list's header only
    }

    @Test
    public void leavingADailyWithOnlyTomorrowsPlanWrittenAsksWhatToDoWithIt() throws Exception {
        WorkStatementActivity reports = OfficeTab.tap(signIn(), R.id.plug_4_Layout_3, WorkStatementActivity.class);
        awaitRequest("api/report/index");
        tap(reports.findViewById(R.id.ib_write_report));
        AddDailyActivity daily = OfficeTab.started(reports, AddDailyActivity.class);
        ((EditText) daily.findViewById(R.id.llyout_nextday_contain).findViewById(R.id.et_next_day_work)).setText("Visit the supplier");
        tap(daily.findViewById(R.id.ib_back));
        assertFalse("the written plan was dropped", daily.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_draft)); // offered
    }

    @Test
    public void aMonthlyWithAnItemOverTheLimitIsNotSent() throws Exception {
        WorkStatementActivity reports = OfficeTab.tap(signIn(), R.id.plug_4_Layout_3, WorkStatementActivity.class);
        awaitRequest("api/report/index");
        AddMonthlyActivity monthly = ReceivedReportTest.writeMonthly(reports);
        ((EditText) monthly.findViewById(R.id.llayout_daily_contain).findViewById(R.id.et_today_work))
                .setText("Opened two stores. ".repeat(60)); // 1140 characters, over the 1000 allowed
        ((EditText) monthly.findViewById(R.id.llyout_nextday_contain).findViewById(R.id.et_next_day_work)).setText("Open a third");
        tap(monthly.findViewById(R.id.iv_add_new_reader));
        OfficeTab.pickMember(monthly, 8);
        tap(monthly.findViewById(R.id.ib_submit));
        idle(5);
        assertEquals("本月工作 第 1 项 工作内容超过1000字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestsTo("api/report/report_add").size()); // not sent without it
        assertFalse(monthly.isFinishing());
    }

    @Test
    public void theReportsScreenTurnedStillSwitchesToWeeklyReports() throws Exception {
        HomeActivity li = signIn();
        tap(OfficeTab.show(li).getView().findViewById(R.id.plug_4_Layout_3));
        ActivityController<WorkStatementActivity> shown = Robolectric.buildActivity(WorkStatementActivity.class,
                shadowOf(li).getNextStartedActivity()).setup();
        awaitRequest("api/report/index");
        shown.recreate(); // turned: the screen is made again from its saved state
        idle(2);
        WorkStatementActivity reports = shown.get();
        tap(reports.findViewById(R.id.llyout_switch_popwindow));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 1); // 工作周报
        idle();
        assertEquals("周报", ((TextView) reports.findViewById(R.id.all_statement_title)).getText().toString());
        assertTrue(reports.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    /** The words shown beside a report item's add and delete controls, in a row. */
    private static String controlWords(View item) {
        ViewGroup bar = (ViewGroup) item.findViewById(R.id.iv_add_today_work).getParent();
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && bar.getChildAt(i).isShown()) {
                words.append(((TextView) bar.getChildAt(i)).getText());
            }
        }
        return words.toString();
    }

    /** A finger's pull on the list, up at its end for the next page or down at its top to load it again. */
    private static void pull(PullToRefreshListView list, boolean up) {
        long t = SystemClock.uptimeMillis();
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 210}, {MotionEvent.ACTION_UP, 300}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 10, up ? 310 - move[1] : move[1], 0));
        }
    }

    /** "My reports" loaded again, as the screens that change reports announce it; its list of one report. */
    private ListView mine(WorkStatementActivity reports) throws InterruptedException {
        int listed = server.requestsTo("api/report/index").size();
        reports.sendBroadcast(new Intent("net.update_day_mine"));
        ListView rows = ((PullToRefreshListView) reports.findViewById(R.id.lv_content)).getRefreshableView();
        awaitRequest("api/report/index", listed + 1, () -> rows.getAdapter().getCount() == 2); // emptied, then its answer listed
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the report
        return rows;
    }
}
