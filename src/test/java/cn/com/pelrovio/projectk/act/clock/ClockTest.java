package cn.com.pelrovio.projectk.act.clock;

import static cn.com.pelrovio.projectk.act.init.StartTest.next;
import static cn.com.pelrovio.projectk.act.init.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.apply_cost.CostApplyTest;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonPreActivity;
import cn.com.pelrovio.projectk.act.clock.bean.UploadBean;
import cn.com.pelrovio.projectk.act.clock.bean.UploadStatus;
import cn.com.pelrovio.projectk.act.device.ApplyForDeviceTest;
import cn.com.pelrovio.projectk.act.device.DeviceMainActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The office tab's attendance grid: clocking in and out at the company's place of the data file (out of its range refused),
 * its result showing its time, shown late or early by the data file's working hours, listed in the day's clock-ins and counted
 * in the month's overview; a field-work request from the 出外勤 list (its apply time shown) agreed by the superior, then,
 * after a clock-out by phone, a field-work clock-out synced from the clock-in screen's note (its result: synced, no
 * missing-request note), the day's end in its record, listed in the day's field-work and counted among the day's clock-ins; applying
 * for leave, overtime, a make-up card and a business trip, agreed by the applicant's superior (the leave in its month's
 * list, not another month's, and among today's absences; the trip in a travel claim's link list; the overtime exchanged for a
 * time-off coupon from the leave form's 调休; a field clock-in refused while on the leave); an
 * application with a photo reminded and withdrawn from its detail, as is a field clock-out synced with no field-work request
 * (外勤打卡同步, waiting for the superior), which counts in her day record once he agrees, not when he refuses; a junior's
 * clock-in and month in the manager's juniors' records; the office tab's 待审批 listing her leave, 外勤打卡同步, device
 * application and claim for the superior, newest first, who opens each there and agrees; her leave, its reminder and her
 * claim in his message tab (考勤, 财务申请, 待审批 counting both), whose 考勤 message opens the leave he agrees to, and his
 * answer in hers.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockTest extends ServerTestBase {

    private static final String PLACES = "api/attendence/mobile_checkin/checkin_place";
    private static final String CHECK_IN = "api/attendence/mobile_checkin";

    @After
    public void backAtTheOffice() {
        System.clearProperty("projectk.location.lat");
    }

    /** The clock-in screen that the attendance screen's clock button opens, with its places loaded. */
    private org.robolectric.android.controller.ActivityController<CheckInActivity3> openCheckIn(HomeActivity home) throws Exception {
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(home, 0)).setup().get();
        idle(3);
        tap(clock.findViewById(R.id.img_right));
        int before = server.requestsTo(PLACES).size();
        org.robolectric.android.controller.ActivityController<CheckInActivity3> screen = Robolectric.buildActivity(
                CheckInActivity3.class, shadowOf(clock).getNextStartedActivity()).setup();
        awaitRequest(PLACES, before + 1, () -> ((TextView) screen.get().findViewById(R.id.txt_distance)).getText().toString()
                .startsWith("距离指定打卡位置")); // the nearest place chosen by the fix, as a clock-in sends it
        return screen;
    }

    @Test
    public void clockingInAtTheOfficeIsKeptAndOutOfRangeIsRefused() throws Exception {
        HomeActivity home = signIn();
        System.setProperty("projectk.location.lat", "39.93"); // some 2 km north of the office
        CheckInActivity3 far = openCheckIn(home).get();
        tap(far.findViewById(R.id.img_right1));
        idle(3);
        assertTrue("out of range: nothing sent", server.requestsTo(CHECK_IN).isEmpty());
        // its 打卡遇到问题？ explains, to the last solution, and its back control closes it
        tap(far.findViewById(R.id.question_noitce_layout));
        ClockQuestionNoticeActivity help = OfficeTab.started(far, ClockQuestionNoticeActivity.class);
        View solution = help.findViewById(R.id.two_blue_tv);
        solution.requestRectangleOnScreen(new android.graphics.Rect(0, 0, solution.getWidth(), solution.getHeight()), true);
        idle();
        android.graphics.Rect read = new android.graphics.Rect();
        assertTrue("the last solution is read whole", solution.getGlobalVisibleRect(read) && read.height() == solution.getHeight());
        tap(help.findViewById(R.id.title_left));
        assertTrue(help.isFinishing());
        System.clearProperty("projectk.location.lat");

        CheckInActivity3 screen = openCheckIn(home).get();
        // 打卡地点 opens 选择地址: its back control and title across the bar; the place picked is the one clocked in at
        tap(screen.findViewById(R.id.address_wrapper));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        cn.com.pelrovio.projectk.act.schedule2.AddressListActivity places = Robolectric.buildActivity(
                cn.com.pelrovio.projectk.act.schedule2.AddressListActivity.class, pick).setup().get();
        assertTitleBesideBack(places, "选择地址");
        tapRow((ListView) places.findViewById(R.id.listview), 0);
        shadowOf(screen).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Head office, Dongchang'an Street", ((TextView) screen.findViewById(R.id.txt_secondary)).getText().toString());
        tap(screen.findViewById(R.id.checkintype_shangban));
        tap(screen.findViewById(R.id.img_right1));
        awaitRequest(CHECK_IN, 1, () -> shadowOf(screen).peekNextStartedActivity() != null);

        JSONObject kept = server.store.records("attendence/checkin").get(0);
        assertEquals("1", kept.getString("checkin_place_id"));
        assertEquals("1", kept.getString("checkin_type"));
        assertEquals("7", kept.getString("member_id"));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckInResultActivity.class.getName(), result.getComponent().getClassName());
        // its result shows the time it was kept at
        CheckInResultActivity done = Robolectric.buildActivity(CheckInResultActivity.class, result).setup().get();
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(kept.getLong("checkin_time") * 1000)),
                ((TextView) done.findViewById(R.id.txt_time)).getText().toString());
        // and clocks out at once
        CheckInActivity3 out = openCheckIn(home).get();
        tap(out.findViewById(R.id.checkintype_xiaban));
        tap(out.findViewById(R.id.img_right1));
        waitUntil(() -> server.requestsTo(CHECK_IN).size() == 2);
        awaitRequest(CHECK_IN);

        // the attendance screen's day record shows both: by the company's working hours (data file), a start after
        // their start late, an end before their end early
        ClockActivity clock = day(home);
        String start = ((TextView) clock.findViewById(R.id.txt_shangban_time)).getText().toString();
        String end = ((TextView) clock.findViewById(R.id.txt_xiaban_time)).getText().toString();
        assertTrue(start.startsWith("上班[手机打卡]："));
        assertEquals(start, start.substring(9, 14).compareTo(workTime(0)) > 0, start.endsWith("[迟到]"));
        assertEquals(end, end.substring(9, 14).compareTo(workTime(1)) < 0, end.endsWith("[早退]"));

        // and its list of the day's clock-ins
        tap(clock.findViewById(R.id.check_record_list_wrapper));
        CheckRecordDetailListActivity day = Robolectric.buildActivity(CheckRecordDetailListActivity.class,
                shadowOf(clock).getNextStartedActivity()).setup().get();
        ListView punches = (ListView) day.findViewById(R.id.listview);
        awaitRequest("api/attendence/statistics/daily_mobile_checking_record", 1, () -> punches.getAdapter().getCount() == 2);
        assertEquals(2, punches.getAdapter().getCount());
        String punch = ((TextView) punches.getAdapter().getView(1, null, punches).findViewById(R.id.txt_shangban_time)).getText().toString();
        assertTrue(punch, punch.startsWith("手机打卡：") && punch.contains("[上班]"));

        // the month's overview counts the day's late start and early end as the day shows them
        tap(clock.findViewById(R.id.check_overview_wrapper));
        ClockOverviewActivity month = OfficeTab.started(clock, ClockOverviewActivity.class);
        awaitRequest("api/attendence/statistics/monthly_report", 1,
                () -> ((TextView) month.findViewById(R.id.clocking_overview_data_early_num)).length() > 0);
        assertEquals((start.endsWith("[迟到]") ? 1 : 0) + month.getString(R.string.number),
                ((TextView) month.findViewById(R.id.clocking_overview_data_late_num)).getText().toString());
        assertEquals((end.endsWith("[早退]") ? 1 : 0) + month.getString(R.string.number),
                ((TextView) month.findViewById(R.id.clocking_overview_data_early_num)).getText().toString());
    }

    /**
     * A field-work request, agreed; then the clock-in screen's note links to the field-work clock-in and closes; as on a
     * device, the closed screen is destroyed (stopping the shared location client) once the new one is up, before its
     * server answers.
     */
    @Test
    public void fieldWorkIsClockedInFromTheClockInScreensNote() throws Exception {
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        // a field-work request from the attendance screen's 出外勤 list, which lists it once sent
        ClockActivity record = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(wang, 0)).setup().get();
        idle(3);
        ListView fieldWork = OfficeTab.rows(menu(record, 4, "api/attendence/action/mine"));
        assertEquals("申请", ((TextView) record.findViewById(R.id.txt_right_word)).getText().toString()); // its right image's word
        tap(record.findViewById(R.id.img_right));
        ClockApplyActivity apply = OfficeTab.started(record, ClockApplyActivity.class);
        ((EditText) apply.findViewById(R.id.edit_content)).setText("visit");
        int listed = server.requestsTo("api/attendence/action/mine").size();
        tap(apply.findViewById(R.id.img_right1));
        awaitRequest("api/attendence/action/create_do");
        awaitRequest("api/attendence/action/mine", listed + 1, // the list's reload answered and shown
                () -> fieldWork.getAdapter().getCount() - fieldWork.getHeaderViewsCount() - fieldWork.getFooterViewsCount() == 1);
        assertEquals(1, fieldWork.getAdapter().getCount() - fieldWork.getHeaderViewsCount() - fieldWork.getFooterViewsCount());
        JSONObject request = server.store.records("attendence").get(0);
        assertEquals("5", request.getString("action_type_id"));
        assertEquals("申请时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(request.getLong("add_time") * 1000)),
                OfficeTab.text(fieldWork, 0, R.id.tv_apply_time));

        // the superior opens it from those waiting for him and agrees
        ClockActivity lead = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(signIn(), 0)).setup().get();
        idle(3);
        ListView toApprove = OfficeTab.rows(menu(lead, 5, "api/attendence/action/audit_list")); // 待我审批
        assertEquals("", ((TextView) lead.findViewById(R.id.txt_right_word)).getText().toString()); // no 打卡/申请 beside no image
        OfficeTab.tap(toApprove, 0);
        BukaDetailActivity detail = OfficeTab.started(lead, BukaDetailActivity.class);
        awaitRequest("api/attendence/action/info", 1, detailShown(detail));
        assertEquals("外勤申请", ((TextView) detail.findViewById(R.id.txt_primary)).getText().toString());
        View applicant = ((ViewGroup) detail.findViewById(R.id.statusview)).getChildAt(0); // its stages: 发起, Wang Fang, the time across
        int[] stageAt = new int[2], whoAt = new int[2];
        applicant.findViewById(R.id.txt_num).getLocationInWindow(stageAt);
        applicant.findViewById(R.id.txt_member).getLocationInWindow(whoAt);
        assertEquals("发起", ((TextView) applicant.findViewById(R.id.txt_num)).getText().toString());
        assertEquals(stageAt[1], whoAt[1]);
        assertEquals("审核中", ((TextView) detail.findViewById(R.id.txt_result)).getText().toString());
        tap(detail.findViewById(R.id.agree_wrapper));
        ClockApproveRefuseActivity agree = OfficeTab.started(detail, ClockApproveRefuseActivity.class);
        tap(agree.findViewById(R.id.txt_submit));
        awaitRequest("api/attendence/action/audit_do");
        assertEquals("1", request.getString("active"));

        // in its time her field-work clock-out, after one by phone at the office, counts as her end of the day
        wang = signIn("wang@example.com", PASSWORD);
        CheckInActivity3 atOffice = openCheckIn(wang).get();
        tap(atOffice.findViewById(R.id.checkintype_xiaban));
        tap(atOffice.findViewById(R.id.img_right1));
        awaitRequest(CHECK_IN, 1, () -> shadowOf(atOffice).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<CheckInActivity3> checkIn = openCheckIn(wang);
        TextView note = (TextView) checkIn.get().findViewById(R.id.txt_tips);
        android.text.Spanned text = (android.text.Spanned) note.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(note);
        assertTrue(checkIn.get().isFinishing());
        int before = server.requestsTo(PLACES).size();
        checkIn.pause();
        LegWorkCheckInActivity field = Robolectric.buildActivity(LegWorkCheckInActivity.class,
                shadowOf(checkIn.get()).getNextStartedActivity()).setup().get();
        checkIn.stop().destroy();
        awaitRequest(PLACES, before + 1, () -> ((TextView) field.findViewById(R.id.txt_secondary)).length() > 0); // the fix's address shown
        assertEquals("同步为考勤打卡 starts off", R.drawable.switch_off,
                shadowOf(((android.widget.ImageView) field.findViewById(R.id.img_switch)).getDrawable()).getCreatedFromResId());
        tap(field.findViewById(R.id.img_switch)); // 同步为考勤打卡
        tap(field.findViewById(R.id.checkintype_xiaban));
        tap(field.findViewById(R.id.img_right1));
        awaitRequest("api/attendence/outwork_checkin", 1, () -> shadowOf(field).peekNextStartedActivity() != null);

        JSONObject kept = server.store.records("attendence/outwork_checkin").get(0);
        assertEquals("8", kept.getString("member_id"));
        assertEquals("2", kept.getString("checkin_type"));
        assertEquals("0", kept.getString("is_yearterday_end")); // asked nothing: today's end
        assertEquals("北京市东城区东长安街", kept.getString("address"));
        assertEquals(39.91, kept.getDouble("latitude"), 0.01); // the device's fix, in Baidu coordinates
        assertEquals(116.40, kept.getDouble("longitude"), 0.01);
        Intent result = shadowOf(field).getNextStartedActivity();
        assertEquals(LegWorkCheckInResultActivity.class.getName(), result.getComponent().getClassName());
        // its result: synced as her end, with no note that she made no field-work request
        LegWorkCheckInResultActivity done = Robolectric.buildActivity(LegWorkCheckInResultActivity.class, result).setup().get();
        assertEquals("本次外勤打卡【下班卡】已同步到您的考勤记录!", ((TextView) done.findViewById(R.id.txt_result)).getText().toString());
        assertEquals("", ((TextView) done.findViewById(R.id.txt_tips)).getText().toString());

        // the day record shows it as her end, in place of the earlier one by phone, and its field-work list shows it
        ClockActivity clock = day(wang);
        String end = ((TextView) clock.findViewById(R.id.txt_xiaban_time)).getText().toString();
        assertTrue(end, end.startsWith("下班[外勤同步]：" + new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(kept.getLong("checkin_time") * 1000))));
        tap(clock.findViewById(R.id.rl_field_clock_today_details));
        FieldClockToadyActivity today = Robolectric.buildActivity(FieldClockToadyActivity.class,
                shadowOf(clock).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) today.findViewById(R.id.lv_field_clock_today_details);
        awaitRequest("api/attendence/outwork_checkin/daily_record", 1, () -> rows.getAdapter().getCount() > 0);
        assertEquals("北京市东城区东长安街", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.txt_shangban_daka_address)).getText().toString());
        int[] dateAt = new int[2], rowsAt = new int[2]; // the day under the title bar, above its clock-ins
        today.findViewById(R.id.tv_show_date).getLocationInWindow(dateAt);
        rows.getLocationInWindow(rowsAt);
        assertTrue(dateAt[1] + " " + rowsAt[1], dateAt[1] < rowsAt[1]);
        tap(today.findViewById(R.id.ib_back));
        assertTrue(today.isFinishing());

        // and the day's clock-ins count it (in her agreed field work's time)
        tap(clock.findViewById(R.id.check_record_list_wrapper));
        CheckRecordDetailListActivity day = OfficeTab.started(clock, CheckRecordDetailListActivity.class);
        ListView punches = (ListView) day.findViewById(R.id.listview);
        awaitRequest("api/attendence/statistics/daily_mobile_checking_record", 1, () -> punches.getAdapter().getCount() > 1);
        String punch = ((TextView) punches.getAdapter().getView(1, null, punches).findViewById(R.id.txt_shangban_time)).getText().toString();
        assertTrue(punch, punch.startsWith("外勤打卡：") && punch.contains("[下班]"));
        String byPhone = ((TextView) punches.getAdapter().getView(0, null, punches).findViewById(R.id.txt_shangban_time)).getText().toString();
        assertTrue(byPhone, byPhone.startsWith("手机打卡：") && !byPhone.contains("[下班]")); // the synced one counts in its place
    }

    @Test
    public void aLeaveOvertimeMakeUpCardAndTripAreAppliedForAndAgreedByTheSuperior() throws Exception {
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        ClockApplyActivity screen = leave(wang);

        JSONObject kept = server.store.records("attendence").get(0);
        assertEquals("1", kept.getString("action_type_id"));
        assertEquals("31", kept.getString("action_child_type_id"));
        assertEquals("family", kept.getString("content"));
        assertEquals("8", kept.getString("member_id"));
        assertTrue(Integer.parseInt(kept.getString("action_run_time")) > 0);
        assertTrue(screen.isFinishing());

        // overtime from the grid's overtime tile: its type preset by the day, one hour
        ClockApplyForExtraActivity extra = Robolectric.buildActivity(ClockApplyForExtraActivity.class, OfficeTab.clockTile(wang, 2)).setup().get();
        ((EditText) extra.findViewById(R.id.edit_content)).setText("release");
        assertEquals("加班时长's arrow", R.drawable.arrow_right_gray, // where a placeholder square stood
                shadowOf(((android.widget.ImageView) extra.findViewById(R.id.iv_hour_count)).getDrawable()).getCreatedFromResId());
        tap(extra.findViewById(R.id.img_right1));
        waitUntil(() -> server.store.records("attendence").size() == 2);
        waitUntil(extra::isFinishing); // its answer handled
        JSONObject overtime = server.store.records("attendence", r -> "2".equals(r.optString("action_type_id"))).get(0);
        assertEquals("2", overtime.getString("action_type_id"));
        assertEquals("release", overtime.getString("content"));
        assertEquals("8", overtime.getString("member_id"));
        assertEquals(1f, Float.parseFloat(overtime.getString("action_run_time")), 0);
        assertTrue(extra.isFinishing());

        // a make-up card for today's missed clock-in, from the attendance screen's day record (no reason: refused)
        ClockActivity record = day(wang);
        tap(record.findViewById(R.id.txt_shangban_buka));
        BukaActivity card = Robolectric.buildActivity(BukaActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        assertEquals("补卡申请", ((TextView) card.findViewById(R.id.txt_primary)).getText().toString()); // its title, where it was blank
        tap(card.findViewById(R.id.txt_submit));
        idle();
        assertEquals(2, server.store.records("attendence").size());
        ((EditText) card.findViewById(R.id.edit_content)).setText("forgot");
        tap(card.findViewById(R.id.txt_submit));
        waitUntil(() -> server.store.records("attendence").size() == 3);
        waitUntil(card::isFinishing); // its answer handled
        JSONObject makeUp = server.store.records("attendence", r -> "3".equals(r.optString("action_type_id"))).get(0);
        assertEquals("3", makeUp.getString("action_type_id"));
        assertEquals("1", makeUp.getString("action_child_type_id"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), makeUp.getString("action_start_time"));
        assertTrue(card.isFinishing());

        // a business trip from the attendance screen's trip list
        tap(record.findViewById(R.id.clock_head));
        ListView menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        tapRow(menu, 3); // 出差
        idle();
        tap(record.findViewById(R.id.img_right));
        ClockApplyActivity trip = OfficeTab.started(record, ClockApplyActivity.class);
        ((EditText) trip.findViewById(R.id.edit_content)).setText("fair");
        assertEquals("出差时长's arrow", R.drawable.arrow_right_gray,
                shadowOf(((android.widget.ImageView) trip.findViewById(R.id.image_arrow_right)).getDrawable()).getCreatedFromResId());
        tap(trip.findViewById(R.id.img_right1));
        waitUntil(() -> server.store.records("attendence").size() == 4);
        waitUntil(trip::isFinishing); // its answer handled
        JSONObject travel = server.store.records("attendence", r -> "4".equals(r.optString("action_type_id"))).get(0);
        assertEquals("fair", travel.getString("content"));

        // the superior finds all among those waiting for him and agrees
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(signIn(), 0)).setup().get();
        idle(3);
        tap(clock.findViewById(R.id.clock_head));
        int before = server.requestsTo("api/attendence/action/audit_list").size();
        menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        tapRow(menu, 5); // 待我审批
        awaitRequest("api/attendence/action/audit_list", before + 1, listShown(clock, 5));
        ListView waiting = OfficeTab.rows(clock.getSupportFragmentManager().findFragmentByTag("5").getView());
        assertEquals("出差", ((TextView) waiting.getAdapter().getView(1, null, waiting).findViewById(R.id.txt_type)).getText().toString());
        assertEquals("补卡", ((TextView) waiting.getAdapter().getView(2, null, waiting).findViewById(R.id.txt_type)).getText().toString());
        assertEquals("加班", ((TextView) waiting.getAdapter().getView(3, null, waiting).findViewById(R.id.txt_type)).getText().toString());
        assertEquals("请假", ((TextView) waiting.getAdapter().getView(4, null, waiting).findViewById(R.id.txt_type)).getText().toString());
        for (int left = 4; left > 0; left--) { // the list reloads after each answer: its first row again
            assertEquals(left, waiting.getAdapter().getCount() - waiting.getHeaderViewsCount() - waiting.getFooterViewsCount());
            tapRow(waiting, 1);
            BukaDetailActivity detail = Robolectric.buildActivity(BukaDetailActivity.class, shadowOf(clock).getNextStartedActivity()).setup().get();
            int opened = server.requestsTo("api/attendence/action/info").size();
            awaitRequest("api/attendence/action/info", opened + 1, detailShown(detail));
            if (left == 2) { // the overtime's kind, by the name its form gave it
                String kind = ClockApplyForExtraActivity.EXTRA_WORK_ITEMS[overtime.getInt("action_child_type_id") - 1];
                assertTrue(((TextView) detail.findViewById(R.id.txt_type_title)).getText().toString().contains("[加班-" + kind + "]"));
            }
            tap(detail.findViewById(R.id.agree_wrapper));
            ClockApproveRefuseActivity agree = Robolectric.buildActivity(ClockApproveRefuseActivity.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            ((EditText) agree.findViewById(R.id.edit_content)).setText("好");
            int done = server.requestsTo("api/attendence/action/audit_do").size();
            int reloaded = server.requestsTo("api/attendence/action/audit_list").size();
            tap(agree.findViewById(R.id.txt_submit));
            waitUntil(() -> server.requestsTo("api/attendence/action/audit_do").size() > done);
            waitUntil(agree::isFinishing); // once the answer is handled
            assertTrue(agree.isFinishing());
            awaitRequest("api/attendence/action/audit_list", reloaded + 1, listShown(clock, 5));
        }
        assertEquals("1", kept.getString("active"));
        assertEquals("1", overtime.getString("active"));
        assertEquals("1", makeUp.getString("active"));
        assertEquals("1", travel.getString("active"));
        assertEquals("好", server.store.records("attendence/audit").get(0).getString("content"));

        // the applicant's day record shows the make-up card passed, the leave list the leave agreed
        wang = signIn("wang@example.com", PASSWORD);
        clock = day(wang);
        assertEquals("补卡已通过", ((TextView) clock.findViewById(R.id.txt_shangban_buka_status)).getText().toString());
        assertEquals("上班：09:00", ((TextView) clock.findViewById(R.id.txt_shangban_time)).getText().toString());
        tap(clock.findViewById(R.id.clock_head));
        int listed = server.requestsTo("api/attendence/action/mine").size();
        menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        tapRow(menu, 1); // 请假
        awaitRequest("api/attendence/action/mine", listed + 1, listShown(clock, 1));
        ListView mine = OfficeTab.rows(clock.getSupportFragmentManager().findFragmentByTag("1").getView());
        assertEquals("事假", ((TextView) mine.getAdapter().getView(1, null, mine).findViewById(R.id.txt_type)).getText().toString());
        assertEquals("通过", ((TextView) mine.getAdapter().getView(1, null, mine).findViewById(R.id.txt_status)).getText().toString());

        // the list's month control: next month's (in this year) shows none, this month's the leave again
        View leaves = clock.getSupportFragmentManager().findFragmentByTag("1").getView();
        int thisMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
        showMonth(leaves, (thisMonth + 1) % 12);
        assertEquals(View.VISIBLE, leaves.findViewById(R.id.nodata_wrapper).getVisibility());
        assertEquals("没有数据", words(leaves.findViewById(R.id.nodata_wrapper))); // says so, where a 1-px strip lay
        assertEquals(0, mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount());
        showMonth(leaves, thisMonth);
        assertEquals("事假", ((TextView) mine.getAdapter().getView(1, null, mine).findViewById(R.id.txt_type)).getText().toString());

        // and today's absences her leave
        tap(clock.findViewById(R.id.clock_head));
        int absent = server.requestsTo("api/attendence/action/get_now_leave_list").size();
        menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        tapRow(menu, 8); // 今日缺勤
        awaitRequest("api/attendence/action/get_now_leave_list", absent + 1, listShown(clock, 8));
        ListView away = OfficeTab.rows(clock.getSupportFragmentManager().findFragmentByTag("8").getView());
        assertEquals("事假", OfficeTab.text(away, 0, R.id.txt_type));

        // her agreed hour of overtime for a time-off coupon: the leave form's 调休 offers it, 去兑换 exchanges it
        ClockApplyActivity timeOff = Robolectric.buildActivity(ClockApplyActivity.class, OfficeTab.clockTile(wang, 1)).setup().get();
        awaitRequest("api/attendence/options/leave_type", 2, () -> true);
        tap(timeOff.findViewById(R.id.type_wrapper));
        idle();
        tapRow((ListView) ((ViewGroup) ((DialogFragment) timeOff.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(android.R.id.content)).getChildAt(0), 2); // 调休, third by the data file's order
        TextView coupons = (TextView) timeOff.findViewById(R.id.txt_tiaoxiu_unuse);
        TextView left = (TextView) timeOff.findViewById(R.id.txt_tiaoxiu_remainder);
        awaitRequest("api/attendence/extra_work/mine", 1, () -> left.getText().toString().equals("还可以兑换1张"));
        assertEquals("未使用调休券0张", coupons.getText().toString());
        tap(timeOff.findViewById(R.id.tiaoxiu_wrapper));
        ConvertDaoXiuHourActivity exchange = OfficeTab.started(timeOff, ConvertDaoXiuHourActivity.class);
        ((EditText) exchange.findViewById(R.id.edit_use_hour)).setText("1");
        tap(exchange.findViewById(R.id.img_right1));
        awaitRequest("api/attendence/extra_work/mine", 2, exchange::isFinishing);
        assertEquals(1, server.store.records("attendence/extra_work").get(0).getInt("change_num"));
        assertEquals("未使用调休券1张", coupons.getText().toString());
        assertEquals("还可以兑换0张", left.getText().toString());

        // a travel claim's form links her agreed trip (关联出差申请)
        Intent claims = OfficeTab.tile(wang, "财务申请");
        cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostMainFragmentActivity main = Robolectric.buildActivity(
                cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostMainFragmentActivity.class, claims).setup().get();
        android.widget.ExpandableListView claimTypes = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) main.fragments
                .get(0).getView().findViewById(R.id.listview)).getRefreshableView();
        awaitRequest("api/finance/action/apply2me", 1, () -> claimTypes.isGroupExpanded(0)); // the types listed, as the tap reads them
        int at = claimTypes.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 1)); // 差旅报销
        tapRow(claimTypes, at);
        Activity form = OfficeTab.started(main, cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostTravelProActivity.class);
        tap(form.findViewById(R.id.rl_travel_cost_rel_travel_approve));
        Activity link = Robolectric.buildActivity(cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.RelateTraAndPreActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        ListView trips = OfficeTab.rows(link.getWindow().getDecorView());
        awaitRequest("api/finance/action/evection_list", 1, () -> !((PullToRefreshListView) link.findViewById(R.id.listview)).isRefreshing());
        assertEquals(1, trips.getAdapter().getCount() - trips.getHeaderViewsCount() - trips.getFooterViewsCount());
        assertEquals("编号：" + travel.getString("id"), OfficeTab.text(trips, 0, R.id.relate_pre_number));

        // on her agreed leave, a field clock-in from the 出外勤 list is refused: 确定 opens the leave to withdraw
        tap(menu(clock, 4, "api/attendence/action/mine").findViewById(R.id.btn_checkin));
        LegWorkCheckInActivity field = OfficeTab.started(clock, LegWorkCheckInActivity.class);
        awaitRequest("api/attendence/outwork_checkin/check_do");
        idle();
        DialogFragment onLeave = (DialogFragment) field.getSupportFragmentManager().findFragmentByTag("ensure_is_");
        tap(onLeave.getDialog().findViewById(R.id.btn_confirm));
        assertEquals(kept.getInt("id"), OfficeTab.started(field, BukaDetailActivity.class).getIntent().getIntExtra("action_id", 0));
    }

    /** The member's first leave (事假, "family") from the office tab's leave tile, sent; its form. */
    private ClockApplyActivity leave(HomeActivity member) throws Exception {
        ClockApplyActivity screen = Robolectric.buildActivity(ClockApplyActivity.class, OfficeTab.clockTile(member, 1)).setup().get();
        awaitRequest("api/attendence/options/leave_type");
        ((EditText) screen.findViewById(R.id.edit_content)).setText("family");
        tap(screen.findViewById(R.id.type_wrapper));
        idle();
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ListView types = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // the types in the data file's order: 事假 first
        tapRow(types, 0);
        awaitRequest("api/attendence/action/get_leave_total_hour");
        tap(screen.findViewById(R.id.img_right1));
        awaitRequest("api/attendence/action/create_do", 1, screen::isFinishing);
        return screen;
    }

    /** Chooses an entry of the attendance screen's title menu; the view of the list it shows, once loaded from path. */
    private View menu(ClockActivity clock, int item, String path) throws Exception {
        tap(clock.findViewById(R.id.clock_head));
        int before = server.requestsTo(path).size();
        ListView menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        tapRow(menu, item);
        awaitRequest(path, before + 1, listShown(clock, item));
        return clock.getSupportFragmentManager().findFragmentByTag(String.valueOf(item)).getView();
    }

    /** The words that a view and its shown children show. */
    private static String words(View view) {
        String own = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            own += child.getVisibility() == View.VISIBLE ? words(child) : "";
        }
        return own;
    }

    /** The member's attendance screen (the office tab's tile), once it shows today's record. */
    private ClockActivity day(HomeActivity member) throws Exception {
        int asked = server.requestsTo("api/attendence/statistics/daily_record").size();
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(member, 0)).setup().get();
        awaitRequest("api/attendence/statistics/daily_record", asked + 1, dayShown(clock));
        return clock;
    }

    /** Whether the attendance screen shows the chosen day's record (hidden while it loads). */
    private static BooleanSupplier dayShown(Activity clock) {
        return () -> clock.findViewById(R.id.detail_wrapper).getVisibility() == View.VISIBLE;
    }

    /** Whether an application's detail shows its answer (its progress gone). */
    private static BooleanSupplier detailShown(Activity detail) {
        return () -> detail.findViewById(R.id.progressbar_wrapper).getVisibility() == View.GONE;
    }

    /** Whether the list of a title menu's entry shows its last answer (its refresh ended). */
    private static BooleanSupplier listShown(ClockActivity clock, int item) {
        return () -> !((PullToRefreshListView) clock.getSupportFragmentManager().findFragmentByTag(String.valueOf(item)).getView()
                .findViewById(R.id.listview)).isRefreshing();
    }

    /** Picks a month (0 January) in a list's month control (its wheel, then OK); the list reloaded. */
    private void showMonth(View list, int month) throws Exception {
        int before = server.requestsTo("api/attendence/action/mine").size();
        tap(list.findViewById(R.id.txt_month_title));
        View picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View wheel = picker.findViewById(R.id.loopView2);
        turn(wheel, month);
        idle();
        tap(picker.findViewById(R.id.btnOK));
        awaitRequest("api/attendence/action/mine", before + 1, () -> !((PullToRefreshListView) list.findViewById(R.id.listview)).isRefreshing());
    }

    @Test
    public void theManagerSeesAJuniorsClockInInTheJuniorsRecords() throws Exception {
        CheckInActivity3 screen = openCheckIn(signIn("wang@example.com", PASSWORD)).get();
        tap(screen.findViewById(R.id.checkintype_shangban));
        tap(screen.findViewById(R.id.img_right1));
        awaitRequest(CHECK_IN);
        idle();

        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(signIn(), 0)).setup().get();
        idle(3);
        tap(clock.findViewById(R.id.clock_head));
        int before = server.requestsTo("api/attendence/subordinate/general").size();
        ListView menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        tapRow(menu, 9); // 下属考勤记录
        awaitRequest("api/attendence/subordinate/general", before + 1, listShown(clock, 9));
        ListView juniors = OfficeTab.rows(clock.getSupportFragmentManager().findFragmentByTag("9").getView());
        for (int i = juniors.getHeaderViewsCount(); i < juniors.getAdapter().getCount() - juniors.getFooterViewsCount(); i++) {
            View row = juniors.getAdapter().getView(i, null, juniors);
            if ("Wang Fang".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                juniors.setSelection(i); // scrolled to her row, as a person would
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View wang = null;
        for (int i = 0; i < juniors.getChildCount(); i++) { // the rows as drawn
            View row = juniors.getChildAt(i);
            wang = row.findViewById(R.id.tv_name) != null
                    && "Wang Fang".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString()) ? row : wang;
        }
        assertEquals("1" + clock.getString(R.string.day) + "0" + clock.getString(R.string.hour), ((TextView) wang.findViewById(R.id.tv_cq_days)).getText().toString());
        tap(wang.findViewById(R.id.more_layout));
        Intent opened = shadowOf(clock).getNextStartedActivity();
        assertEquals("8", opened.getStringExtra("member_id"));
        int asked = server.requestsTo("api/attendence/subordinate/daily_record").size();
        JuniorClockActivity records = Robolectric.buildActivity(JuniorClockActivity.class, opened).setup().get();
        awaitRequest("api/attendence/subordinate/daily_record", asked + 1, () -> dayShown(records).getAsBoolean()
                && !server.requestsTo("api/attendence/subordinate/monthly_unusual_record").isEmpty());
        assertTrue(server.requestsTo("api/attendence/subordinate/monthly_unusual_record").size() > 0);
        assertTrue(((TextView) records.findViewById(R.id.txt_shangban_time)).getText().toString().startsWith("上班[手机打卡]："));

        // her month record
        tap(records.findViewById(R.id.check_overview_wrapper));
        ClockOverviewActivity month = Robolectric.buildActivity(ClockOverviewActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("8", awaitRequest("api/attendence/statistics/monthly_report", 1,
                () -> ((TextView) month.findViewById(R.id.clocking_overview_data_actual_work_day)).length() > 0).info.getString("member_id"));
        assertEquals("1" + month.getString(R.string.day) + "0" + month.getString(R.string.hour), ((TextView) month.findViewById(R.id.clocking_overview_data_actual_work_day)).getText().toString());
    }

    /** An overtime application with a photo, opened from the applicant's overtime list: its superior reminded by IM alone (no app message), then withdrawn (he is told). */
    @Test
    public void anApplicationWithAPhotoIsRemindedAndWithdrawnFromItsDetail() throws Exception {
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        ClockApplyForExtraActivity extra = Robolectric.buildActivity(ClockApplyForExtraActivity.class, OfficeTab.clockTile(wang, 2)).setup().get();
        ((EditText) extra.findViewById(R.id.edit_content)).setText("release");
        java.io.File photo = new java.io.File(extra.getCacheDir(), "receipt.png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        android.widget.GridView photos = (android.widget.GridView) extra.findViewById(R.id.upload_gridview);
        tapRow(photos, photos.getAdapter().getCount() - 1); // the add tile
        Intent picked = new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath())));
        shadowOf(extra).receiveResult(shadowOf(extra).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked);
        awaitRequest("api/attendence/action/file_upload_do", 1, () -> ((UploadBean) photos.getAdapter().getItem(0)).uploadStatus == UploadStatus.SUCCESS);
        tap(extra.findViewById(R.id.img_right1));
        awaitRequest("api/attendence/action/create_do");
        idle(3);
        JSONObject kept = server.store.records("attendence").get(0);
        String sent = new java.io.File(((UploadBean) photos.getAdapter().getItem(0)).path).getName(); // the photo's compressed copy
        assertTrue(sent, sent.endsWith(".jpg") && !sent.equals(photo.getName()));
        assertEquals(sent, kept.getJSONObject("extra_file").getJSONObject(kept.getJSONObject("extra_file").keys().next()).getString("file_name"));

        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(wang, 0)).setup().get();
        idle(3);
        tap(clock.findViewById(R.id.clock_head));
        int listed = server.requestsTo("api/attendence/action/mine").size();
        ListView menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        tapRow(menu, 2); // 加班
        awaitRequest("api/attendence/action/mine", listed + 1, listShown(clock, 2));
        OfficeTab.tap(OfficeTab.rows(clock.getSupportFragmentManager().findFragmentByTag("2").getView()), 0);
        BukaDetailActivity detail = Robolectric.buildActivity(BukaDetailActivity.class, shadowOf(clock).getNextStartedActivity()).setup().get();
        awaitRequest("api/attendence/action/info", 1, detailShown(detail));
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.image_gridview)).getAdapter().getCount());

        // reminded by IM alone: the system's notice, ticked at the start, unticked (no way chosen: refused), IM ticked
        tap(detail.findViewById(R.id.remind_wrapper));
        SendRemindActivity remind = Robolectric.buildActivity(SendRemindActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        for (int id : new int[] {R.id.system_remind_wrapper, R.id.txt_submit, R.id.im_remind_wrapper}) {
            tap(remind.findViewById(id));
            idle(); // each tap once the last one's debounce has reset
        }
        assertEquals("请至少选择一种提醒方式", ShadowToast.getTextOfLatestToast());
        tap(remind.findViewById(R.id.txt_submit));
        awaitRequest("api/attendence/action/send_remind");
        assertEquals(1, server.requestsTo("api/attendence/action/send_remind").size());
        JSONObject reminder = server.store.records("attendence/remind").get(0);
        assertEquals(kept.getString("id"), reminder.getString("action_id"));
        assertEquals("7", reminder.getJSONArray("to_member_ids").getString(0));
        assertEquals("2", reminder.getString("send_way"));
        assertTrue("no system message", server.store.records("message", m -> m.optInt("app_id") == 3 && m.optInt("type_id") == 3).isEmpty());
        assertEquals(1, server.store.records("attendence").size());

        tap(detail.findViewById(R.id.backout_wrapper));
        idle();
        tap(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("backout")).getView().findViewById(R.id.btn_confirm));
        awaitRequest("api/attendence/action/delete_action", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertTrue(server.store.records("attendence").isEmpty());
        assertTrue("nothing waits for the superior", server.store.records("attendence/audit").isEmpty());
        JSONObject withdrawn = server.store.records("message", m -> m.optInt("app_id") == 3).get(0); // and he is told (考勤, type 4)
        assertEquals("7", withdrawn.getString("receive_id"));
        assertEquals(4, withdrawn.getInt("type_id"));
        assertEquals("Wang Fang撤销了加班申请", withdrawn.getJSONObject("message").getString("content"));

        // a field clock-out synced with no field-work request waits for her superior (外勤打卡同步); her 出外勤 list's
        // 外勤打卡同步 tab opens it: 返回 and its title across the bar, her clock-in, 撤销 at the foot, which withdraws it
        View fieldLists = menu(clock, 4, "api/attendence/action/mine");
        syncFieldClockIn(clock, fieldLists, R.id.checkintype_xiaban);
        JSONObject sync = server.store.records("attendence").get(0);
        assertEquals("6", sync.getString("action_type_id"));
        int asked6 = server.requestsTo("api/attendence/action/mine").size();
        tap(fieldLists.findViewById(R.id.rb_clock_application));
        waitUntil(() -> server.requestsTo("api/attendence/action/mine").size() > asked6);
        idle(3);
        ListView syncs = OfficeTab.rows(clock.getSupportFragmentManager().findFragmentByTag("4").getChildFragmentManager().findFragmentByTag("1").getView());
        assertEquals("等待Li Lei审批...", OfficeTab.text(syncs, 0, R.id.tv_status)); // the member it waits for, the row clear of the left edge
        int[] rowAt = new int[2];
        syncs.getChildAt(syncs.getHeaderViewsCount()).findViewById(R.id.tv_clock_time).getLocationInWindow(rowAt);
        assertTrue(String.valueOf(rowAt[0]), rowAt[0] > 0);
        OfficeTab.tap(syncs, 0);
        FieldClockSynDetailActivity synced = OfficeTab.started(clock, FieldClockSynDetailActivity.class);
        awaitRequest("api/attendence/action/info", 2, () -> synced.findViewById(R.id.txt_result).getVisibility() == View.VISIBLE);
        assertTitleBesideBack(synced, "外勤打卡同步申请");
        assertEquals(1, ((ViewGroup) synced.findViewById(R.id.legwork_checkin_wrapper)).getChildCount());
        View punch = ((ViewGroup) synced.findViewById(R.id.legwork_checkin_wrapper)).getChildAt(0); // its day and card over its time and place
        int[] dayAt = new int[2], timeAt = new int[2];
        punch.findViewById(R.id.tv_clock_time).getLocationInWindow(dayAt);
        punch.findViewById(R.id.txt_time).getLocationInWindow(timeAt);
        assertTrue(dayAt[1] + " " + timeAt[1], ((TextView) punch.findViewById(R.id.tv_clock_time)).getText().toString().endsWith("【下班卡】") && dayAt[1] < timeAt[1]);
        tap(synced.findViewById(R.id.backout_wrapper)); // 撤销
        idle();
        tap(((DialogFragment) synced.getSupportFragmentManager().findFragmentByTag("backout")).getView().findViewById(R.id.btn_confirm));
        awaitRequest("api/attendence/action/delete_action", 2, synced::isFinishing);
        assertTrue(server.store.records("attendence").isEmpty());
    }

    /** Clocks in field work of the card (checkintype_shangban / _xiaban) synced to attendance, from the 出外勤 lists' 外勤打卡. */
    private void syncFieldClockIn(ClockActivity clock, View fieldLists, int card) throws Exception {
        int places = server.requestsTo(PLACES).size();
        int sent = server.requestsTo("api/attendence/outwork_checkin").size();
        tap(fieldLists.findViewById(R.id.btn_checkin));
        LegWorkCheckInActivity field = OfficeTab.started(clock, LegWorkCheckInActivity.class);
        awaitRequest(PLACES, places + 1, () -> ((TextView) field.findViewById(R.id.txt_secondary)).length() > 0);
        tap(field.findViewById(R.id.img_switch)); // 同步为考勤打卡
        tap(field.findViewById(card));
        tap(field.findViewById(R.id.img_right1));
        awaitRequest("api/attendence/outwork_checkin", sent + 1, field::isFinishing);
    }

    /**
     * Field clock-ins synced with no field-work request wait for the superior (外勤打卡同步; he is told of each), marked 同步审核中 in her day's
     * 打卡记录详情, whose row opens the sync waiting for him: the start he refuses is not in her day record (无效打卡 there),
     * the end he agrees to is, early when before the company's working hours end (data file).
     */
    @Test
    public void aSyncedFieldClockInCountsOnceTheSuperiorAgrees() throws Exception {
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(wang, 0)).setup().get();
        idle(3);
        View fieldLists = menu(clock, 4, "api/attendence/action/mine");
        syncFieldClockIn(clock, fieldLists, R.id.checkintype_shangban);
        syncFieldClockIn(clock, fieldLists, R.id.checkintype_xiaban);
        // Li is told of each (考勤, type 1), whose tap opens it as a 外勤打卡同步
        List<JSONObject> told = server.store.records("message", m -> m.optInt("app_id") == 3 && m.optInt("type_id") == 1);
        assertEquals(2, told.size());
        assertEquals("7", told.get(0).getString("receive_id"));
        assertEquals(6, told.get(0).getJSONObject("message").getInt("action_type_id"));
        // while they wait, her day's 打卡记录详情 marks them 同步审核中, and a tap on one opens it, waiting for Li
        ClockActivity today = day(wang);
        ListView waiting = punches(today);
        String endRow = OfficeTab.text(waiting, 0, R.id.txt_shangban_time), startRow = OfficeTab.text(waiting, 1, R.id.txt_shangban_time);
        assertTrue(endRow + " " + startRow, endRow.endsWith("[同步审核中]") && startRow.endsWith("[同步审核中]"));
        tap(waiting.getChildAt(1).findViewById(R.id.llayout_item_check));
        FieldClockSynDetailActivity sync = OfficeTab.started((Activity) waiting.getContext(), FieldClockSynDetailActivity.class);
        awaitRequest("api/attendence/action/info", 1, () -> sync.findViewById(R.id.txt_result).getVisibility() == View.VISIBLE);
        assertEquals("审核中", ((TextView) sync.findViewById(R.id.txt_result)).getText().toString());
        assertTrue(words(sync.findViewById(R.id.statusview)), words(sync.findViewById(R.id.statusview)).contains("等待Li Lei审核"));

        ClockActivity lead = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(signIn(), 0)).setup().get();
        idle(3);
        ListView toApprove = OfficeTab.rows(menu(lead, 5, "api/attendence/action/audit_list")); // 待我审批, newest first
        for (int answer : new int[]{R.id.agree_wrapper, R.id.refuse_wrapper}) { // her end agreed, then her start refused
            int opened = server.requestsTo("api/attendence/action/info").size();
            OfficeTab.tap(toApprove, 0);
            FieldClockSynDetailActivity detail = OfficeTab.started(lead, FieldClockSynDetailActivity.class);
            awaitRequest("api/attendence/action/info", opened + 1, () -> detail.findViewById(R.id.txt_result).getVisibility() == View.VISIBLE);
            tap(detail.findViewById(answer));
            ClockApproveRefuseActivity done = OfficeTab.started(detail, ClockApproveRefuseActivity.class);
            int reloaded = server.requestsTo("api/attendence/action/audit_list").size();
            tap(done.findViewById(R.id.txt_submit));
            awaitRequest("api/attendence/action/audit_list", reloaded + 1, listShown(lead, 5));
        }
        JSONObject end = server.store.records("attendence/outwork_checkin").get(1);
        assertEquals("2", end.getString("checkin_type"));
        assertEquals("1", server.store.find("attendence", end.getString("link_action_id")).getString("active"));

        ClockActivity day = day(signIn("wang@example.com", PASSWORD));
        assertEquals("上班：无考勤记录", ((TextView) day.findViewById(R.id.txt_shangban_time)).getText().toString());
        String at = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(end.getLong("checkin_time") * 1000));
        assertEquals("下班[外勤同步]：" + at + (at.compareTo(workTime(1)) < 0 ? "[早退]" : ""),
                ((TextView) day.findViewById(R.id.txt_xiaban_time)).getText().toString());
        ListView decided = punches(day); // the end agreed, the start refused
        endRow = OfficeTab.text(decided, 0, R.id.txt_shangban_time);
        startRow = OfficeTab.text(decided, 1, R.id.txt_shangban_time);
        assertTrue(endRow + " " + startRow, endRow.contains("[下班]") && startRow.endsWith("[无效打卡]"));
    }

    /**
     * The office tab's 待审批 lists what waits for the superior of every kind: Wang's leave, her 外勤打卡同步, her claim (an
     * advance) and her device application (none waits for Li in the data file); each row opens its detail, where he agrees.
     */
    @Test
    public void theSuperiorsToApproveListsHerApplicationsAndOpensEach() throws Exception {
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        leave(wang);
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(wang, 0)).setup().get();
        idle(3);
        syncFieldClockIn(clock, menu(clock, 4, "api/attendence/action/mine"), R.id.checkintype_xiaban);
        DeviceMainActivity devices = OfficeTab.open(wang, "资产设备", DeviceMainActivity.class);
        awaitRequest("api/assets/get_goods_list");
        sharing(new ApplyForDeviceTest()).applyAndOpen(devices);
        CostApplyTest claims = sharing(new CostApplyTest());
        CommonPreActivity claim = Robolectric.buildActivity(CommonPreActivity.class,
                CostApplyTest.claimType(claims.openClaims("wang@example.com"), 0, 0)).setup().get();
        CostApplyTest.enter(claim, R.id.theme, R.id.tv_theme, "差旅备用金");
        CostApplyTest.enter(claim, R.id.cost_detail_money, R.id.tv_cost_detail_money, "800");
        JSONObject claimed = claims.send(claim);

        WaitToDoMainActivity toApprove = OfficeTab.open(signIn(), "待审批", WaitToDoMainActivity.class);
        ListView rows = OfficeTab.rows(toApprove.getWindow().getDecorView());
        waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 4);
        assertEquals(4, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // newest first across kinds: the claim, filed last, above the device application, 外勤打卡同步 and the leave, filed first
        String[] titles = {"差旅备用金", "[申领]Mac", "外勤打卡同步申请", "请假申请"};
        String[] details = {"api/finance/action/info", "api/assets/audit_detail", "api/attendence/action/info", "api/attendence/action/info"};
        int[] agree = {R.id.btn_confirm, R.id.btn_confirm, R.id.agree_wrapper, R.id.agree_wrapper};
        for (int row = 0; row < 4; row++) {
            assertEquals(titles[row], OfficeTab.text(rows, row, R.id.approve_record_name));
            assertEquals("来自：Wang Fang", OfficeTab.text(rows, row, R.id.approve_record_state_str));
            int asked = server.requestsTo(details[row]).size(), control = agree[row];
            OfficeTab.tap(rows, row);
            Intent opened = shadowOf(toApprove).getNextStartedActivityForResult().intent;
            android.support.v4.app.FragmentActivity detail = (android.support.v4.app.FragmentActivity) Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            awaitRequest(details[row], asked + 1, () -> detail.findViewById(control).isShown());
            tap(detail.findViewById(control));
            if (control == R.id.agree_wrapper) { // an attendance application's answer has a screen of its own
                ClockApproveRefuseActivity answer = OfficeTab.started(detail, ClockApproveRefuseActivity.class);
                tap(answer.findViewById(R.id.txt_submit));
                waitUntil(answer::isFinishing);
            } else { // a claim's and a device application's, a dialog
                idle();
                tap(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit")).getView().findViewById(R.id.btn_confirm));
                waitUntil(detail::isFinishing);
            }
        }
        for (JSONObject application : server.store.records("attendence")) {
            assertEquals("1", application.getString("active"));
        }
        assertEquals("1", claimed.getString("active"));
        assertEquals(1, server.store.records("assets/flow").get(0).getInt("active"));
    }

    /**
     * Her applications reach the superior's message tab: Wang files a leave, reminds Li of it (系统消息提醒 ticked) and
     * files a claim; Li's tab has the 考勤 and 财务申请 rows and 待审批 counts both; the 考勤 messages open her leave, where he
     * agrees, and his answer reaches her 考勤 row, whose message opens her leave.
     */
    @Test
    public void herApplicationsAndHisAnswerReachTheirMessageTabs() throws Exception {
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        leave(wang);
        JSONObject kept = server.store.records("attendence").get(0);
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(wang, 0)).setup().get();
        idle(3);
        OfficeTab.tap(OfficeTab.rows(menu(clock, 1, "api/attendence/action/mine")), 0); // 请假
        BukaDetailActivity mine = OfficeTab.started(clock, BukaDetailActivity.class);
        awaitRequest("api/attendence/action/info", 1, detailShown(mine));
        tap(mine.findViewById(R.id.remind_wrapper));
        SendRemindActivity remind = OfficeTab.started(mine, SendRemindActivity.class);
        tap(remind.findViewById(R.id.txt_submit)); // 系统消息提醒 ticked at the start
        awaitRequest("api/attendence/action/send_remind", 1, remind::isFinishing);
        CostApplyTest claims = sharing(new CostApplyTest());
        CommonPreActivity claim = Robolectric.buildActivity(CommonPreActivity.class,
                CostApplyTest.claimType(claims.openClaims("wang@example.com"), 0, 0)).setup().get();
        CostApplyTest.enter(claim, R.id.theme, R.id.tv_theme, "差旅备用金");
        CostApplyTest.enter(claim, R.id.cost_detail_money, R.id.tv_cost_detail_money, "800");
        claims.send(claim);

        HomeActivity li = signIn();
        ListView tab = HomeTest.messages(li);
        waitUntil(() -> tab.getAdapter().getCount() == 4); // the notice of the data file, 考勤, 财务申请, 待审批
        java.util.Map<String, Integer> rows = new java.util.HashMap<>();
        for (int i = 0; i < tab.getAdapter().getCount(); i++) {
            rows.put(((ImMessageItem) tab.getAdapter().getItem(i)).getToId(), i);
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "3", "11", "-5")), rows.keySet());
        assertEquals("考勤", OfficeTab.text(tab, rows.get("3"), R.id.txt_primary));
        assertEquals("财务申请", OfficeTab.text(tab, rows.get("11"), R.id.txt_primary));
        assertEquals("Wang Fang的\"差旅备用金\"申请需要您审批", OfficeTab.text(tab, rows.get("11"), R.id.txt_content));
        assertEquals("2", OfficeTab.text(tab, rows.get("-5"), R.id.txt_circle_red)); // 待审批: her leave and her claim
        ListView unread = HomeTest.unread(li, "3");
        assertEquals(2, unread.getAdapter().getCount()); // newest first: the reminder, the leave
        assertTrue(OfficeTab.text(unread, 0, R.id.txt_content), OfficeTab.text(unread, 0, R.id.txt_content).endsWith("需要您尽快审批"));
        assertTrue(OfficeTab.text(unread, 1, R.id.txt_content), OfficeTab.text(unread, 1, R.id.txt_content).startsWith("申请人: Wang Fang"));
        tapRow(unread, 0);
        BukaDetailActivity detail = open(BukaDetailActivity.class, next(li));
        assertEquals(kept.getInt("id"), detail.getIntent().getIntExtra("action_id", 0));
        awaitRequest("api/attendence/action/info", 2, detailShown(detail));
        tap(detail.findViewById(R.id.agree_wrapper));
        ClockApproveRefuseActivity agree = OfficeTab.started(detail, ClockApproveRefuseActivity.class);
        tap(agree.findViewById(R.id.txt_submit));
        awaitRequest("api/attendence/action/audit_do", 1, agree::isFinishing);
        assertEquals("1", kept.getString("active"));
        JSONObject waiting = server.store.records("message", m -> m.optInt("app_id") == -5).get(0).getJSONObject("message");
        assertEquals(1, waiting.getInt("auditing_count")); // a fresh 待审批 for him: her claim alone

        wang = signIn("wang@example.com", PASSWORD);
        ChattingTest.connectIm(); // his answer comes by the IM service, as she signs in again
        ListView hers = HomeTest.messages(wang);
        assertEquals(1, hers.getAdapter().getCount());
        assertEquals("3", ((ImMessageItem) hers.getAdapter().getItem(0)).getToId());
        unread = HomeTest.unread(wang, "3");
        assertEquals("考勤审核提醒", OfficeTab.text(unread, 0, R.id.txt_primary));
        String answer = OfficeTab.text(unread, 0, R.id.txt_content);
        assertTrue(answer, answer.startsWith("您在") && answer.endsWith("申请被Li Lei同意"));
        tapRow(unread, 0);
        Intent leave = next(wang);
        assertEquals(BukaDetailActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals(kept.getInt("id"), leave.getIntExtra("action_id", 0));
    }


    /** The attendance screen's 打卡记录详情 of its day: its rows (newest first), loaded. */
    private ListView punches(ClockActivity clock) throws Exception {
        int asked = server.requestsTo("api/attendence/statistics/daily_mobile_checking_record").size();
        tap(clock.findViewById(R.id.check_record_list_wrapper));
        ListView punches = (ListView) OfficeTab.started(clock, CheckRecordDetailListActivity.class).findViewById(R.id.listview);
        awaitRequest("api/attendence/statistics/daily_mobile_checking_record", asked + 1, () -> punches.getAdapter().getCount() > 0);
        return punches;
    }

    /** The company's working hours' start (0) or end (1) of the data file, as HH:mm. */
    private String workTime(int i) throws Exception {
        long seconds = server.store.data.getJSONObject("user_options").getJSONArray("work_time").getLong(i);
        return String.format("%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /** The screen's title bar reads the title, which lies beside the back control (to its right, on its line). */
    private static void assertTitleBesideBack(Activity screen, String title) {
        View back = screen.findViewById(R.id.img_back);
        int[] backAt = new int[2], titleAt = new int[2];
        back.getLocationInWindow(backAt);
        screen.findViewById(R.id.txt_primary).getLocationInWindow(titleAt);
        assertEquals(title, ((TextView) screen.findViewById(R.id.txt_primary)).getText().toString());
        assertTrue(backAt[1] + " " + titleAt[1], titleAt[0] > backAt[0] && titleAt[1] < backAt[1] + back.getHeight());
    }

    /** The member's attendance screen (the office tab's tile), once settled; its controller, to stop or leave it by. */
    private ActivityController<ClockActivity> attendance(HomeActivity member) throws Exception {
        ActivityController<ClockActivity> screen = Robolectric.buildActivity(ClockActivity.class, OfficeTab.clockTile(member, 0)).setup();
        idle(3);
        return screen;
    }

    /** Her back tapped on the attendance screen while its 请假 list loads: the answer, come after, is dropped. */
    @Test
    public void leavingTheAttendanceScreenWhileItsListLoads() throws Exception {
        ActivityController<ClockActivity> screen = attendance(signIn("wang@example.com", PASSWORD));
        ClockActivity clock = screen.get();
        tap(clock.findViewById(R.id.clock_head));
        int before = server.requestsTo("api/attendence/action/mine").size();
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview), 1); // 请假
        while (server.requestsTo("api/attendence/action/mine").size() == before) { // its request out, its answer not yet handled
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(5);
            }
        }
        tap(clock.findViewById(R.id.img_back));
        assertTrue(clock.isFinishing());
        screen.pause().stop().destroy();
        awaitRequest("api/attendence/action/mine", before + 1, () -> true);
    }

    /**
     * Her field clock-ins synced from 外勤打卡 while the attendance screen, left for it, is stopped: back there, its
     * 外勤打卡同步 tab has reloaded once for each, however often she has come back.
     */
    @Test
    public void herSyncsAreListedOnceEachWhenSheComesBack() throws Exception {
        ActivityController<ClockActivity> screen = attendance(signIn("wang@example.com", PASSWORD));
        ClockActivity clock = screen.get();
        View fieldLists = menu(clock, 4, "api/attendence/action/mine");
        tap(fieldLists.findViewById(R.id.rb_clock_application));
        waitUntil(() -> syncLists() == 1);
        idle(3);
        for (int card : new int[]{R.id.checkintype_shangban, R.id.checkintype_xiaban}) {
            int listed = syncLists(), places = server.requestsTo(PLACES).size();
            int sent = server.requestsTo("api/attendence/outwork_checkin").size();
            tap(fieldLists.findViewById(R.id.btn_checkin));
            LegWorkCheckInActivity field = OfficeTab.started(clock, LegWorkCheckInActivity.class);
            screen.pause().stop();
            awaitRequest(PLACES, places + 1, () -> ((TextView) field.findViewById(R.id.txt_secondary)).length() > 0);
            tap(field.findViewById(R.id.img_switch)); // 同步为考勤打卡
            tap(field.findViewById(card));
            tap(field.findViewById(R.id.img_right1));
            awaitRequest("api/attendence/outwork_checkin", sent + 1, field::isFinishing);
            screen.restart().resume();
            idle(3);
            assertEquals(listed + 1, syncLists());
        }
        ListView syncs = OfficeTab.rows(clock.getSupportFragmentManager().findFragmentByTag("4").getChildFragmentManager()
                .findFragmentByTag("1").getView());
        assertEquals(2, syncs.getAdapter().getCount() - syncs.getHeaderViewsCount() - syncs.getFooterViewsCount());
    }

    /** The requests made so far for her 外勤打卡同步 list. */
    private int syncLists() {
        return (int) server.requestsTo("api/attendence/action/mine").stream().filter(r -> "6".equals(r.info.optString("action_type_id"))).count();
    }
}
