package cn.com.pelrovio.projectk.act.meetingmanager1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Meetings from the office tab: one created with a member and a room of the data file, then listed and opened; the
 * member invited declines it, and the one who called it sees the reply.
 */
public class MeetingCreateTest extends ServerTestBase {

    @Test
    public void aMeetingIsCreatedListedAndOpened() throws Exception {
        HomeActivity li = signIn();
        // left at once by its back, before its list comes: the answer that comes after finds the screen gone
        ActivityController<MyMeetingActivity> left = Robolectric.buildActivity(MyMeetingActivity.class, OfficeTab.tile(li, "会议")).setup();
        tap(left.get().findViewById(R.id.title_left));
        left.pause().stop().destroy();
        awaitRequest("api/meeting/index");
        MyMeetingActivity meetings = OfficeTab.open(li, "会议", MyMeetingActivity.class);
        awaitRequest("api/meeting/index", 2, () -> true);
        ListView none = ((PullToRefreshListView) meetings.getSupportFragmentManager().findFragmentByTag("0")
                .getChildFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.public_listview)).getRefreshableView();
        waitUntil(() -> drawn(none).contains("暂无数据"));
        assertTrue(drawn(none).contains("暂无数据")); // no meeting yet: the list says so
        MeetingCreatNewAct create = create(meetings, "Sprint review");
        JSONObject kept = server.store.records("meeting").get(0);
        assertEquals("Sprint review", kept.getString("title"));
        assertEquals("8", kept.getString("meeting_members"));
        assertEquals("1301", kept.getString("meeting_room_id"));
        assertEquals("7", kept.getString("emcee_id"));

