package cn.com.pelrovio.projectk.act.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.crm.CrmBTest;
import cn.com.pelrovio.projectk.act.email2.EmailAddActivity;
import cn.com.pelrovio.projectk.act.email2.EmailDetailActivity;
import cn.com.pelrovio.projectk.act.email2.EmailHomeListActivity;
import cn.com.pelrovio.projectk.act.email2.EmailJobsTest;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingCreateTest;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MyMeetingActivity;
import cn.com.pelrovio.projectk.act.news.NewsCreateNewActivity;
import cn.com.pelrovio.projectk.act.news.NewsListActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.work_statement.ReceivedReportTest;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/**
 * Other apps tell the members they concern: what Li does for Wang (a meeting, a mail, a notice, news, a daily report, a
 * customer handed to her) reaches her 消息 tab, a row for each app, and each message opens what it tells of; her comment
 * on the report reaches Li.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessagesTest extends ServerTestBase {

    private static final String WANG = "wang@example.com";

    @Test
    public void whatLiDoesForWangReachesHerMessageTabAndOpens() throws Exception {
        HomeActivity li = signIn();
        JSONObject meeting = inviteWangToAMeeting(li, "Sprint review");
        JSONObject mail = mailWang(li, "Quarter plan");
        JSONObject notice = publishNotice(li, "Fire drill", "Meet at the gate");
        JSONObject news = publishNews(li, "Picnic", "Saturday at noon");
        ReceivedReportTest reports = sharing(new ReceivedReportTest());
        reports.sendDailyToWang(li);
        CrmBTest crm = sharing(new CrmBTest());
        crm.handTheDataFilesCustomerToWang(li);
        // the one who acted is told nothing: Li keeps the data file's one message
        assertEquals(1, server.store.records("message", m -> m.optString("receive_id").equals("7")).size());

        HomeActivity wang = signIn(WANG, PASSWORD);
        ListView tab = HomeTest.messages(wang);
        waitUntil(() -> tab.getAdapter().getCount() == 6);
        assertEquals("Li Lei邀请您参加会议“Sprint review”", row(wang, 14, "会议"));
        assertEquals("Li Lei: Quarter plan", row(wang, 6, "邮件"));
        assertEquals("Meet at the gate", row(wang, 1, "公告"));
        assertEquals("Saturday at noon", row(wang, 34, "企业新闻"));
        assertEquals("你被Li Lei设置为Harbour Cafe的负责人", row(wang, 32, "CRM"));
        assertEquals(server.store.records("report").get(0).getString("report_date"), row(wang, 10, "工作报告")); // its day
        assertEquals(6, tab.getAdapter().getCount()); // and no other

        opensTheMeeting(wang, meeting);
        opensTheMail(wang, mail);
        opensTheNotice(wang, notice);
        opensTheNews(wang, news);
        reports.comment(reports.wangIsToldOfTheDaily(wang));
        crm.wangIsToldOfTheCustomer(wang, "Harbour Cafe", "Harbour Cafe Ltd");
        reports.liIsToldOfTheComment(signIn());
    }

    // ---- Li's steps

    /** Li calls a meeting from the office tab with Wang invited (he hosts it); the meeting kept. */
    private JSONObject inviteWangToAMeeting(HomeActivity li, String title) throws Exception {
        MyMeetingActivity meetings = OfficeTab.open(li, "会议", MyMeetingActivity.class);
        awaitRequest("api/meeting/index");
        sharing(new MeetingCreateTest()).create(meetings, title);
        return server.store.records("meeting").get(0);
    }

    /** Li mails Wang from the office tab's 站内信; his sent copy. */
    private JSONObject mailWang(HomeActivity li, String subject) throws Exception {
        EmailHomeListActivity folders = sharing(new EmailJobsTest()).openMail(li);
        tap(folders.findViewById(R.id.email_home_title_right));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 0); // 写邮件
        EmailAddActivity add = Robolectric.buildActivity(EmailAddActivity.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        tap(add.findViewById(R.id.email_add_send_add_iv));
        Intent picker = shadowOf(add).getNextStartedActivity();
        ArrayList<Member_id_info> picked = new ArrayList<>();
        picked.add(IMDbHelper.loadMemberById("8"));
        shadowOf(add).receiveResult(picker, 9, new Intent().putParcelableArrayListExtra("members", picked));
        idle(3);
        ((EditText) add.findViewById(R.id.email_add_title_ed)).setText(subject);
        ((EditText) add.findViewById(R.id.email_add_content_td)).setText("See you on Monday.");
        tap(add.findViewById(R.id.title_right));
        waitUntil(add::isFinishing);
        return server.store.records("micromail", m -> m.optString("box").equals("sent")).get(0);
    }

    /** Li publishes a notice from the office tab's notice row; the notice kept. */
    private JSONObject publishNotice(HomeActivity li, String title, String content) throws Exception {
        NoticeActivity list = OfficeTab.tap(li, R.id.plug_notice_layout, NoticeActivity.class);
        awaitRequest("api/announce/get_list");
        publish(list, NoticeCreateNewActivity.class, title, content);
        return server.store.records("announce", r -> true).get(0);
    }

    /** Li publishes news from the office tab's 企业新闻; the news kept. */
    private JSONObject publishNews(HomeActivity li, String title, String content) throws Exception {
        NewsListActivity list = OfficeTab.open(li, "企业新闻", NewsListActivity.class);
        awaitRequest("api/news/index");
        publish(list, NewsCreateNewActivity.class, title, content);
        return server.store.records("news").get(0);
    }

    /** A list's 发布 (its title bar's right button): the form that it opens filled with the title and content, and sent. */
    private static void publish(Activity list, Class<? extends Activity> form, String title, String content) throws Exception {
        tap(list.findViewById(R.id.title_right));
        Activity create = OfficeTab.started(list, form);
        ((EditText) create.findViewById(R.id.notice_title_et)).setText(title);
        ((EditText) create.findViewById(R.id.notice_content_et)).setText(content);
        tap(create.findViewById(R.id.title_right));
        waitUntil(create::isFinishing);
    }

    // ---- Wang's 消息 tab

    /** The 消息 tab's row of the app: its name checked; the last message's text that it shows. */
    private static String row(HomeActivity home, int appId, String name) throws InterruptedException {
        ListView tab = HomeTest.messages(home);
        View row = tab.getAdapter().getView(position(tab, appId), null, tab);
        assertEquals(name, ((TextView) row.findViewById(R.id.txt_primary)).getText().toString());
        return ((TextView) row.findViewById(R.id.txt_content)).getText().toString();
    }

    private static int position(ListView tab, int appId) {
        for (int i = 0; i < tab.getAdapter().getCount(); i++) {
            if (String.valueOf(appId).equals(((ImMessageItem) tab.getAdapter().getItem(i)).getToId())) {
                return i;
            }
        }
        throw new AssertionError("no row of app " + appId);
    }

    /**
     * The 消息 tab's row of the app tapped, its unread messages shown and the first tapped: the row's title and text checked
     * (title, then text); the screen that the message opens, set up.
     */
    private <T extends Activity> T openMessage(HomeActivity home, int appId, String title, String text, Class<T> screen)
            throws InterruptedException {
        ListView rows = HomeTest.unread(home, String.valueOf(appId));
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(title, ((TextView) row.findViewById(R.id.txt_primary)).getText().toString());
        assertEquals(text, ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        tapRow(rows, 0);
        return OfficeTab.started((Activity) rows.getContext(), screen);
    }

    /** 会议提醒 opens the meeting's detail with the reply buttons 参加 / 待定 / 不参加. */
    private void opensTheMeeting(HomeActivity wang, JSONObject meeting) throws Exception {
        MeetingDetailActivity detail = openMessage(wang, 14, "会议提醒", "“Sprint review”\n时间: " + meeting.getString("start_time")
                + "\n主持人: Li Lei\n方式: 现场会议\n地点: Room A", MeetingDetailActivity.class);
        AppServer.Request opened = awaitRequest("api/meeting/meeting_info", 1, () -> detail.findViewById(R.id.pub_progress).getVisibility() == View.GONE);
        assertEquals(meeting.getString("id"), opened.info.getString("meeting_id"));
        assertTrue(detail.findViewById(R.id.bottom_statues_join_layout).isShown());
        for (int id : new int[] {R.id.join_layout, R.id.ndetermined_layout, R.id.not_join_layout}) {
            assertTrue(detail.findViewById(id).isShown());
        }
        assertEquals("参加 待定 不参加", ((TextView) detail.findViewById(R.id.join_layout)).getText() + " "
                + ((TextView) detail.findViewById(R.id.ndetermined_layout)).getText() + " "
                + ((TextView) detail.findViewById(R.id.not_join_layout)).getText());
    }

    /** 新邮件通知 opens Wang's own copy of the mail. */
    private void opensTheMail(HomeActivity wang, JSONObject sent) throws Exception {
        JSONObject copy = server.store.records("micromail", m -> m.optString("owner_id").equals("8")).get(0);
        JSONObject told = server.store.records("message", m -> m.optInt("app_id") == 6).get(0).getJSONObject("message");
        EmailDetailActivity detail = openMessage(wang, 6, "新邮件通知", "发件人: Li Lei\n主题: Quarter plan\n时间: " + told.getString("send_time"),
                EmailDetailActivity.class);
        assertEquals(copy.getString("micromail_id"), detail.getIntent().getStringExtra("micromail_id"));
        waitUntil(() -> sent.optString("subject").equals(((TextView) detail.findViewById(R.id.email_detail_title_tv)).getText().toString()));
        assertEquals("Quarter plan", ((TextView) detail.findViewById(R.id.email_detail_title_tv)).getText().toString());
        assertEquals("Li Lei", ((TextView) detail.findViewById(R.id.email_detail_not_show_detail_sender_tv)).getText().toString());
    }

    /** 新公告通知 opens the notice. */
    private void opensTheNotice(HomeActivity wang, JSONObject notice) throws Exception {
        opensPublished(openMessage(wang, 1, "新公告通知", "Fire drill\nMeet at the gate", NoticeCreateNewActivity.class),
                "announce_id", notice, "Fire drill");
    }

    /** 新新闻通知 opens the news. */
    private void opensTheNews(HomeActivity wang, JSONObject news) throws Exception {
        opensPublished(openMessage(wang, 34, "新新闻通知", "Picnic\nSaturday at noon", NewsCreateNewActivity.class),
                "news_id", news, "Picnic");
    }

    /** The notice's or news' screen opened by its message: for the record (its id under the key), showing its title. */
    private static void opensPublished(Activity read, String key, JSONObject record, String title) throws Exception {
        assertEquals(record.getString(key), read.getIntent().getStringExtra(key));
        TextView shown = read.findViewById(R.id.notice_title_et);
        waitUntil(() -> shown.getText().length() > 0);
        assertEquals(title, shown.getText().toString());
    }
}
