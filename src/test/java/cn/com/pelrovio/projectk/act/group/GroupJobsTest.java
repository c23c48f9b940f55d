/*
 * Robolectric tests of colleague groups run against the test server's store. One test builds a
 * group through the contact picker and checks the stored record, the chat it opens and the list.
 * It then removes a member from the chat settings and adds him back. The other opens a group's
 * chat, searches groups by id and sends a join request. It then signs in as a second account,
 * approves the request and leaves a group. Helpers share one path: open() turns the latest started
 * intent into a set-up screen, groups() reaches the list through the me tab, and page() and pick()
 * walk the picker's pages by fragment tag.
 */
package cn.com.pelrovio.projectk.act.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.contactHome.ContactsJobTest;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.im.ChattingWyActivity;
import cn.com.pelrovio.projectk.act.im.selectmember.NewChattingActivity;
import cn.com.pelrovio.projectk.act.im.setting.ChattingSettingActivity;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;
import com.im.init.ImHelpers;

/** Colleague groups from the "me" tab: the member's groups and their chat, finding a group by id, asking to join, the leader approving. */
public class GroupJobsTest extends ServerTestBase {


    /**
     * Taking the latest started intent and checking its class makes a wrong screen fail here
     * rather than at a later lookup; idle(3) then lets the screen's first loads run before it is
     * used.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle(3);
        return screen;
    }

    /** The groups screen from the "me" tab's groups row. */
    private GroupActivity groups(HomeActivity home) throws InterruptedException {
        tap(home.findViewById(R.id.rb_more));
        idle();
        // The fragment tagged "4" holds the me tab's content; its view can be found only after the
        // idle above has let the tab switch.
        tap(home.getSupportFragmentManager().findFragmentByTag("4").getView()
                .findViewById(R.id.mydepart_contacts_linearlayout));
        GroupActivity groups = open(home, GroupActivity.class);
        // The count must pass 1 because the pull-to-refresh list keeps its header at position 0,
        // so at least one group row has loaded, and refreshing must also have stopped.
        waitUntil(() -> groups.mListview.getRefreshableView().getAdapter().getCount() > 1 && !groups.mListview.isRefreshing()); // its groups listed
        return groups;
    }

    /** The list of the picker's organisation page with the tag. */
    private static ListView page(NewChattingActivity picker, String tag) throws InterruptedException {
        idle();
        // Each picker level is its own fragment, found by tag: "root", "friend", or "department"
        // with an index.
        return (ListView) picker.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
    }

