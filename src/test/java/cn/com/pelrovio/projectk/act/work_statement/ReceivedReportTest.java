package cn.com.pelrovio.projectk.act.work_statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.act.work_statement.activity.AddDailyActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.AddMonthlyActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.DayWorkStatementDetailsActivity_receive;
import cn.com.pelrovio.projectk.act.work_statement.activity.EditCommentActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.MonthWorkStatementDetailsActivity_mine;
import cn.com.pelrovio.projectk.act.work_statement.activity.WorkStatementActivity;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Reports as their readers and authors read them: a received report's work rows read whole and its reader's comment
 * counted; a monthly report named by the year and month it was written for. Its steps for the app messages (a report
 * and a comment told) serve AppMessagesTest.
 */
public class ReceivedReportTest extends ServerTestBase {

    /** Li writes a daily report from the office tab and sends it to Wang Fang. */
    public void sendDailyToWang(HomeActivity li) throws Exception {
        WorkStatementActivity reports = OfficeTab.tap(li, R.id.plug_4_Layout_3, WorkStatementActivity.class);
        awaitRequest("api/report/index");
        tap(reports.findViewById(R.id.ib_write_report));
        AddDailyActivity daily = OfficeTab.started(reports, AddDailyActivity.class);
        ((EditText) daily.findViewById(R.id.llayout_daily_contain).findViewById(R.id.et_today_work)).setText("Met the supplier");
        tap(daily.findViewById(R.id.iv_add_new_reader));
        OfficeTab.pickMember(daily, 8);
        tap(daily.findViewById(R.id.ib_submit));
        waitUntil(daily::isFinishing);
    }

    /** Wang Fang's 消息 tab tells her of Li's daily report; the message opens it, shown. */
    public ActivityController<DayWorkStatementDetailsActivity_receive> wangIsToldOfTheDaily(HomeActivity wang) throws Exception {
        JSONObject kept = server.store.records("report", r -> true).get(0);
        ChattingTest.connectIm(); // the app messages come by the IM service
        ListView told = HomeTest.unread(wang, "10"); // 工作报告
        assertEquals("Li Lei " + kept.getString("report_date") + "的日报", OfficeTab.text(told, 0, R.id.txt_content));
        Intent open = opened(told, 0, DayWorkStatementDetailsActivity_receive.class);
        assertEquals(kept.getString("id"), open.getStringExtra("report_id"));
        return show(open);
    }

    /** The received report shown, then resumed (its request): as on a phone, the page is laid out before its answer comes in. */
    private ActivityController<DayWorkStatementDetailsActivity_receive> show(Intent open) throws Exception {
        ActivityController<DayWorkStatementDetailsActivity_receive> shown = Robolectric.buildActivity(DayWorkStatementDetailsActivity_receive.class, open)
                .create().start().postCreate(null).visible().resume();
        awaitRequest("api/report/report_comment_list");
        return shown;
    }