        int listed = server.requestsTo("api/meeting/index").size();
        OfficeTab.finish(meetings, create);
        Fragment joined = meetings.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().findFragmentByTag("0");
        ListView rows = ((PullToRefreshListView) joined.getView().findViewById(R.id.public_listview)).getRefreshableView();
        awaitRequest("api/meeting/index", listed + 1, () -> rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the meeting
        assertFalse(drawn(rows).contains("暂无数据")); // and no longer that there is none
        View row = drawn(rows, 1);
        assertEquals("Sprint review", ((TextView) row.findViewById(R.id.title_content_tv)).getText().toString());
        tap(row.findViewById(R.id.item_layout));
        MeetingDetailActivity detail = OfficeTab.started(meetings, MeetingDetailActivity.class);
        assertEquals(kept.getString("id"), awaitRequest("api/meeting/meeting_info").info.getString("meeting_id"));
        assertTrue(!detail.isFinishing());

        // the rooms' bookings: Room A's of the day show the meeting, the member's own, with its time
        tap(meetings.findViewById(R.id.title_text));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 1); // 会议室
        awaitRequest("api/meeting_room/room", 1, () -> meetings.getSupportFragmentManager().findFragmentByTag("1") != null
                && ((ViewGroup) meetings.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.ll_room_name)).getChildCount() > 1);
        View booked = meetings.getSupportFragmentManager().findFragmentByTag("1").getView();
        ViewGroup names = (ViewGroup) booked.findViewById(R.id.ll_room_name);
        assertEquals("Room A", ((TextView) names.getChildAt(2)).getText().toString()); // the newest first: 未命名 (the data file's unnamed room), Room B, Room A
        if (!((TextView) booked.findViewById(R.id.date_tv)).getText().toString()
                .startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date(kept.getLong("start_timetamp") * 1000)))) {
            int shown = server.requestsTo("api/meeting_room/room").size(); // set for tomorrow (late in the evening): its day,
            booked.findViewById(R.id.after_tv).performClick(); // 后一天, one more word that those text metrics draw narrow
            awaitRequest("api/meeting_room/room", shown + 2, () -> true);
        }
        int asked = server.requestsTo("api/meeting_room/room").size();
        // a room's name is a TextView that the code makes (no layout to mend), which Robolectric's text metrics draw a
        // pixel a letter wide: clicked rather than tapped
        names.getChildAt(2).performClick();
        waitUntil(() -> server.requestsTo("api/meeting_room/room").size() > asked);
        assertEquals("1301", server.requestsTo("api/meeting_room/room").get(asked).info.getString("meeting_room_id"));
        WeekView day = (WeekView) booked.findViewById(R.id.weekview);
        String booking = new SimpleDateFormat("HH:mm").format(new Date(kept.getLong("start_timetamp") * 1000)) + "~"
                + new SimpleDateFormat("HH:mm").format(new Date(kept.getLong("end_timetamp") * 1000)) + "  我 创建";
        waitUntil(() -> drawn(day).contains(booking));
        assertTrue(drawn(day), drawn(day).contains(booking));

        // Wang Fang, invited, declines it from its detail, with a reason
        MeetingDetailActivity wangs = openJoined(signIn("wang@example.com", PASSWORD));
        assertEquals(View.VISIBLE, wangs.findViewById(R.id.bottom_statues_join_layout).getVisibility());
        tap(wangs.findViewById(R.id.not_join_layout));
        MeettingReceiptDialog reason = (MeettingReceiptDialog) ShadowDialog.getLatestDialog();
        assertEquals("请输入不参加的原因", reason.mEditText.getHint().toString()); // with no title, its hint names the reply
        reason.mEditText.setText("Travelling");
        tap(reason.sure_tv);
        awaitRequest("api/meeting/meeting_receipt_do", 1,
                () -> ((TextView) wangs.findViewById(R.id.receipt_return_tv)).getText().toString().endsWith("(Travelling)"));
        JSONObject reply = server.store.records("meeting/receipt").get(0);
        assertEquals("8", reply.getString("member_id"));
        assertEquals(2, reply.getInt("receipt_status"));
        assertEquals("Travelling", reply.getString("receipt_content"));
        assertEquals(wangs.getString(R.string.my_receipt_) + wangs.getString(R.string.nojoin) + "(Travelling)", ((TextView) wangs.findViewById(R.id.receipt_return_tv)).getText().toString());

        // Li Lei sees the reply among the meeting's replies
        MeetingDetailActivity lis = openJoined(signIn());
        assertEquals("2", ((TextView) lis.findViewById(R.id.return_receipt_num_tv)).getText().toString()); // Wang Fang and Li Lei, the host
        tap(lis.findViewById(R.id.return_receipt_layout));
        MeetReceiptListActivity replies = OfficeTab.started(lis, MeetReceiptListActivity.class);
        ListView people = (ListView) replies.findViewById(R.id.receipt_memberlist);
        View wang = people.getAdapter().getView(0, null, people);
        assertEquals("Wang Fang", ((TextView) wang.findViewById(R.id.meetreciept_addapter_name)).getText().toString());
        assertEquals("Travelling", ((TextView) wang.findViewById(R.id.meetreciept_addapter_position)).getText().toString());
        assertEquals("不参加(1)", ((TextView) wang.findViewById(R.id.catalog)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void aMeetingToComeSaysSoInItsListAndDetail() throws Exception {
        HomeActivity home = signIn();
        MyMeetingActivity meetings = OfficeTab.open(home, "会议", MyMeetingActivity.class);
        awaitRequest("api/meeting/index");
        int listed = server.requestsTo("api/meeting/index").size();
        // the data file's room without a name, listed first (the newest), is left out of the rooms: the meeting keeps the room picked
        OfficeTab.finish(meetings, create(meetings, "Budget"));
        assertEquals("1301", server.store.records("meeting").get(0).getString("meeting_room_id"));
        Fragment joined = meetings.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().findFragmentByTag("0");
        ListView rows = ((PullToRefreshListView) joined.getView().findViewById(R.id.public_listview)).getRefreshableView();
        awaitRequest("api/meeting/index", listed + 1, () -> rows.getAdapter().getCount() == 2);
        View row = drawn(rows, 1);
        assertEquals("未开始", ((TextView) row.findViewById(R.id.convene_statue_tv)).getText().toString());
        tap(row.findViewById(R.id.item_layout));
        MeetingDetailActivity detail = OfficeTab.started(meetings, MeetingDetailActivity.class);
        awaitRequest("api/meeting/meeting_info", 1, () -> detail.findViewById(R.id.pub_progress).getVisibility() == View.GONE);
        assertEquals("未开始", ((TextView) detail.findViewById(R.id.convene_statue_tv)).getText().toString());
        assertEquals("现场会议", ((TextView) detail.findViewById(R.id.type_meet_tv)).getText().toString()); // 参会方式, as the form sent it
        assertEquals("不提醒", ((TextView) detail.findViewById(R.id.no_notice_tv)).getText().toString()); // no reminder was picked
        // Li, who called it and hosts it, answers it as the invited do: 参加 is kept as his reply and shown
        tap(detail.findViewById(R.id.join_layout));
        awaitRequest("api/meeting/meeting_receipt_do", 1, () -> detail.findViewById(R.id.receipt_return_layout).isShown());
        assertEquals(1, server.store.records("meeting/receipt", r -> r.optString("member_id").equals("7")).get(0).getInt("receipt_status"));
        assertEquals(detail.getString(R.string.my_receipt_) + "参加(参加)", ((TextView) detail.findViewById(R.id.receipt_return_tv)).getText().toString());

        // the list opened again shows his reply on the row; a tap on its word 修改回执 brings back 参加, 待定 and 不参加
        View replied = drawn(joinedRows(home), 1);
        // its texts keep 12dp from the screen's edges, and a long reply ends left of 修改回执
        TextView reply = replied.findViewById(R.id.receipt_return_tv);
        View control = replied.findViewById(R.id.receipt_return_im);
        reply.append(" Travelling to Shenzhen all week, back on Friday");
        idle();
        float dp = replied.getResources().getDisplayMetrics().density;
        int[] title = new int[2], mine = new int[2], edit = new int[2];
        replied.findViewById(R.id.title_content_tv).getLocationInWindow(title);
        reply.getLocationInWindow(mine);
        control.getLocationInWindow(edit);
        assertTrue(title[0] + " " + mine[0], title[0] >= 12 * dp && mine[0] >= 12 * dp);
        assertTrue(mine[0] + reply.getWidth() + " " + edit[0], mine[0] + reply.getWidth() <= edit[0]
                && edit[0] + control.getWidth() <= replied.getRootView().getWidth() - 12 * dp);
        ArrayList<View> word = new ArrayList<>();
        replied.findViewsWithText(word, "修改回执", View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        word.get(0).getLocationInWindow(at);
        tap(under(replied, at[0] + word.get(0).getWidth() / 2, at[1] + word.get(0).getHeight() / 2, null));
        idle();
        assertTrue(replied.findViewById(R.id.bottom_statues_join_layout).isShown());
        assertFalse(replied.findViewById(R.id.receipt_return_layout).isShown());
    }

    @Test
    public void aMeetingsMonthlyRepeatComesBackAsItWas() throws Exception {
        signIn();
        // monthly on the 15th, confirmed as it was: that repeat comes back, its day picked from this month's days
        MeetingDetailBean monthly = new MeetingDetailBean();
        monthly.meeting_loop = new MeetingDetail.Loop();
        monthly.meeting_loop.loop_type = "3";
        monthly.meeting_loop.loop_month.month_type = 1;
        monthly.meeting_loop.loop_month.month_day_value = 1;
        monthly.meeting_loop.loop_month.month_day_data = "15";
        // the repeat screen as the form opens it for a meeting being edited
        MeetingRecurrenceActivity repeat = Robolectric.buildActivity(MeetingRecurrenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingRecurrenceActivity.class).putExtra("MeetingDetailBean", monthly))
                .setup().get();
        idle();
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH),
                ((GridView) repeat.findViewById(R.id.gv_month)).getAdapter().getCount());
        tap(repeat.findViewById(R.id.Ibt_confirm));
        assertEquals(MeetingRecurrenceActivity.MONTH_FREQ, shadowOf(repeat).getResultCode());
        assertEquals("15", ((MeetingDetail.Loop) shadowOf(repeat).getResultIntent().getSerializableExtra("loop")).loop_month.month_day_data);
    }

    @Test
    public void aRepeatsEndTurnedFromThe31stToAShorterMonthEndsOnItsLastDay() throws Exception {
        MyMeetingActivity meetings = OfficeTab.open(signIn(), "会议", MyMeetingActivity.class);
        tap(meetings.findViewById(R.id.title_right));
        MeetingCreatNewAct create = OfficeTab.started(meetings, MeetingCreatNewAct.class);
        tap(create.findViewById(R.id.meeting_repeat_layout));
        MeetingRecurrenceActivity repeat = Robolectric.buildActivity(MeetingRecurrenceActivity.class,
                shadowOf(create).getNextStartedActivityForResult().intent).setup().get();
        tap(repeat.findViewById(R.id.iv_switch)); // 重复 on
        tap(repeat.findViewById(R.id.et_endTime));
        View end = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        idle(); // laid out
        turn(end.findViewById(R.id.loopView2), 0); // 1月
        idle();
        turn(end.findViewById(R.id.loopView3), 30); // 31日
        idle();
        turn(end.findViewById(R.id.loopView2), 3); // 4月, whose last day the day wheel moves to
        idle();
        tap(end.findViewById(R.id.btnOK));
        idle(3);
        tap(repeat.findViewById(R.id.Ibt_confirm));
        String last = Calendar.getInstance().get(Calendar.YEAR) + "-04-30";
        assertEquals(last, ((TextView) repeat.findViewById(R.id.et_endTime)).getText().toString());
        assertEquals(last, ((MeetingDetail.Loop) shadowOf(repeat).getResultIntent().getSerializableExtra("loop")).end_date);
    }

    /** What a finger at x, y (in the window) on the view reaches: the topmost shown clickable view there, as touches go. */
    private static View under(View view, int x, int y, View found) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.isShown() && x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight()) {
            found = view.isClickable() ? view : found;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                found = under(((ViewGroup) view).getChildAt(i), x, y, found);
            }
        }
        return found;
    }

    /** A meeting with the title called from the meetings' title bar: Wang Fang invited, in Room A; the form, closed by its save. */
    public MeetingCreatNewAct create(MyMeetingActivity meetings, String title) throws InterruptedException {
        tap(meetings.findViewById(R.id.title_right));
        MeetingCreatNewAct create = OfficeTab.started(meetings, MeetingCreatNewAct.class);
        ((EditText) create.findViewById(R.id.theme_title_ed)).setText(title);

        tap(create.findViewById(R.id.participation_people_layout));
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        ArrayList<Member_id_info> members = new ArrayList<>();
        members.add(new Member_id_info(8, "Wang Fang"));
        shadowOf(create).receiveResult(picker, 9, new Intent().putParcelableArrayListExtra("members", members));

        tap(create.findViewById(R.id.participation_address_layout));
        MeettingAddressListAct rooms = OfficeTab.started(create, MeettingAddressListAct.class);
        ListView roomList = (ListView) rooms.findViewById(R.id.lstv_list);
        awaitRequest("api/meeting_room/index", 1, () -> roomList.getChildAt(1) != null);
        tapRow(roomList, 1); // Room A (the newest first)
        ImageView ticked = drawn(roomList, 1).findViewById(R.id.meeting_select_iv), other = drawn(roomList, 0).findViewById(R.id.meeting_select_iv);
        assertEquals(R.drawable.label_item_gou_img, shadowOf(ticked.getDrawable()).getCreatedFromResId()); // the room chosen
        assertEquals(R.drawable.label_item_no_gou_img, shadowOf(other.getDrawable()).getCreatedFromResId());
        tap(rooms.findViewById(R.id.bt_ensure));
        OfficeTab.finish(create, rooms);
        assertEquals("Room A", ((TextView) create.findViewById(R.id.participation_address_tv)).getText().toString());

        if (!((TextView) create.findViewById(R.id.date_date_tv)).getText().toString()
                .equals(((TextView) create.findViewById(R.id.end_date_date_tv)).getText().toString())) {
            // late in the evening the form's default end falls on the next day, which it refuses: the end set to 23:59
            tap(create.findViewById(R.id.end_time_layout));
            View end = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            turn(end.findViewById(R.id.loopView2), 23);
            turn(end.findViewById(R.id.loopView3), 59);
            tap(end.findViewById(R.id.btnOK));
            waitUntil(() -> ((TextView) create.findViewById(R.id.end_date_time_tv)).getText().toString().equals("23:59"));
        }
        tap(create.findViewById(R.id.title_right));
        waitUntil(create::isFinishing);
        return create;
    }

    /** A list's row (adapter position) as it is drawn. */
    private static View drawn(ListView rows, int position) throws InterruptedException {
        idle();
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /** The texts that a view draws (a room's day view its hours and bookings, a list its background's), as drawn. */
    private static String drawn(View view) {
        StringBuilder texts = new StringBuilder();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                texts.append(text.subSequence(start, end)).append('\n');
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }
        });
        return texts.toString();
    }

    /** The meetings from the office tab: the rows of those the member takes part in, once listed. */
    private ListView joinedRows(HomeActivity home) throws Exception {
        int listed = server.requestsTo("api/meeting/index").size();
        MyMeetingActivity meetings = OfficeTab.open(home, "会议", MyMeetingActivity.class);
        awaitRequest("api/meeting/index", listed + 1, () -> { // the meetings listed
            Fragment shown = meetings.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().findFragmentByTag("0");
            return ((PullToRefreshListView) shown.getView().findViewById(R.id.public_listview)).getRefreshableView().getAdapter().getCount() > 1;
        });
        Fragment joined = meetings.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().findFragmentByTag("0");
        return ((PullToRefreshListView) joined.getView().findViewById(R.id.public_listview)).getRefreshableView();
    }

    /** The meetings from the office tab; the first one the member takes part in, opened. */
    private MeetingDetailActivity openJoined(HomeActivity home) throws Exception {
        ListView rows = joinedRows(home);
        tap(drawn(rows, 1).findViewById(R.id.item_layout));
        int opened = server.requestsTo("api/meeting/meeting_info").size();
        MeetingDetailActivity detail = OfficeTab.started((MyMeetingActivity) rows.getContext(), MeetingDetailActivity.class);
        awaitRequest("api/meeting/meeting_info", opened + 1, () -> detail.findViewById(R.id.pub_progress).getVisibility() == View.GONE); // its answer shown
        return detail;
    }
}