    /** Picks the member named on the department's page. */
    private static void pick(NewChattingActivity picker, String tag, String name) throws InterruptedException {
        ListView list = page(picker, tag);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row fresh, so its name can be read
            // whether or not the row is on screen; every row with the name is tapped.
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_group_name)).getText().toString())) {
                tapRow(list, i);
            }
        }
    }

    @Test
    public void aNewGroupOfTwoColleaguesIsKeptListedAndItsChatOpens() throws Exception {
        HomeActivity home = signIn();
        GroupActivity mine = groups(home);
        // the options menu's "new group": Wang Fang of Sales and Zhang Wei of Research
        tap(mine.mImgRight1);
        // The options menu is a popup, read from the application's shadow rather than from the
        // activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(((ListView) menu.getContentView().findViewById(R.id.listview)), 0);
        NewChattingActivity picker = open(mine, NewChattingActivity.class);
        tapRow(page(picker, "root"), 2); // 我的好友: Li has none yet
        assertEquals(0, page(picker, "friend").getAdapter().getCount());
        tap(picker.findViewById(R.id.img_back));
        tapRow(page(picker, "root"), 0); // the organisation
        // Entering department row 0 shows the page tagged "department1", and row 1 the page tagged
        // "department2".
        tapRow(page(picker, "department0"), 0); // Sales
        pick(picker, "department1", "Wang Fang");
        tap(picker.findViewById(R.id.img_back));
        tapRow(page(picker, "department0"), 1); // Research
        pick(picker, "department2", "Zhang Wei");
        tap(picker.findViewById(R.id.txt_confirm));
        // The chat's start is looked for on the application's shadow, not the picker's.
        awaitRequest("api/group/group_add_do", 1, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null); // its chat started

        // Index 3 is the fourth group record; the count of four checked later shows none were
        // added after it.
        JSONObject kept = server.store.records("group").get(3);
        assertEquals("7", kept.getString("group_leader"));
        // Three members: the leader, id 7, and the two picked colleagues, ids 8 and 9.
        assertEquals(3, kept.getJSONArray("members").length());
        assertTrue(kept.getJSONArray("members").toString().contains("\"8\"") && kept.getJSONArray("members").toString().contains("\"9\""));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Group chats are addressed by "G" followed by the group id.
        assertEquals("G" + kept.getString("group_id"), chat.getStringExtra("to_id"));
        // listed with the member's other group (the list holds its pull header at 0)
        assertEquals(3, groups(home).mListview.getRefreshableView().getAdapter().getCount());

        // in its settings Li takes Zhang out (删除, then his tile) and adds him again (添加): the group stays, with them
        ChattingWyActivity chatting = Robolectric.buildActivity(ChattingWyActivity.class, chat).setup().get();
        tap(chatting.findViewById(R.id.img_right1));
        ChattingSettingActivity settings = open(chatting, ChattingSettingActivity.class);
        awaitRequest("api/group/group_member_list");
        GridView tiles = settings.findViewById(R.id.gridview);
        // With three member tiles at 0 to 2 and the add tile at 3, tile 4 is the delete tile; the
        // loop then taps the named member's tile.
        tapRow(tiles, 4);
        for (int i = 0; i < 3; i++) {
            if ("Zhang Wei".equals(((Member_id_info) tiles.getAdapter().getItem(i)).getMember_name())) {
                tapRow(tiles, i);
            }
        }
        awaitRequest("api/group/group_member_delete_do");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only id 9 is gone and the remaining order is kept, so the removed colleague is id 9.
        assertEquals("[\"7\",\"8\"]", server.store.find("group", kept.getString("id")).getJSONArray("members").toString());
        tap(chatting.findViewById(R.id.img_right1)); // the settings again, where 添加 shows
        ChattingSettingActivity again = open(chatting, ChattingSettingActivity.class);
        // The count 2 means this settings screen's own member-list request; the condition is
        // always true, so only the count is awaited.
        awaitRequest("api/group/group_member_list", 2, () -> true);
        // With two members left, tile 2 is the add tile.
        tapRow((GridView) again.findViewById(R.id.gridview), 2);
        NewChattingActivity adding = open(again, NewChattingActivity.class);
        tapRow(page(adding, "root"), 0);
        tapRow(page(adding, "department0"), 1); // Research
        pick(adding, "department2", "Zhang Wei");
        tap(adding.findViewById(R.id.txt_confirm));
        awaitRequest("api/group/group_member_add_do");
        // Still four records: adding a member changes the existing group instead of creating one.
        assertEquals(4, server.store.records("group").size());
        // The re-added member is appended after the remaining ones.
        assertEquals("[\"7\",\"8\",\"9\"]", server.store.find("group", kept.getString("id")).getJSONArray("members").toString());
    }

    @Test
    public void aGroupFoundByIdIsJoinedOnceItsLeaderAgrees() throws Exception {
        GroupActivity mine = groups(signIn());
        ListView list = mine.mListview.getRefreshableView();
        // Header plus one row: the signed-in member starts in a single group.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sales team", ((Group) list.getAdapter().getItem(1)).getGroup_name());
        // a tap on the group opens its chat
        tapRow(list, 1);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The expected chat class comes from ImHelpers, so the test follows whichever chat screen
        // it returns.
        assertEquals(ImHelpers.getInstance(RuntimeEnvironment.getApplication()).returnChattingActivity().getName(),
                chat.getComponent().getClassName());
        // Tapping row 1 opens the chat of group id 1.
        assertEquals("G1", chat.getStringExtra("to_id"));

        // the options menu's "join a group"
        tap(mine.mImgRight1);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(((ListView) menu.getContentView().findViewById(R.id.listview)), 1);
        SearchGroupActivity search = open(mine, SearchGroupActivity.class);
        ((EditText) search.findViewById(R.id.edit_search)).setText("9"); // a member's id, no group's
        tap(search.findViewById(R.id.btn_search));
        awaitRequest("api/group/group_search_forid");
        // Searching an id that matches no group shows the no-data toast.
        assertEquals("查无数据", ShadowToast.getTextOfLatestToast());
        // a private group (Wang's Board) is found, but offers no way in
        ((EditText) search.findViewById(R.id.edit_search)).setText("3");
        tap(search.findViewById(R.id.btn_search));
        awaitRequest("api/group/group_search_forid", 2, () -> ((TextView) search.findViewById(R.id.txt_group_name)).length() > 0);
        assertEquals("私有群组", ((TextView) search.findViewById(R.id.txt_auth)).getText().toString());
        // A private group is shown with its kind, but its join button is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.btn_add).getVisibility());
        // the next group found, one that takes requests, offers its button again
        ((EditText) search.findViewById(R.id.edit_search)).setText("2");
        tap(search.findViewById(R.id.btn_search));
        // The wait is on the new name, because the previous result stays on screen until this
        // third search replaces it.
        awaitRequest("api/group/group_search_forid", 3, () -> "Runners".equals(((TextView) search.findViewById(R.id.txt_group_name)).getText().toString()));
        assertEquals("Runners", ((TextView) search.findViewById(R.id.txt_group_name)).getText().toString());
        tap(search.findViewById(R.id.btn_add));
        GroupApplyActivity apply = open(search, GroupApplyActivity.class);
        ((EditText) apply.findViewById(R.id.edittext)).setText("Let me in");
        tap(apply.findViewById(R.id.txt_send));
        // The apply screen finishes itself once the join request is sent.
        awaitRequest("api/group/group_join_do", 1, apply::isFinishing);
        assertTrue(apply.isFinishing());
        // The stored request holds the group id and the message typed in.
        JSONObject join = server.store.records("group/join").get(0);
        assertEquals("2", join.getString("group_id"));
        assertEquals("Let me in", join.getString("declared"));

        GroupActivity wangs = groups(signIn("wang@example.com", PASSWORD));
        // The new-message marker appears once the second account's pending join requests are
        // fetched.
        waitUntil(() -> wangs.mTxtNewMsg.getVisibility() == View.VISIBLE);
        tap(wangs.mTxtNewMsg);
        GroupJoinApplyListActivity requests = open(wangs, GroupJoinApplyListActivity.class);
        waitUntil(() -> requests.mAdapter.getCount() == 1);
        ListView rows = requests.mListview.getRefreshableView();
        // The request row sits after the list's header views, so its position is offset by the
        // header count.
        tap(ContactsJobTest.drawnRow(rows, rows.getHeaderViewsCount()).findViewById(R.id.btn_agree)); // under the pull header

        awaitRequest("api/group/group_join_agree_do");
        // Waiting for at least three join-list requests lets the list reload after the agree call
        // before the store is read.
        waitUntil(() -> server.requestsTo("api/group/group_join_list").size() >= 3);
        // Agreeing removes the pending request from the store.
        assertTrue(server.store.records("group/join").isEmpty());
        // The joiner, id 7, is appended after group 2's existing members.
        assertEquals("[\"8\",\"9\",\"7\"]", server.store.find("group", "2").getJSONArray("members").toString());

        // Wang leaves Sales team from its chat's settings (退出群组, then 确定)
        ListView hers = groups(signIn("wang@example.com", PASSWORD)).mListview.getRefreshableView();
        // The loop starts at 1 to skip the pull header.
        for (int i = 1; i < hers.getAdapter().getCount(); i++) {
            if ("Sales team".equals(((Group) hers.getAdapter().getItem(i)).getGroup_name())) {
                tapRow(hers, i);
            }
        }
        ChattingWyActivity team = Robolectric.buildActivity(ChattingWyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        tap(team.findViewById(R.id.img_right1));
        ChattingSettingActivity teamSettings = open(team, ChattingSettingActivity.class);
        awaitRequest("api/group/group_member_list");
        tap(teamSettings.findViewById(R.id.txt_exit));
        idle();
        // The exit confirmation is a dialog fragment tagged "exit"; the idle above lets it attach
        // before its button is tapped.
        tap(((DialogFragment) teamSettings.getSupportFragmentManager().findFragmentByTag("exit")).getDialog().findViewById(R.id.btn_confirm));
        awaitRequest("api/group/group_logout_do");
        assertEquals("退出群组成功", ShadowToast.getTextOfLatestToast());
        // After leaving, group 1 keeps ids 7 and 12 in their order.
        assertEquals("[\"7\",\"12\"]", server.store.find("group", "1").getJSONArray("members").toString());
    }
}
