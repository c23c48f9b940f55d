/*
 * Robolectric tests for the CRM tab and the screens reached from it: reminders, the sales board
 * and targets, sales dynamics, visits with check-in, visit records and the voice recorder. Each
 * test signs in or opens a tile through the base class's helpers, then follows the started intents
 * from screen to screen. The results are checked against the test server's store and request log,
 * not only the screen text. @Config installs DeviceVisualizer for every test of the class.
 * remindNow and toldOnceOfTheReminder are public, so a reminder's set-up and its later check can
 * be called from a flow with two sign-ins.
 */
package cn.com.pelrovio.projectk.act.crm;

import cn.com.pelrovio.projectk.act.small_talk.SmallTalkJobsTest;
import cn.com.pelrovio.projectk.OfficeTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationSetting;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import cn.com.pelrovio.projectk.act.crm.board.CRMBoardActivity;
import cn.com.pelrovio.projectk.act.crm.board.CRMBoardDailyFragment;
import cn.com.pelrovio.projectk.act.clock.ClockConfirmDialog;
import cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinRecordActivity;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CRMClientRecordBean;
import cn.com.pelrovio.projectk.act.crm.checkin.fragment.CRMCheckinRecordListFragment;
import cn.com.pelrovio.projectk.act.crm.dynamic.CrmDynomicActivity;
import cn.com.pelrovio.projectk.act.crm.homepage.CRMFragment;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeAddActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeDetailActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeTypeChooseActivity;
import cn.com.pelrovio.projectk.act.crm.voice_recorder.RecordService;
import cn.com.pelrovio.projectk.act.crm.voice_recorder.VideoPlayActivity;
import cn.com.pelrovio.projectk.act.crm.voice_recorder.VideoRecorderBean;
import cn.com.pelrovio.projectk.act.crm.voice_recorder.VideoRecorderRecordActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.HorizontalListView;
import cn.com.pelrovio.projectk.act.small_talk.LabelBean;
import cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** CRM home on home's CRM tab, its board, reminders (told when due), visit records and voice recorder (crm-a), from sign-in. */
@Config(shadows = CrmATest.DeviceVisualizer.class)
public class CrmATest extends CrmTestBase {