    /** Wang Fang comments on the shown report; back on it, her comment is counted. */
    public void comment(ActivityController<DayWorkStatementDetailsActivity_receive> shown) throws Exception {
        DayWorkStatementDetailsActivity_receive detail = shown.get();
        tap(detail.findViewById(R.id.iv_go));
        EditCommentActivity comment = OfficeTab.started(detail, EditCommentActivity.class);
        ((EditText) comment.findViewById(R.id.et_edit_comment)).setText("Noted");
        tap(comment.findViewById(R.id.ib_submit));
        waitUntil(comment::isFinishing);
        shown.pause().stop().restart().start().resume();
        awaitRequest("api/report/report_detail", 2, () -> detail.findViewById(R.id.mlv_comment) != null
                && ((ListView) detail.findViewById(R.id.mlv_comment)).getCount() == 1);
        assertEquals("Noted", server.store.records("report/comment").get(0).getString("content"));
        assertEquals("评论 (1)", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    /** Li's 工作报告 list reads Wang Fang's comment on his daily report; the message opens his report. */
    public void liIsToldOfTheComment(HomeActivity li) throws Exception {
        ChattingTest.connectIm();
        ListView his = HomeTest.unread(li, "10");
        assertEquals("Wang Fang评论了您的日报", OfficeTab.text(his, 0, R.id.txt_content));
        assertEquals(server.store.records("report", r -> true).get(0).getString("id"),
                opened(his, 0, DayWorkStatementDetailsActivity_mine.class).getStringExtra("report_id"));
    }

    @Test
    public void aReceivedReportReadsWholeAndCountsItsReadersComment() throws Exception {
        sendDailyToWang(signIn());

        // Wang Fang, its reader, opens it from the daily reports sent to her
        WorkStatementActivity hers = OfficeTab.tap(signIn("wang@example.com", PASSWORD), R.id.plug_4_Layout_3, WorkStatementActivity.class);
        awaitRequest("api/report/index");
        tap(hers.findViewById(R.id.rb_receive_statement));
        awaitRequest("api/report/report_my");
        Fragment received = hers.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().findFragmentByTag("1");
        ListView sent = ((PullToRefreshListView) received.getView().findViewById(R.id.lv_content)).getRefreshableView();
        waitUntil(() -> sent.getAdapter().getCount() > 1);
        tapRow(sent, 1);
        Intent open = shadowOf(hers).getNextStartedActivity();
        assertEquals(DayWorkStatementDetailsActivity_receive.class.getName(), open.getComponent().getClassName());
        ActivityController<DayWorkStatementDetailsActivity_receive> shown = show(open);
        DayWorkStatementDetailsActivity_receive detail = shown.get();
        assertEquals("Wang Fang", ((TextView) detail.findViewById(R.id.wwv_report_sendto).findViewById(R.id.tv_report_new_sender)).getText().toString()); // named at once
        LinearLayout works = (LinearLayout) detail.findViewById(R.id.llyout_today_work);
        View row = works.getChildAt(0);
        assertEquals("1、Met the supplier", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(works.getWidth() - works.getPaddingLeft() - works.getPaddingRight(), row.getWidth()); // across the report, read whole
        assertEquals("评论 (0)", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());

        comment(shown);
    }

    /** Taps a row of an app's messages: the screen that it starts (of that class), as an intent. */
    public static Intent opened(ListView messages, int row, Class<?> screen) {
        tapRow(messages, row);
        Intent next = shadowOf((android.app.Activity) messages.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The reports screen switched to 工作月报 from its title's list, and its write button tapped: the monthly form. */
    public static AddMonthlyActivity writeMonthly(WorkStatementActivity reports) {
        tap(reports.findViewById(R.id.llyout_switch_popwindow));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 2); // 工作月报
        tap(reports.findViewById(R.id.ib_write_report));
        return OfficeTab.started(reports, AddMonthlyActivity.class);
    }

    @Test
    public void aMonthlyReportIsNamedByItsYearAndMonth() throws Exception {
        WorkStatementActivity reports = OfficeTab.tap(signIn(), R.id.plug_4_Layout_3, WorkStatementActivity.class);
        awaitRequest("api/report/index");
        AddMonthlyActivity monthly = writeMonthly(reports);
        String[] month = ((TextView) monthly.findViewById(R.id.tv_date)).getText().toString().split("-"); // the month it is for
        ((EditText) monthly.findViewById(R.id.llayout_daily_contain).findViewById(R.id.et_today_work)).setText("Opened two stores");
        tap(monthly.findViewById(R.id.iv_add_new_reader));
        OfficeTab.pickMember(monthly, 8);
        int listed = server.requestsTo("api/report/index").size();
        tap(monthly.findViewById(R.id.ib_submit));
        waitUntil(monthly::isFinishing);
        assertEquals(month[0], server.store.records("report").get(0).getString("start_date"));

        // listed among his monthly reports, and opened
        Fragment mine = reports.getSupportFragmentManager().findFragmentByTag("2").getChildFragmentManager().findFragmentByTag("0");
        ListView rows = ((PullToRefreshListView) mine.getView().findViewById(R.id.lv_content)).getRefreshableView();
        awaitRequest("api/report/index", listed + 1, () -> rows.getAdapter().getCount() == 2);
        assertEquals(month[0] + "年" + Integer.parseInt(month[1]) + "月月报",
                ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_content)).getText().toString());
        tapRow(rows, 1);
        MonthWorkStatementDetailsActivity_mine detail = OfficeTab.started(reports, MonthWorkStatementDetailsActivity_mine.class);
        awaitRequest("api/report/report_comment_list");
        assertEquals("Li Lei " + month[0] + "." + month[1] + "工作月报", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }
}
