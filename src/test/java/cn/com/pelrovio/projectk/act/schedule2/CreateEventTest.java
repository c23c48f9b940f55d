/*
 * Drives the calendar screens end to end against the test server that ServerTestBase provides.
 * Each test signs in, opens the calendar from the office tab, and steers its activities by taps,
 * then checks both what the views show and what the server stored. The first test takes one event
 * from the quick-create box through the create form, the month list, the detail, an edit, the day
 * views and the month grid. It then shares the calendar with a second member and checks what she
 * sees. The second test sends an event to a colleague as an IM message, and the third opens the
 * menu's create path after the screen is recreated.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import hirondelle.date4j.DateTime;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.act.im.ChattingWyActivity;
import cn.com.pelrovio.projectk.act.im.share.SelectShareMemberActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareMemberSearchActivity;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.act.memberselect2.SearchActivity;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The calendar from the office tab: an event quickly created from the month view (not without a title), found in the
 * month's list, opened and edited, seen in the day's views, at the time it was made at; the calendar shared with a
 * colleague who then sees it.
 */
public class CreateEventTest extends ServerTestBase {

    @Test
    public void anEventIsCreatedListedOpenedEditedAndShared() throws Exception {
        // The calendar's first month load is awaited here, so later waits can count index_do
        // requests as 3, 4, 5 and 6; each of those counts assumes this load is the first.
        ScheduleActivity calendar = OfficeTab.open(signIn(), "日历", ScheduleActivity.class);
        awaitRequest("api/calendar/index_do");
        // Opening the calendar sends exactly one attendance request.
        assertEquals(1, server.requestsTo("api/calendar/calendar_attendence_do").size());
        tap(calendar.findViewById(R.id.btn_create));
        // With the quick box empty, the create button starts nothing, so an empty title is refused
        // on the calendar screen itself.
        assertNull(shadowOf(calendar).getNextStartedActivity());

        ((EditText) calendar.findViewById(R.id.edit_content)).setText("Review");
        tap(calendar.findViewById(R.id.btn_create));
        CreateEventActivity create = OfficeTab.started(calendar, CreateEventActivity.class);
        EditText title = (EditText) create.findViewById(R.id.edit_content);
        assertEquals("Review", title.getText().toString());
        // A title of spaces only: the save tap must send no add request and leave the form open.
        // The idle lets any posted request show up before the check.
        title.setText("   ");
        tap(create.findViewById(R.id.img_right1));
        idle();
        assertTrue(server.requestsTo("api/calendar/calendar_add_do").isEmpty());
        assertFalse(create.isFinishing());

        title.setText("Review");
        tap(create.findViewById(R.id.remind_wrapper));
        idle();
        // Each option dialog's list is the first child of the dialog's content view. Row 4 is the
        // remind choice that the detail later shows as 提前30分钟.
        tapRow((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), 4); // 提前30分钟
        tap(create.findViewById(R.id.repeat_wraper));
        idle();
        tapRow((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), 2); // 每周
        // The start time is read as the form shows it, so later screens are compared with the same
        // string instead of a value recomputed from the clock.
        String at = ((TextView) create.findViewById(R.id.txt_starttime)).getText().toString(); // the time it is made at
        tap(create.findViewById(R.id.img_right1));
        waitUntil(create::isFinishing);
        // The edit check below reads this same object after the update, so it relies on the store
        // changing the record in place.
        JSONObject kept = server.store.records("calendar").get(0);
        assertEquals("Review", kept.getString("title"));
        // Member 7 is the member signed in by signIn(); the sharing checks below use the same id.
        assertEquals("7", kept.getString("member_id"));
        // Start and end are epoch seconds, so the default length is one hour: 3600.
        assertEquals(3600, kept.getLong("end") - kept.getLong("start"));
        waitUntil(() -> server.requestsTo("api/calendar/index_do").size() > 1); // the month is loaded again

        tap(calendar.findViewById(R.id.img_check_datas));
        ScheduleListActivity2 month = OfficeTab.started(calendar, ScheduleListActivity2.class);
        ListView rows = ((PullToRefreshListView) month.findViewById(R.id.listview)).getRefreshableView();
        // The list screen's own load is the third index_do request, and the wait ends only once
        // the adapter holds its two rows.
        awaitRequest("api/calendar/index_do", 3, () -> rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the event
        assertEquals("Review", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txt_primary)).getText().toString());
        // The row's txt_repeat field holds the start time, so it must match the string read on the
        // form.
        assertEquals(at, ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txt_repeat)).getText().toString());
        tapRow(rows, 1);
        ScheduleDetailActivity2 detail = OfficeTab.started(month, ScheduleDetailActivity2.class);
        assertEquals("Review", ((TextView) detail.findViewById(R.id.txt_content)).getText().toString());
        assertEquals("提前30分钟", ((TextView) detail.findViewById(R.id.txt_remind)).getText().toString());

        // edited from the detail's menu: the new title is kept, and the detail and the day's list show it
        tap(detail.findViewById(R.id.img_right1));
        // menu() reads the list of the popup window shown last, which here is the detail's menu.
        tapRow(menu(), 2); // 编辑
        CreateEventActivity edit = OfficeTab.started(detail, CreateEventActivity.class);
        ((EditText) edit.findViewById(R.id.edit_content)).setText("Review budget");
        tap(edit.findViewById(R.id.img_right1));
        waitUntil(edit::isFinishing);
        // Saving from the detail's edit updates the one record instead of adding a second.
        assertEquals(1, server.store.records("calendar").size());
        assertEquals("Review budget", kept.getString("title"));
        assertEquals("Review budget", ((TextView) detail.findViewById(R.id.txt_content)).getText().toString());
        // The fourth month load must rebuild the calendar's day list before its first row is read.
        // Both parts of the condition are needed, because the list may still be empty or still
        // show the old title.
        awaitRequest("api/calendar/index_do", 4, () -> ((ViewGroup) calendar.findViewById(R.id.schedule_list)).getChildCount() > 0
                && "Review budget".equals(dayTitle(calendar.findViewById(R.id.schedule_list))));
        assertEquals("Review budget", dayTitle(calendar.findViewById(R.id.schedule_list)));
        assertEquals(at, ((TextView) ((ViewGroup) calendar.findViewById(R.id.schedule_list)).getChildAt(0).findViewById(R.id.date)).getText().toString());
        tap(calendar.findViewById(R.id.txt_my_schedule24_tv));
        ScheduleDetail24Activity day = OfficeTab.started(calendar, ScheduleDetail24Activity.class);
        awaitRequest("api/calendar/index_do", 5, () -> shows(day.getWindow().getDecorView(), "Review budget"));
        assertTrue(shows(day.getWindow().getDecorView(), "Review budget"));
        // The day's hours show a time range that begins with the start time, so the start followed
        // by "-" must appear.
        assertTrue(shows(day.getWindow().getDecorView(), at + "-")); // at that time in the day's hours
        // a weekly event: the next month, swiped to, marks each of its days on the event's weekdays
        GridView days = (GridView) ((ViewGroup) ((ViewGroup) calendar.findViewById(R.id.calendar)).getChildAt(0)).getChildAt(1);
        swipeLeft(days);
        // The swipe makes the calendar load the next month, the sixth index_do request; the
        // condition is always true, so only the request is awaited.
        awaitRequest("api/calendar/index_do", 6, () -> true);
        // Dates are taken in the Asia/Shanghai zone. An event that starts late in the evening ends
        // the next day, so both weekdays are expected: for example, Tuesday 23:30 to Wednesday
        // 00:30 gives Tuesday and Wednesday cells.
        LocalDate next = LocalDate.now().plusMonths(1).withDayOfMonth(1), start = Instant.ofEpochSecond(kept.getLong("start")).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate(),
                end = Instant.ofEpochSecond(kept.getLong("end")).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate(); // the next day, made late in the evening
        // Grid cells whose month differs from the next month are left out of both counts. A day on
        // either weekday adds 1 once, even when start and end fall on the same weekday. The loop
        // reads child i as cell i, so it assumes every cell is laid out as a child.
        int marked = 0, weekdays = 0;
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            DateTime d = (DateTime) days.getAdapter().getItem(i);
            boolean shown = days.getChildAt(i).findViewById(R.id.custom_cell_circle_view).getVisibility() == View.VISIBLE;
            marked += d.getMonth() == next.getMonthValue() && shown ? 1 : 0;
            weekdays += d.getMonth() == next.getMonthValue() && (LocalDate.of(d.getYear(), d.getMonth(), d.getDay()).getDayOfWeek() == start.getDayOfWeek()
                    || LocalDate.of(d.getYear(), d.getMonth(), d.getDay()).getDayOfWeek() == end.getDayOfWeek()) ? 1 : 0;
        }
        assertEquals(weekdays, marked);

        // shared with Wang Fang, who then finds Li Lei's calendar among hers and sees the event
        tap(calendar.findViewById(R.id.img_share));
        EditAuthActivity share = OfficeTab.started(calendar, EditAuthActivity.class);
        // The share screen's current list must arrive before the add button is tapped.
        awaitRequest("api/calendar/calendar_auth_list");
        tap(share.findViewById(R.id.img_right));
        // Robolectric does not launch the started activity, so the picker is built from the
        // recorded intent and its result is handed back by hand below.
        Intent picker = shadowOf(share).getNextStartedActivityForResult().intent;
        MemberSelectActivity choose = Robolectric.buildActivity(MemberSelectActivity.class, picker).setup().get();
        // she is found by name in the picker's search and ticked; the word searched again shows her still ticked
        tap(choose.findViewById(R.id.img_right1));
        SearchActivity search = OfficeTab.started(choose, SearchActivity.class);
        ListView found = (ListView) search.findViewById(R.id.listview);
        ((EditText) search.findViewById(R.id.edit_search)).setText("Wang");
        tap(search.findViewById(R.id.btn_search));
        // The search for "Wang" must match exactly one member.
        waitUntil(() -> found.getAdapter().getCount() == 1);
        tapRow(found, 0);
        // The adapter is kept so the wait below can tell a fresh search result from the old one.
        // Without that, the tick check could read the first search's rows.
        Adapter first = found.getAdapter();
        tap(search.findViewById(R.id.btn_search));
        waitUntil(() -> found.getAdapter() != first && found.getChildCount() == 1);
        assertEquals(R.drawable.event_complete, shadowOf(((ImageView) found.getChildAt(0).findViewById(R.id.img_member_checked))
                .getDrawable()).getCreatedFromResId());
        assertEquals("已选择：1个人", ((TextView) search.findViewById(R.id.txt_select_content)).getText().toString());
        tap(search.findViewById(R.id.txt_confirm));
        idle();
        tap(choose.findViewById(R.id.txt_confirm));
        // Passes the picker's result to the share screen in place of the framework's result
        // delivery.
        shadowOf(share).receiveResult(picker, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        ListView sharedWith = ((PullToRefreshListView) share.findViewById(R.id.listview)).getRefreshableView();
        // The first add request must make the list hold its header plus Wang Fang.
        awaitRequest("api/calendar/calendar_auth_add_do", 1, () -> sharedWith.getAdapter().getCount() == 2);
        JSONObject shared = server.store.records("calendar/auth").get(0);
        assertEquals("7", shared.getString("member_id"));
        // The stored share links owner 7 to member 8.
        assertEquals("8", shared.getString("auth_member_id"));
        assertEquals(2, sharedWith.getAdapter().getCount()); // the list's header and Wang Fang
        assertEquals("只读", ((TextView) sharedWith.getAdapter().getView(1, null, sharedWith).findViewById(R.id.txt_auth)).getText().toString());
        // a long press sets her 可编辑, then 只读 again: the server keeps each
        for (int type : new int[] {1, 0}) {
            // The long-click listener is called directly with position 1 and id 1, not through a
            // touch.
            sharedWith.getOnItemLongClickListener().onItemLongClick(sharedWith, sharedWith.getChildAt(1), 1, 1);
            idle();
            tapRow((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), 0);
            awaitRequest("api/calendar/calendar_auth_update_do", 2 - type, () -> true);
            assertEquals(type, shared.getInt("auth_type"));
        }

        ScheduleActivity wangs = OfficeTab.open(signIn("wang@example.com", PASSWORD), "日历", ScheduleActivity.class);
        // The popup shown before the head tap is kept, so the wait can tell when a new popup has
        // replaced it.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(wangs.findViewById(R.id.schedule_head));
        awaitRequest("api/calendar/calendar_auth_member_do", 1, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown);
        ListView calendars = menu();
        assertEquals(3, calendars.getAdapter().getCount()); // hers, the company's, Li Lei's
        assertEquals("Li Lei的日程 [只读]", ((TextView) calendars.getAdapter().getView(2, null, calendars).findViewById(R.id.txt_primary)).getText().toString());
        // The count taken before the tap makes the next index_do request, at index listed, the one
        // for Li's calendar; its member_id is checked below.
        int listed = server.requestsTo("api/calendar/index_do").size();
        tapRow(calendars, 2);
        // The calendar picked at row 2 appears as the fragment tagged "2", and the wait also needs
        // its day list to have rows.
        awaitRequest("api/calendar/index_do", listed + 1, () -> wangs.getSupportFragmentManager().findFragmentByTag("2") != null
                && ((ViewGroup) wangs.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.schedule_list)).getChildCount() > 0);
        assertEquals("7", server.requestsTo("api/calendar/index_do").get(listed).info.getString("member_id"));
        assertEquals("Review budget", dayTitle(wangs.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.schedule_list)));
        // No shown text in Li's calendar contains 共享.
        assertFalse(shows(wangs.getSupportFragmentManager().findFragmentByTag("2").getView(), "共享")); // hers to share, not his
        // its list offers her no 新建, as it may only be read
        tap(wangs.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.img_check_datas));
        ScheduleListActivity2 lisList = OfficeTab.started(wangs, ScheduleListActivity2.class);
        assertFalse(shows(lisList.getWindow().getDecorView(), "新建"));
        // an event of it opens with 添加 (to her own calendar) at the right, what its tap does, where her own read 更多
        ListView lisRows = ((PullToRefreshListView) lisList.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> lisRows.getAdapter().getCount() == 2);
        tapRow(lisRows, 1);
        ScheduleDetailActivity2 lisEvent = OfficeTab.started(lisList, ScheduleDetailActivity2.class);
        assertTrue(shows(lisEvent.getWindow().getDecorView(), "添加"));
        assertFalse(shows(lisEvent.getWindow().getDecorView(), "更多"));
    }

    @Test
    public void anEventSentToAColleagueArrivesAsAMessage() throws Exception {
        HomeActivity li = signIn();
        // Connects the IM service for Li before the event is sent.
        ChattingTest.connectIm();
        ScheduleActivity calendar = OfficeTab.open(li, "日历", ScheduleActivity.class);
        awaitRequest("api/calendar/index_do");
        ((EditText) calendar.findViewById(R.id.edit_content)).setText("Review");
        tap(calendar.findViewById(R.id.btn_create));
        CreateEventActivity create = OfficeTab.started(calendar, CreateEventActivity.class);
        // Saves at once, so the event takes the quick box's title.
        tap(create.findViewById(R.id.img_right1));
        waitUntil(create::isFinishing);
        tap(calendar.findViewById(R.id.img_check_datas));
        ScheduleListActivity2 month = OfficeTab.started(calendar, ScheduleListActivity2.class);
        ListView rows = ((PullToRefreshListView) month.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        tapRow(rows, 1);
        ScheduleDetailActivity2 detail = OfficeTab.started(month, ScheduleDetailActivity2.class);

        // 发送给同事: Wang Fang found by name, a word added to the event
        tap(detail.findViewById(R.id.img_right1));
        // Row 0 of the detail's menu is 发送给同事.
        tapRow(menu(), 0);
        // Both pickers are started for a result, so each one is built from the intent that its
        // caller recorded.
        SelectShareMemberActivity choose = Robolectric.buildActivity(SelectShareMemberActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        tap(choose.findViewById(R.id.img_right1));
        ShareMemberSearchActivity search = Robolectric.buildActivity(ShareMemberSearchActivity.class,
                shadowOf(choose).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("Wang");
        // The row is tapped right after the search text is set, with no tap on a search button.
        tapRow(((ListView) search.findViewById(R.id.listview)), 0);
        OfficeTab.finish(choose, search);
        OfficeTab.finish(detail, choose);
        idle();
        // The confirm dialog is a fragment tagged "send_colleague", present after the idle.
        ConfirmDialog dialog = (ConfirmDialog) detail.getSupportFragmentManager().findFragmentByTag("send_colleague");
        ((EditText) dialog.getContentView().findViewById(R.id.edit_content)).setText("Please come");
        tap(dialog.getView().findViewById(R.id.btn_confirm));

        // Wang signs in: Li's chat holds the event and the word
        ListView wangs = ChattingTest.messageTab(signIn("wang@example.com", PASSWORD));
        ChattingTest.connectIm();
        // Li's chat must show two unread messages for Wang: the shared event and the word.
        waitUntil(() -> ChattingTest.unread(wangs, "Li Lei") == 2);
        assertEquals(2, ChattingTest.conversation(wangs, "Li Lei").getUnreadNum());
        assertEquals("Please come", ChattingTest.conversation(wangs, "Li Lei").getLastMessage());
        // The first stored IM message under id "7" is the share notice.
        assertEquals("Li Lei分享了一个日程", IMDbHelper.loadImMessage("7", 0).get(0).getText());
        // her chat with Li shows the event; a tap opens it
        tapRow(wangs, ChattingTest.indexOf(wangs, "Li Lei"));
        ChattingWyActivity chat = ChattingTest.open(ChattingWyActivity.class);
        waitUntil(() -> chat.getAdapter().getCount() == 2);
        ListView messages = (ListView) chat.findViewById(R.id.listview);
        idle();
        // Picks the first row after the headers among the drawn children. For example, one header
        // with first visible position 0 gives child 1.
        View shared = messages.getChildAt(messages.getHeaderViewsCount() - messages.getFirstVisiblePosition()); // as drawn
        assertTrue(((TextView) shared.findViewById(R.id.txt_content)).getText().toString().endsWith("Review"));
        tap(shared.findViewById(R.id.app_wrapper));
        ScheduleDetailActivity2 event = ChattingTest.open(ScheduleDetailActivity2.class);
        // The detail opened from the chat loads its event before the title is read.
        waitUntil(() -> "Review".equals(((TextView) event.findViewById(R.id.txt_content)).getText().toString()));
        assertEquals("Review", ((TextView) event.findViewById(R.id.txt_content)).getText().toString());
    }

    @Test
    public void anEventIsCreatedFromTheMenuOnceThePhoneIsTurned() throws Exception {
        HomeActivity li = signIn();
        // A controller is kept so the activity can be recreated below.
        ActivityController<ScheduleActivity> shown = Robolectric.buildActivity(ScheduleActivity.class, OfficeTab.tile(li, "日历")).setup();
        awaitRequest("api/calendar/index_do");
        // recreate() rebuilds the activity from its saved state, and idle(2) lets the rebuilt
        // screen settle before the menu is used.
        shown.recreate(); // turned: the screen is made again from its saved state
        idle(2);
        ScheduleActivity calendar = shown.get();
        tap(calendar.findViewById(R.id.img_right));
        tapRow(menu(), 0); // 新建日程
        CreateEventActivity create = OfficeTab.started(calendar, CreateEventActivity.class);
        // A member_id of 0 in the event extra marks the member's own calendar.
        assertEquals(0, ((Event) create.getIntent().getSerializableExtra("event")).member_id); // on the own calendar
    }

    /** A swipe to the left across a view, as a finger turns a page to the next. */
    private static void swipeLeft(View view) throws InterruptedException {
        // Touch down 10 px in from the right edge at mid-height, five moves of 50 px each, then
        // release at width-310: 300 px to the left in 60 ms. With width 1080, that is down at
        // 1070, moves to 1020 through 820, and up at 770.
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, view.getWidth() - 10 - 50 * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, view.getWidth() - 310, y, 0));
        // The idle lets the grid act on the swipe before the caller reads it.
        idle();
    }

    /** The list of the popup window shown last. */
    private static ListView menu() {
        // This expects a popup to have been shown already; it returns the list inside the popup
        // shown last.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
    }

    /** The title of the first event in a day's list. */
    private static String dayTitle(View day) {
        // The first row's title is trimmed, so padding spaces in the text do not affect
        // comparisons.
        return ((TextView) ((ViewGroup) day).getChildAt(0).findViewById(R.id.title)).getText().toString().trim();
    }

    /** Whether a view, or one within it, is a shown text that holds the given one. */
    private static boolean shows(View view, String text) {
        // isShown() is false when the view or any parent is hidden, so text inside a hidden layout
        // does not count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The loop condition re-checks instanceof, so a non-group view ends the search with no
        // children visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