    /** The device's audio visualizer, with the capture sizes that Robolectric's leaves unanswered (native). */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        /**
         * Only the capture size range is answered, as 128 to 1024. The player screen's Visualizer
         * is seen to be released when the player is destroyed.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[] {128, 1024};
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theCrmHomeAddsAReminderThatItListsOpensEditsAndDeletes() throws Exception {
        HomeActivity home = signIn();
        CRMFragment crm = crmTab(home);
        View view = crm.getView();
        // the member is the company's admin: the server gives role 3, the company's board and all tiles
        assertEquals("本月销售目标（全公司）", text(view, R.id.taget_tv));
        // The admin role is expected to show at least nine tiles, so the check uses ">=" and does
        // not pin the count.
        assertTrue(((GridView) view.findViewById(R.id.crm_gv)).getAdapter().getCount() >= 9);

        tap(view.findViewById(R.id.new_notice_tv));
        NoticeAddActivity form = Robolectric.buildActivity(NoticeAddActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Saving with no content shows the toast and keeps the form open.
        tap(form.Ibt_TitleR);
        assertEquals("提醒内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.notice_add_ed)).setText("Call Acme back");
        ((TextView) form.findViewById(R.id.notice_add_notice_time_tv)).setText("2099-12-20 09:30");
        // The time is typed straight into its field, not picked, so a fixed far-off date is used.
        save(form);
        assertTrue(form.isFinishing());
        // No CRM message (app_id 32) has been stored, because the reminder's time lies in the
        // future.
        assertTrue(server.store.records("message", m -> m.optInt("app_id") == 32).isEmpty()); // its time has not come

        List<JSONObject> kept = server.store.records("salescrm/remind");
        assertEquals(1, kept.size());
        assertEquals("Call Acme back", kept.get(0).getString("title"));
        assertEquals("7", kept.get(0).getString("member_id"));

        // the CRM home reloads its list, whose row opens the reminder's detail
        ListView list = (ListView) view.findViewById(R.id.notice_lv);
        // The CRM home reloads its list asynchronously after the save, so the test polls until it
        // has the row.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        awaitRequest("api/salescrm/remind/detail");
        // The detail request must carry the id of the stored reminder, which ties the row tapped
        // to the record.
        assertEquals(kept.get(0).getString("remind_id"), server.requestsTo("api/salescrm/remind/detail").get(0).info.getString("remind_id"));
        assertEquals("Call Acme back", text(detail.getWindow().getDecorView(), R.id.context_tv));
        assertEquals("准时提醒", text(detail.getWindow().getDecorView(), R.id.category_tv));
        // Opening the detail sends set_read, after which the stored reminder is read "1".
        awaitRequest("api/salescrm/remind/set_read");
        assertEquals("1", kept.get(0).getString("is_read"));

        // its menu edits it (the form comes filled) and, opened again from the reloaded list, deletes it
        menu(detail, R.id.title_right, 0);
        // Menu item 0 of the detail opens the form again, already filled, so only the content is
        // changed and the kind is not chosen again.
        NoticeAddActivity edit = Robolectric.buildActivity(NoticeAddActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.notice_add_ed)).setText("Call Acme at ten");
        tap(edit.Ibt_TitleR);
        // The poll waits for the reloaded row to end with the new text, because the old row is
        // still there while the reload runs.
        waitUntil(() -> list.getAdapter().getCount() == 1 && text(list.getAdapter().getView(0, null, list), R.id.content_tv).endsWith("at ten"));
        assertEquals("【准时提醒】Call Acme at ten", text(list.getAdapter().getView(0, null, list), R.id.content_tv));
        // One record with an unchanged time means the edit updated the reminder and added none.
        assertEquals(1, server.store.records("salescrm/remind").size());
        assertEquals("2099-12-20 09:30", kept.get(0).getString("remind_time"));
        tapRow(list, 0);
        NoticeDetailActivity again = Robolectric.buildActivity(NoticeDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(again.getWindow().getDecorView(), R.id.context_tv).equals("Call Acme at ten"));
        // Menu item 1 deletes the reminder; the detail finishes after the delete request.
        menu(again, R.id.title_right, 1);
        awaitRequest("api/salescrm/remind/delete_remind");
        assertTrue(server.store.records("salescrm/remind").isEmpty());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aReminderDeletedFromTheRemindersScreenLeavesItsListAndTheCrmHomes() throws Exception {
        HomeActivity home = signIn();
        View view = crmTab(home).getView();
        tap(view.findViewById(R.id.new_notice_tv));
        NoticeAddActivity form = Robolectric.buildActivity(NoticeAddActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.notice_add_ed)).setText("Call Acme back");
        ((TextView) form.findViewById(R.id.notice_add_notice_time_tv)).setText("2099-12-20 09:30");
        save(form);
        ListView crmList = (ListView) view.findViewById(R.id.notice_lv);
        waitUntil(() -> crmList.getAdapter().getCount() == 1);

        // 提醒 in the title opens the reminders, whose first tab (to come) lists it; opened, its menu deletes it
        tap(view.findViewById(R.id.titleView).findViewById(1));
        // open with an intent, here from the base class, builds whatever screen the title's
        // reminders button started.
        Activity reminders = open(shadowOf(home).getNextStartedActivity());
        ListView tab = ((PullToRefreshListView) reminders.findViewById(R.id.list)).getRefreshableView();
        tapFirstRow(tab);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                shadowOf(reminders).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.context_tv).equals("Call Acme back"));
        menu(detail, R.id.title_right, 1);
        awaitRequest("api/salescrm/remind/delete_remind");
        assertTrue(server.store.records("salescrm/remind").isEmpty());
        // An empty pull list still counts its headers and footers, so emptiness is checked as a
        // count equal to those two alone.
        waitUntil(() -> tab.getCount() == tab.getHeaderViewsCount() + tab.getFooterViewsCount()
                && crmList.getAdapter().getCount() == 0);
        assertEquals(tab.getHeaderViewsCount() + tab.getFooterViewsCount(), tab.getCount());
        assertEquals(0, crmList.getAdapter().getCount());
    }

    /** A reminder's form, its kind chosen (the first, 准时提醒), saved. */
    private void save(NoticeAddActivity form) throws Exception {
        // The kind is chosen on a screen started for a result, so the started intent is taken from
        // the for-result queue.
        tap(form.findViewById(R.id.notice_add_notice_type_rl));
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        NoticeTypeChooseActivity types = Robolectric.buildActivity(NoticeTypeChooseActivity.class, started).setup().get();
        // The kinds arrive by remind/config, so the chooser is confirmed only after it has loaded
        // them.
        awaitRequest("api/salescrm/remind/config");
        tap(types.Ibt_TitleR);
        // The chooser is finished back into the form before the form's save, so the kind is set
        // when save_do goes out.
        OfficeTab.finish(form, types);
        tap(form.Ibt_TitleR);
        // The count 1 and form::isFinishing are passed to awaitRequest, and callers then expect
        // the form to be finishing.
        awaitRequest("api/salescrm/remind/save_do", 1, form::isFinishing);
    }

    /** The member sets a reminder (准时提醒) for this very minute, the time that the form's picker opens at, from the CRM tab. */
    public void remindNow(HomeActivity home, String title) throws Exception {
        // The time picker's OK is tapped without moving it, so the reminder's time is the minute
        // at which the picker opened.
        tap(crmTab(home).getView().findViewById(R.id.new_notice_tv));
        NoticeAddActivity form = Robolectric.buildActivity(NoticeAddActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.notice_add_ed)).setText(title);
        tap(form.findViewById(R.id.notice_add_notice_time_rl));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK));
        // idle(3) runs the picker's pending work before the kind is chosen and the reminder saved.
        idle(3);
        save(form);
    }

    /** The reminder whose time has come is on its owner's 消息 tab, once (however many requests arrived since). */
    public void toldOnceOfTheReminder(HomeActivity owner, String title) throws Exception {
        // App messages reach the tab through the IM connection, so it is connected before the
        // unread list is read.
        ChattingTest.connectIm(); // the app messages come by the IM service
        ListView told = HomeTest.unread(owner, "32"); // CRM
        assertEquals(1, told.getAdapter().getCount());
        assertEquals("准时提醒:" + title, OfficeTab.text(told, 0, R.id.txt_content));
        // Exactly one stored message with app_id 32 and type_id 9 shows that the reminder was told
        // once, however many times it was checked.
        assertEquals(1, server.store.records("message", m -> m.optInt("app_id") == 32 && m.optInt("type_id") == 9).size());
    }

    @Test
    public void aReminderWhoseTimeHasComeReachesItsOwnersMessageTabOnce() throws Exception {
        remindNow(signIn(), "Call Acme now");
        // Signing in again makes further requests while the reminder is due; the check still
        // expects one message.
        toldOnceOfTheReminder(signIn(), "Call Acme now"); // signed in again: the requests meanwhile check it once more
    }

    @Test
    public void aMonthsSalesTargetSetOnTheBoardShowsOnTheCrmHomeAndTheBoardByMember() throws Exception {
        HomeActivity home = signIn();
        CRMFragment crm = crmTab(home);
        View view = crm.getView();
        // Before any target the board reads ¥ 0.00万.
        assertEquals("¥ 0.00万", text(view, R.id.bymb_tv));
        tap(view.findViewById(R.id.more_layout));
        Activity board = open(shadowOf(home).getNextStartedActivity());
        tap(board.findViewById(R.id.img_right1));
        FragmentActivity settings = (FragmentActivity) open(shadowOf(board).getNextStartedActivity());
        awaitRequest("api/salescrm/salescrm_target/index");
        // The month's wrapper is found by resource name: in March the month value 3 gives
        // "month_3_wrapper".
        int month = LocalDate.now().getMonthValue();
        tap(settings.findViewById(settings.getResources().getIdentifier("month_" + month + "_wrapper", "id", settings.getPackageName())));
        idle();
        // The target's dialog is a fragment tagged "target"; confirming it empty shows the toast
        // and keeps it open.
        ConfirmDialog dialog = (ConfirmDialog) settings.getSupportFragmentManager().findFragmentByTag("target");
        tap(dialog.getView().findViewById(R.id.btn_confirm));
        assertEquals("请填写销售目标", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getContentView().findViewById(R.id.edit_content)).setText("80000");
        tap(dialog.getView().findViewById(R.id.btn_confirm));
        tap(settings.findViewById(R.id.img_right1));
        awaitRequest("api/salescrm/salescrm_target/save");

        JSONObject target = server.store.records("salescrm/salescrm_target").get(0);
        assertEquals(String.valueOf(LocalDate.now().getYear()), target.getString("target_year"));
        // The month's column is "target_" plus the lower-cased English month name, so March is
        // stored under "target_march".
        assertEquals("80000", target.getString("target_" + LocalDate.now().getMonth().name().toLowerCase()));
        // the CRM home's pull-down reloads its board
        crm.onPullDownToRefresh(null);
        // The pull-down makes the second statistics/index request; the first came when the tab
        // loaded.
        waitUntil(() -> server.requestsTo("api/salescrm/statistics/index").size() == 2);
        // 80000 shows as 8.00 in units of 万 (10,000): 80000 / 10000 = 8.00.
        waitUntil(() -> text(view, R.id.bymb_tv).equals("¥ 8.00万"));
        assertEquals("¥ 8.00万", text(view, R.id.bymb_tv));

        // the board's target page (the whole company's year) reloads with it; its member picker offers the juniors
        waitUntil(() -> text(board.getWindow().getDecorView(), R.id.txt_target_money).equals("目标 ¥80000.0"));
        // The board's page shows the target and the year's payments back as unformatted doubles,
        // with no 万 unit.
        assertEquals("目标 ¥80000.0", text(board.getWindow().getDecorView(), R.id.txt_target_money));
        assertEquals("本年已回款 ¥0.0", text(board.getWindow().getDecorView(), R.id.txt_year_data));
        tap(board.findViewById(R.id.top_view_3));
        awaitRequest("api/salescrm/client/get_report_member_list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The member picker lists 全公司 first, then the members under the admin in the server's
        // order.
        assertEquals(java.util.Arrays.asList("全公司", "Li Lei", "Wang Fang", "Zhang Wei", "Zhao Min", "Chen Jie", "Sun Li"),
                java.util.Arrays.asList(((CRMBoardActivity) board).under_member_arr));
        // Wang Fang has no target of his own
        ListView members = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Row 2 of the popup is the third entry, Wang Fang, and the last graph_complete request
        // carries his member id 8.
        tapRow(members, 2);
        waitUntil(() -> text(board.getWindow().getDecorView(), R.id.txt_target_money).equals("目标 ¥0.0"));
        List<AppServer.Request> loads = server.requestsTo("api/salescrm/statistics/graph_complete");
        assertEquals("8", loads.get(loads.size() - 1).info.getString("member_id"));
    }

    @Test
    public void theSalesDynamicsListThePostMadeFromThemAndTheCrmHomeCountsIt() throws Exception {
        HomeActivity home = signIn();
        CRMFragment crm = crmTab(home);
        View view = crm.getView();
        tap(view.findViewById(R.id.sale_state_tv));
        // The dynamics screen loads by ichat/ichats; the work circle's post of the data file is
        // not among its rows.
        CrmDynomicActivity dynamics = (CrmDynomicActivity) open(shadowOf(home).getNextStartedActivity());
        ListView feed = ((PullToRefreshListView) dynamics.findViewById(R.id.public_listview)).getRefreshableView();
        awaitRequest("api/ichat/ichats");
        // the work circle's post of the data file is no sales dynamic
        assertTrue(SmallTalkJobsTest.posts(feed).isEmpty());

        tap(dynamics.Ibt_TitleR);
        NewSmallTaklActivity post = (NewSmallTaklActivity) open(shadowOf(dynamics).getNextStartedActivity());
        ((EditText) post.findViewById(R.id.eidttext)).setText("Met Harbour Cafe's buyer");
        // The send control has no id used here and is reached by position: the third child of the
        // first child of the content's root.
        ViewGroup root = (ViewGroup) ((ViewGroup) post.findViewById(android.R.id.content)).getChildAt(0);
        tap(((ViewGroup) root.getChildAt(0)).getChildAt(2));
        waitUntil(post::isFinishing);
        // The post at index 3 of the store's ichat records is the one just made, and it is flagged
        // is_crm "1".
        assertEquals("1", server.store.records("ichat").get(3).getString("is_crm"));
        waitUntil(() -> SmallTalkJobsTest.posts(feed).size() == 1);
        assertEquals("[Met Harbour Cafe's buyer]", SmallTalkJobsTest.posts(feed).toString());

        // the CRM home's board counts it, pulled down
        crm.onPullDownToRefresh(null);
        // After the pull-down, the board's sales-dynamics count reads "1".
        waitUntil(() -> text(view, R.id.xsdts_tv).equals("1"));
        assertEquals("1", text(view, R.id.xsdts_tv));
    }

    @Test
    public void theSalesDynamicsOfferTheCrmLabelsWhoseTapFiltersThem() throws Exception {
        HomeActivity home = signIn();
        tap(crmTab(home).getView().findViewById(R.id.sale_state_tv));
        CrmDynomicActivity dynamics = (CrmDynomicActivity) open(shadowOf(home).getNextStartedActivity());
        awaitRequest("api/ichat/tags");
        // the bar: 全部 and the data file's labels of sales dynamics (not the work circle's)
        HorizontalListView bar = dynamics.findViewById(R.id.horizon_listview);
        // The label bar is polled until it holds 全部 and the two sales labels.
        waitUntil(() -> bar.getAdapter().getCount() == 3);
        // The names are collected in adapter order, so the assertion also pins 全部 at position 0.
        assertEquals("[全部, 客户拜访, 商务洽谈]", java.util.stream.IntStream.range(0, bar.getAdapter().getCount())
                .mapToObj(i -> ((LabelBean) bar.getAdapter().getItem(i)).name).collect(java.util.stream.Collectors.toList()).toString());
        // a label's tap lists its dynamics; 全部 all of them again
        int loads = server.requestsTo("api/ichat/ichats").size();
        // Each tap adds one ichats request, so the count taken before the taps plus 1 and plus 2
        // selects the request for each tap. Label 1 filters by tag 101, and 全部 sends tag 0.
        tapRow(bar, 1);
        assertEquals(101, awaitRequest("api/ichat/ichats", loads + 1, () -> true).info.getInt("tag_id"));
        tapRow(bar, 0);
        assertEquals(0, awaitRequest("api/ichat/ichats", loads + 2, () -> true).info.getInt("tag_id"));
    }

    /** Confirms the place that the visit's map shows (where the device is) and sends the visit planned there (Menu tasting). */
    private void sendPlan(FragmentActivity visits, Activity map) throws Exception {
        // The map's confirm returns the place to the visit form, which then sends the plan with
        // its content by action/create.
        tap(map.findViewById(R.id.txt_confirm));
        OfficeTab.finish(visits, map);
        type(visits, R.id.edit_content, "Menu tasting");
        idle();
        tap(visits.findViewById(R.id.btn_next));
        awaitRequest("api/salescrm/visiting/action/create");
    }

    @Test
    public void aVisitAtACustomerIsPlannedCheckedInAndShownInTheVisitRecords() throws Exception {
        // Tile 9 is the visits screen.
        FragmentActivity visits = tile(9);
        idle();
        tap(visits.findViewById(R.id.btn_next));
        // Without a customer the form refuses to go on and shows the toast.
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        idle(); // ButterKnife's clicks are enabled again
        // the customer of the data file, from the search screen
        tap(visits.findViewById(R.id.choose_client_wrapper));
        // The customer search starts from the visits screen; its first row is the data file's
        // customer, Harbour Cafe.
        Intent search = shadowOf(visits).getNextStartedActivity();
        Activity customers = open(search);
        tapFirstRow(((PullToRefreshListView) customers.findViewById(R.id.listview)).getRefreshableView());
        OfficeTab.finish(visits, customers);
        awaitRequest("api/salescrm/client/get_client_info");
        assertEquals("Harbour Cafe", text(visits.getWindow().getDecorView(), R.id.txt_client_member));
        // the place where the device is, picked on the map
        tap(visits.findViewById(R.id.choose_location_wrapper));
        // The map screen is waited on until it has more than one place listed and its confirm is
        // enabled.
        Intent pick = shadowOf(visits).getNextStartedActivity();
        Activity map = open(pick);
        ListView places = map.findViewById(R.id.listview);
        waitUntil(() -> places.getCount() > 1 && map.findViewById(R.id.txt_confirm).isEnabled());
        sendPlan(visits, map);
        JSONObject action = server.store.records("salescrm/visiting/action").get(0);
        // The stored plan holds customer 601 and the address that LocationSetting gives for the
        // device.
        assertEquals("601", action.getString("client_id"));
        assertEquals(LocationSetting.address(), action.getString("address"));

        // a visit of today goes on to its check-in, at the device's fix
        FragmentActivity checkin = (FragmentActivity) open(shadowOf(visits).getNextStartedActivity());
        awaitRequest("api/salescrm/visiting/config/info");
        // the device's GPS is off: the app offers its settings, and locates anyway on "cancel"
        ConfirmDialog settings = (ConfirmDialog) checkin.getSupportFragmentManager().findFragmentByTag("edit_group_name");
        // Cancelling the settings dialog, tagged "edit_group_name", still locates: the address
        // field gains a distance.
        tap(settings.getView().findViewById(R.id.btn_cancel));
        waitUntil(() -> text(checkin.getWindow().getDecorView(), R.id.txt_location_address).contains("距离地点"));
        // The check-in is stored with type 1 and linked both ways, from the visit to the action
        // and from the action to the visit.
        tap(checkin.findViewById(R.id.bottom_checkin));
        awaitRequest("api/salescrm/visiting/checkin");
        assertEquals("签入成功", ShadowToast.getTextOfLatestToast());
        JSONObject visit = server.store.records("salescrm/visiting").get(0);
        assertEquals(action.getString("id"), visit.getString("action_id"));
        assertEquals("1", visit.getString("checkin_type"));
        assertEquals(visit.getString("id"), action.getString("checkin_id"));

        // checked in again from the visit list, over the first check-in
        ListView plans = visits.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CRMCheckinRecordListFragment)
                .findFirst().get().getView().findViewById(R.id.listview);
        // The plan list reloads after the check-in, so the poll waits for its one row to carry a
        // check-in id.
        waitUntil(() -> plans.getAdapter().getCount() == 1 && ((CRMClientRecordBean) plans.getAdapter().getItem(0)).getCheckin_id() > 0);
        tap(visits.findViewById(R.id.txt_record_list));
        // The pager's slide runs over frames, and the plans list is tapped only once it is on
        // screen.
        frames(visits.findViewById(R.id.viewpager)); // the pager slides to the plans
        tapRow(plans, 0);
        FragmentActivity again = (FragmentActivity) open(shadowOf(visits).getNextStartedActivity());
        tap(((ConfirmDialog) again.getSupportFragmentManager().findFragmentByTag("edit_group_name")).getView().findViewById(R.id.btn_cancel));
        waitUntil(() -> text(again.getWindow().getDecorView(), R.id.txt_location_address).contains("距离地点"));
        tap(again.findViewById(R.id.bottom_checkin));
        idle();
        // A second check-in asks to cover the first; the ClockConfirmDialog tagged "conver" is
        // confirmed.
        tap(((ClockConfirmDialog) again.getSupportFragmentManager().findFragmentByTag("conver")).getView().findViewById(R.id.btn_confirm));
        // The action's checkin_id no longer equals the first visit's id once the cover has been
        // handled.
        waitUntil(() -> !action.optString("checkin_id").equals(visit.optString("id")));
        // One stored visit with is_cover "1" means the cover replaced the check-in and added none.
        assertEquals(1, server.store.records("salescrm/visiting").size());
        assertEquals("1", server.store.records("salescrm/visiting").get(0).getString("is_cover"));

        // the CRM home's visit records: today's check-in at one customer
        tap(home.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.recod_tv));
        // The home's fragment tagged "2" is the CRM tab, and its record entry opens
        // CRMClientCheckinRecordActivity.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CRMClientCheckinRecordActivity.class.getName(), opened.getComponent().getClassName());
        Activity records = open(opened);
        awaitRequest("api/salescrm/visiting/statistics/month_report");
        // The month report is asked for the signed-in member, 7.
        assertEquals("7", server.requestsTo("api/salescrm/visiting/statistics/month_report").get(0).info.getString("member_id"));
        waitUntil(() -> text(records.getWindow().getDecorView(), R.id.txt_checkin_content).startsWith("您当天有"));
        assertTrue(text(records.getWindow().getDecorView(), R.id.txt_checkin_content).startsWith("您当天有1条签到记录,拜访了1个客户"));

        // the month's overview: one customer, one visit of the first kind (1次, as counted)
        tap(records.findViewById(R.id.check_overview_wrapper));
        // The overview shows one customer and one visit, each value carrying its unit.
        Activity overview = open(shadowOf(records).getNextStartedActivity());
        waitUntil(() -> text(overview.getWindow().getDecorView(), R.id.txt_value_3).equals("1次"));
        assertEquals("1个", text(overview.getWindow().getDecorView(), R.id.txt_value_2));
        assertEquals("1次", text(overview.getWindow().getDecorView(), R.id.txt_value_5));

        // the day's records: the visit's check-in, opened
        tap(records.findViewById(R.id.check_record_list_wrapper));
        // The day's tracing list is polled until its adapter exists and holds the one check-in.
        Activity today = open(shadowOf(records).getNextStartedActivity());
        awaitRequest("api/salescrm/visiting/checkin/tracing");
        ListView day = today.findViewById(R.id.listview);
        waitUntil(() -> day.getAdapter() != null && day.getAdapter().getCount() == 1);
        View row = day.getAdapter().getView(0, null, day);
        assertEquals("到客户公司商谈：Harbour Cafe", text(row, R.id.txt_title));
        assertEquals("没有签出记录", text(row, R.id.txt_title_out));
        // drawn is used for the tap because a click needs a laid-out row; the texts above came
        // from a fresh getView.
        tap(drawn(day, 0).findViewById(R.id.rl_checkin));
        Activity result = open(shadowOf(today).getNextStartedActivity());
        // it asks for the visit's kind (its type as action_id), which is answered
        assertEquals(action.getString("type_id"), awaitRequest("api/salescrm/visiting/action/info").info.getString("action_id"));
        // No error toast for code "1" appeared on the result screen.
        assertFalse(ShadowToast.showedToast(ShowServiceMessage.returnErroStr(result, "1")));
        assertEquals("Harbour Cafe", text(result.getWindow().getDecorView(), R.id.txt_subject_value));
        assertEquals("Menu tasting", text(result.getWindow().getDecorView(), R.id.txt_intro));

        // a junior's records, picked from those under the member
        tap(records.findViewById(R.id.txt_child_member));
        // The juniors list holds six members. Row 1 sends a new month report for member 8, found
        // at the index equal to the count of reports before the tap.
        Activity juniors = open(shadowOf(records).getNextStartedActivity());
        awaitRequest("api/salescrm/client/get_report_member_list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView members = juniors.findViewById(R.id.listView);
        assertEquals(6, members.getAdapter().getCount());
        int before = server.requestsTo("api/salescrm/visiting/statistics/month_report").size();
        tapRow(members, 1);
        waitUntil(() -> server.requestsTo("api/salescrm/visiting/statistics/month_report").size() > before);
        assertEquals("8", server.requestsTo("api/salescrm/visiting/statistics/month_report").get(before).info.getString("member_id"));

        // the board's daily summary counts the visit
        tap(home.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.more_layout));
        // The board's daily summary counts the one visit as 1次.
        Activity board = open(shadowOf(home).getNextStartedActivity());
        waitUntil(() -> text(board.getWindow().getDecorView(), R.id.txt_meet_number).equals("1次"));
        assertEquals("1次", text(board.getWindow().getDecorView(), R.id.txt_meet_number));
    }

    @Test
    public void aRecordingOfTheVoiceRecorderIsUploadedListedPlayedRenamedAndDeleted() throws Exception {
        // the device runs the recorder's service that the screen binds, and its player knows any recording (3 s);
        // its microphone writes nothing here, so the test puts the sound into the recorder's file
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), RecordService.class);
        // Binding to RecordService from the application returns the binder of a service built
        // here, so the recorder screen gets a working service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(RecordService.class, bind).create().get().onBind(bind));
        // Every recording is reported as 3000 ms long, which the player shows as 00:03.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoRecorderRecordActivity recorder = tile(12);
        idle();
        tap(recorder.findViewById(R.id.video_record_start_iv));
        assertEquals("正在录音", text(recorder.getWindow().getDecorView(), R.id.video_record_state_tv));
        String name = text(recorder.getWindow().getDecorView(), R.id.video_record_name_tv);
        // The bytes are written under the recorder's shown name plus ".amr" in Utils.video_path,
        // the file that stopping the recording leaves.
        byte[] sound = "#!AMR\n voice".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(Utils.video_path, name + ".amr").toPath(), sound);
        tap(recorder.findViewById(R.id.video_record_stopclick_iv));

        // its list holds the recording of the device, which is checked and uploaded
        tap(recorder.Ibt_TitleR);
        // The recorder's title button opens its list; rows counts one recording besides the
        // header.
        Activity list = open(shadowOf(recorder).getNextStartedActivity());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.video_recorder_list_lv)).getRefreshableView();
        assertEquals(1, rows(rows));
        tap(list.findViewById(R.id.btn_title_right));
        // Position 1 is the recording, after the pull header at 0, and its check box selects it
        // for upload.
        tap(drawn(rows, 1).findViewById(R.id.video_recorder_list_item_cb));
        tap(list.findViewById(R.id.video_recorder_list_upload_ll));
        awaitRequest("api/salescrm/salescrm_record_pen/add");
        JSONObject kept = server.store.records("salescrm/salescrm_record_pen").get(0);
        assertEquals(name + ".amr", kept.getString("record_name"));
        assertEquals("7", kept.getString("member_id"));
        // The stored record's upfile URL serves exactly the bytes written to the file.
        assertArrayEquals(sound, new URL(kept.getString("upfile")).openStream().readAllBytes());

        // listed again from the server, on this device and on the server both, and opened and played
        waitUntil(() -> rows.getCount() == 2 && ((VideoRecorderBean) rows.getItemAtPosition(1)).getType().equals("2"));
        // After the reload the list holds one recording, now of type "2" and marked as online.
        assertEquals(1, rows(rows));
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.video_recorder_list_item_online_tv).getVisibility());
        tapFirstRow(rows);
        // The recording opens in the player, started for a result, so the intent is taken from the
        // for-result queue.
        Intent playing = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, playing).setup();
        Activity play = player.get();
        assertEquals("已保存在本地和云端", text(play.getWindow().getDecorView(), R.id.video_record_play_type_tv));
        tap(play.findViewById(R.id.video_record_play_iv));
        idle();
        // The end time shows 3000 ms as minutes and seconds: 00:03.
        assertEquals("00:03", text(play.getWindow().getDecorView(), R.id.video_record_play_end_time_tv));

        // renamed on the player: the server's record and the device's file take the new name, which the player shows
        tap(play.findViewById(R.id.video_record_play_rename_iv));
        // The rename form has no ids used here: child 0 is the name field and child 1 its submit.
        Intent renaming = shadowOf(play).getNextStartedActivityForResult().intent;
        Activity rename = open(renaming);
        ViewGroup form = (ViewGroup) ((ViewGroup) rename.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("客户会谈");
        tap(form.getChildAt(1));
        awaitRequest("api/salescrm/salescrm_record_pen/edit");
        assertEquals(1, server.store.records("salescrm/salescrm_record_pen").size());
        // The rename changes the stored name to "客户会谈.amr" and the device's file is found under
        // the new name.
        assertEquals("客户会谈.amr", kept.getString("record_name"));
        assertTrue(new File(Utils.video_path, "客户会谈.amr").exists());
        // The rename screen finishes once its answer is handled; only then is it finished back
        // into the player.
        waitUntil(rename::isFinishing); // its answer handled: the new name is its result
        OfficeTab.finish(play, rename);
        assertEquals("客户会谈", text(play.getWindow().getDecorView(), R.id.video_record_play_name_tv));

        // back on the list, listed under the new name on the device and the server; deleted in its edit mode
        tap(play.findViewById(R.id.title_left));
        // The player is finished back into the list before it is destroyed, so the list reloads
        // under the new name.
        OfficeTab.finish(list, play);
        // the player gone, its wave capture is given back to the device
        Visualizer wave = ReflectionHelpers.getField(play, "mVisualizer");
        // Destroying the player releases its Visualizer, after which getEnabled throws
        // IllegalStateException.
        player.pause().stop().destroy();
        assertThrows(IllegalStateException.class, wave::getEnabled);
        waitUntil(() -> rows.getAdapter().getCount() == 2 && ((VideoRecorderBean) rows.getItemAtPosition(1)).getRecord_name().equals("客户会谈.amr"));
        assertEquals("客户会谈", text(rows.getAdapter().getView(1, null, rows), R.id.video_recorder_list_item_title_tv));
        // The reloaded recording is still of type "2".
        assertEquals("2", ((VideoRecorderBean) rows.getItemAtPosition(1)).getType());
        tap(list.findViewById(R.id.btn_title_right));
        tap(drawn(rows, 1).findViewById(R.id.video_recorder_list_item_cb));
        tap(list.findViewById(R.id.video_recorder_list_delete_ll));
        // The delete asks first, and its dialog's confirm button sends the delete request.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tdialog_btn_sure));
        awaitRequest("api/salescrm/salescrm_record_pen/delete");
        assertTrue(server.store.records("salescrm/salescrm_record_pen").isEmpty());
        // the last reload found nothing: the empty list only pulls down, and holds its header alone
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.video_recorder_list_lv);
        // With nothing found, the list switches to pulling from the start only, and its adapter
        // holds the header alone, a count of 1.
        waitUntil(() -> pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void theBoardsDailySummaryReloadsForARangeThatEndsToday() throws Exception {
        HomeActivity home = signIn();
        tap(crmTab(home).getView().findViewById(R.id.more_layout));
        FragmentActivity board = (FragmentActivity) open(shadowOf(home).getNextStartedActivity());
        // The board's pager is swiped to page 3, where the daily summary fragment lives; the
        // fragment is found by type.
        swipe(board, R.id.viewpager, 3);
        View daily = board.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CRMBoardDailyFragment).findFirst().get().getView();
        awaitRequest("api/salescrm/statistics/daily_summary");
        // The count after the first daily_summary request picks out the reload that the date
        // choice causes.
        int loads = server.requestsTo("api/salescrm/statistics/daily_summary").size();
        // its end date picked: today, where the picker opens (the start is today too)
        tap(daily.findViewById(R.id.top_view_2));
        // The end date's picker opens at today and OK is tapped unchanged, so the range runs from
        // today to today.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK));
        idle();
        // A range that ends today is accepted, so no "选择时间错误" toast appears.
        assertFalse(ShadowToast.showedToast("选择时间错误"));
        AppServer.Request load = awaitRequest("api/salescrm/statistics/daily_summary", loads + 1, () -> true);
        // Both dates go out in LocalDate's yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), load.info.getString("start"));
        assertEquals(LocalDate.now().toString(), load.info.getString("end"));
    }

    @Test
    public void aCheckInAfterTheLocationSettingsKeepsItsDistanceAndAJuniorsDayShowsHisOwnRecords() throws Exception {
        // a meal planned at the place where the device is
        FragmentActivity visits = tile(9);
        // Type 1 is chosen in the dialog before the customer and place, so the plan sent is of the
        // second kind.
        idle();
        choose(visits, R.id.choose_type_wrapper, "dialog", 1);
        tap(visits.findViewById(R.id.choose_client_wrapper));
        Activity customers = open(shadowOf(visits).getNextStartedActivity());
        tapFirstRow(((PullToRefreshListView) customers.findViewById(R.id.listview)).getRefreshableView());
        OfficeTab.finish(visits, customers);
        awaitRequest("api/salescrm/client/get_client_info");
        tap(visits.findViewById(R.id.choose_location_wrapper));
        Activity map = open(shadowOf(visits).getNextStartedActivity());
        waitUntil(() -> map.findViewById(R.id.txt_confirm).isEnabled());
        sendPlan(visits, map);
        // the form starts over at the first kind, without the meal's customer
        assertEquals("拜访日期", text(visits.getWindow().getDecorView(), R.id.txt_choose_date_title));
        // The form starts over after sending: with no customer chosen, going on shows the toast
        // again.
        tap(visits.findViewById(R.id.btn_next));
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        // checked in some 550 m north of it, after turning location on in the settings that the screen offers
        FragmentActivity checkin = (FragmentActivity) open(shadowOf(visits).getNextStartedActivity());
        // The check-in screen's config is awaited before its settings dialog is used.
        awaitRequest("api/salescrm/visiting/config/info");
        // The property moves the latitude 0.005 degrees north; at about 111 km a degree that is
        // about 555 m, hence the 500 to 600 m range checked below.
        System.setProperty("projectk.location.lat", String.valueOf(LocationSetting.latitude() + 0.005));
        try {
            // Confirming the dialog starts the location settings for a result; its intent has
            // ACTION_LOCATION_SOURCE_SETTINGS.
            tap(((ConfirmDialog) checkin.getSupportFragmentManager().findFragmentByTag("edit_group_name")).getView()
                    .findViewById(R.id.btn_confirm));
            Intent settings = shadowOf(checkin).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
            LocationManager location = (LocationManager) checkin.getSystemService(Context.LOCATION_SERVICE);
            // GPS and network are turned on before the cancelled result is sent back, so the
            // screen finds them enabled when it locates again.
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(checkin).receiveResult(settings, Activity.RESULT_CANCELED, null); // the settings' back key
            waitUntil(() -> text(checkin.getWindow().getDecorView(), R.id.txt_location_address).contains("距离地点"));
            String shown = text(checkin.getWindow().getDecorView(), R.id.txt_location_address);
            assertTrue("located on the return from the settings: " + shown, shown.contains("距离地点"));
            tap(checkin.findViewById(R.id.bottom_checkin));
            awaitRequest("api/salescrm/visiting/checkin");
            // The number before "米)" at the end of the text is taken: "...距离地点555.8米)" gives
            // 555.8.
            double metres = Double.parseDouble(shown.replaceAll(".*距离地点([0-9.]+)米\\)$", "$1"));
            assertTrue(shown, metres > 500 && metres < 600);
            // The stored distance is an int, compared with the shown metres cast down: 555.8 gives
            // 555.
            assertEquals((int) metres, server.store.records("salescrm/visiting").get(0).getInt("distance"));
        } finally {
            // The property is cleared in finally, so later code sees the device's own latitude
            // even when an assertion fails.
            System.clearProperty("projectk.location.lat");
        }

        // the records of a junior, picked on the CRM home's visit records: his day, without the member's check-in
        tap(home.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.recod_tv));
        Activity records = open(shadowOf(home).getNextStartedActivity());
        awaitRequest("api/salescrm/visiting/statistics/month_report");
        tap(records.findViewById(R.id.txt_child_member));
        Activity juniors = open(shadowOf(records).getNextStartedActivity());
        awaitRequest("api/salescrm/client/get_report_member_list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 1 picks the junior, which makes the second month_report request.
        tapRow((ListView) juniors.findViewById(R.id.listView), 1);
        awaitRequest("api/salescrm/visiting/statistics/month_report", 2, () -> true);
        tap(records.findViewById(R.id.check_record_list_wrapper));
        Activity day = open(shadowOf(records).getNextStartedActivity());
        AppServer.Request asked = awaitRequest("api/salescrm/visiting/checkin/tracing");
        ListView rows = day.findViewById(R.id.listview);
        waitUntil(() -> rows.getAdapter() != null);
        // The junior's day is asked for member 8 and has no rows, so the member's own check-in is
        // not in it.
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("8", asked.info.optString("member_id"));
    }
}
