/*
 * Robolectric tests for friends. The new-friends screen is built straight from a signed-in home,
 * and from there the phone book, the search, the organisation picker and the friends screen are
 * driven. Members sign in by account, so one test can act as Li, then Wang or Zhao, against the
 * same test server. The checks read the server's stored records and the requests it received, the
 * screens' adapters and the app's local database. Member 7 sends requests and member 8 receives
 * them.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import static cn.com.pelrovio.projectk.act.contactHome.ContactsJobTest.drawnRow;
import static cn.com.pelrovio.projectk.act.contactHome.ContactsJobTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Friend;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Friends: the colleagues among the phone book's numbers, a request sent to a colleague picked from the organisation,
 * and the colleague accepting it.
 */
public class FriendJobsTest extends ServerTestBase {

    /** The new-friends screen, as home opens it for a new-friend message. */
    private NewFriendsListActivity newFriends(HomeActivity home) throws InterruptedException {
        // The screen is built from an explicit intent, not from a tap on home, so nothing is taken
        // off home's queue of started activities.
        NewFriendsListActivity screen = Robolectric.buildActivity(NewFriendsListActivity.class,
                new Intent(home, NewFriendsListActivity.class)).setup().get();
        // The screen's request list arrives by get_my_request, so callers read its views only
        // after that request.
        awaitRequest("api/friend/get_my_request");
        return screen;
    }

    @Test
    public void thePhoneBooksSearchTakesTheDeleteAndBackKeys() throws Exception {
        NewFriendsListActivity mine = newFriends(signIn());
        tap(mine.findViewById(R.id.add_phone_contact));
        ExternalContactActivity phoneBook = open(mine, ExternalContactActivity.class);
        ListView found = (ListView) phoneBook.findViewById(R.id.micro_chat_memberlist);
        // The matched list is polled until it holds one colleague; that load runs after the screen
        // opens.
        waitUntil(() -> found.getAdapter().getCount() == 1);
        tap(phoneBook.findViewById(R.id.title_right));
        SeachContactActivity search = open(phoneBook, SeachContactActivity.class);
        EditText filter = (EditText) search.findViewById(R.id.filter_edit);
        // The filter has focus and its cursor is set after the fourth character, so the delete key
        // removes the '9' before the cursor: "1389" becomes "138".
        filter.requestFocus();
        filter.setText("1389");
        filter.setSelection(4);

        // Each key is sent as a down and an up event. Delete comes first, while the search is
        // still open; back then finishes the screen.
        for (int key : new int[] {KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_BACK}) {
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("138", filter.getText().toString());
        assertTrue("back did not leave the search", search.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void requestsFromTwoMembersOfAnotherCompanyEachShowTheirSender() throws Exception {
        // Li, then Wang, find Zhao Min's account at Harbour Logistics by her mobile and ask her
        String[] senders = {ACCOUNT, "wang@example.com"};
        // The counter starts at 1 so that it is also the number of send_request calls made so far:
        // 1 after Li's round and 2 after Wang's.
        for (int n = 1; n <= senders.length; n++) {
            NewFriendsListActivity mine = newFriends(signIn(senders[n - 1], PASSWORD));
            tap(mine.findViewById(R.id.filter_edit));
            SeachContactActivity search = open(mine, SeachContactActivity.class);
            ((EditText) search.findViewById(R.id.filter_edit)).setText("13800000010");
            tap(search.findViewById(R.id.seach_tv));
            ListView found = (ListView) search.findViewById(R.id.micro_chat_memberlist);
            // The mobile number matches two members, one of them at company 4.
            waitUntil(() -> found.getAdapter().getCount() == 2);
            // The row whose member belongs to company 4 is picked whatever order the server lists
            // them in: position 0 if its company is 4, otherwise position 1.
            int harbour = ((Member_id_info) found.getAdapter().getItem(0)).getCompany_id() == 4 ? 0 : 1;
            tap(drawnRow(found, harbour).findViewById(R.id.add_accept_ibt));
            tap(open(search, SendFriendRequestActivity.class).findViewById(R.id.txt_submit));
            awaitRequest("api/friend/send_request", n, () -> true);
        }

        // neither sender is in her company's members: one look-up brings both, one row each
        NewFriendsListActivity hers = newFriends(signIn("zhao@example.com", PASSWORD, "4"));
        // Both senders are looked up by the single get_more_member_info request awaited here.
        awaitRequest("api/member/get_more_member_info");
        ListView list = (ListView) hers.findViewById(R.id.micro_chat_memberlist);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            NewFriendsBean request = (NewFriendsBean) list.getAdapter().getItem(i);
            // Each request's sender id, as a string, must equal the member id in the details
            // attached to it, so neither row shows the other sender.
            assertEquals(request.getFrom_member_id(), "" + request.getFrom_member_id_info().getMember_id());
        }
    }

    @Test
    public void theFriendsScreenStaysOpenWhenThePhoneIsTurned() throws Exception {
        HomeActivity home = signIn();
        // as the "me" tab's 外部联系人 opens it
        ActivityController<ContactMyFriendsActivity> friends = Robolectric.buildActivity(ContactMyFriendsActivity.class,
                new Intent(home, ContactMyFriendsActivity.class).putExtra("friends_type", 2)).setup();
        // The screen opens with friends_type 2, so the checks after the turn expect that kind's
        // title and the fragment tagged "2".
        idle(2);

        // recreate destroys the activity and builds a new one from the saved state, so the
        // controller's get() then returns the new instance.
        friends.recreate(); // turned: the screen is made again from its saved state
        idle(2);
        ContactMyFriendsActivity turned = friends.get();
        assertEquals("外部联系人", ((TextView) turned.findViewById(R.id.title_text)).getText().toString());
        // Being visible shows that the fragment tagged "2" is shown again after the turn, not only
        // kept in the manager.
        assertTrue(turned.getSupportFragmentManager().findFragmentByTag("2").isVisible());
    }

    @Test
    public void aRequestToAColleagueIsAcceptedAndBothAreFriends() throws Exception {
        NewFriendsListActivity mine = newFriends(signIn());
        // the phone book's numbers are matched against the company's members (Qian Yu is none)
        tap(mine.findViewById(R.id.add_phone_contact));
        ExternalContactActivity phoneBook = open(mine, ExternalContactActivity.class);
        // The phone book's numbers go out in one find_do request, joined by a comma.
        assertEquals("13800000008,13900000021", awaitRequest("api/using_match/find_do").info.getString("mobile"));
        ListView found = (ListView) phoneBook.findViewById(R.id.micro_chat_memberlist);
        // Only Wang Fang's number matches a member, so one row is expected.
        waitUntil(() -> found.getAdapter().getCount() == 1);
        assertEquals("Wang Fang", ((Member_id_info) found.getAdapter().getItem(0)).getMember_name());

        // 加为好友, then 从组织架构添加
        tap(mine.findViewById(R.id.title_right_tv));
        // The title button of the new-friends screen opens the add screen; its company-contact
        // layout leads to the organisation.
        AddFriendsActivity add = open(mine, AddFriendsActivity.class);
        tap(add.findViewById(R.id.add_company_contact_layout));
        ContactsDepartmentListActivity organisation = open(add, ContactsDepartmentListActivity.class);
        ListView departments = ((PullToRefreshListView) organisation.findViewById(R.id.lsitview_departmentlist_contacts)).getRefreshableView();
        tapRow(departments, 1);
        ContactsDepartmentListActivity sales = open(organisation, ContactsDepartmentListActivity.class);
        ListView members = ((PullToRefreshListView) sales.findViewById(R.id.lsitview_departmentlist_contacts)).getRefreshableView();
        // picking friends leaves the member himself out: Wang Fang, Chen Jie
        assertEquals(3, members.getAdapter().getCount());
        assertEquals("Wang Fang", ((ContactsDepartListBean) members.getAdapter().getItem(1)).getMember_id_info().getMember_name());
        tap(drawnRow(members, 1).findViewById(R.id.add_accept_ibt));
        SendFriendRequestActivity send = open(sales, SendFriendRequestActivity.class);
        ((EditText) send.findViewById(R.id.edit_content)).setText("I am Li");
        tap(send.findViewById(R.id.txt_submit));

        // The count 1 and send::isFinishing are passed to awaitRequest, and the next assertion
        // requires that the send screen has finished.
        awaitRequest("api/friend/send_request", 1, send::isFinishing);
        assertTrue(send.isFinishing());
        // The stored request names Wang Fang (8) as recipient and Li (7) as sender, with the
        // message typed above.
        JSONObject request = server.store.records("friend/request").get(0);
        assertEquals("8", request.getString("member_id"));
        assertEquals("7", request.getString("from_member_id"));
        assertEquals("I am Li", request.getString("content"));
        // unanswered, he asks her again
        tap(drawnRow(members, 1).findViewById(R.id.add_accept_ibt));
        // The second, unanswered request to the same member is sent; awaitRequest now expects the
        // count 2.
        tap(open(sales, SendFriendRequestActivity.class).findViewById(R.id.txt_submit));
        awaitRequest("api/friend/send_request", 2, () -> true);

        // the requests reach Wang Fang by her message tab's "to approve" row (app -5), which counts them, and whose list leads to them
        HomeActivity wangsHome = signIn("wang@example.com", PASSWORD);
        ListView messages = HomeTest.messages(wangsHome);
        // The first message row belongs to the "to approve" app, whose toId is "-5".
        assertEquals("-5", ((ImMessageItem) messages.getAdapter().getItem(0)).getToId());
        TextView count = (TextView) drawnRow(messages, 0).findViewById(R.id.txt_circle_red);
        // The red count shows "2", one for each request sent above.
        assertEquals("2", count.getText().toString());
        // it keeps as clear of the screen's right edge as the time above it
        Rect c = new Rect(), t = new Rect();
        // Both rectangles are in screen coordinates, so comparing their right edges checks the
        // count against the time's edge on the same row.
        count.getGlobalVisibleRect(c);
        drawnRow(messages, 0).findViewById(R.id.txt_date).getGlobalVisibleRect(t);
        assertTrue(c.right <= t.right);
        tapRow(messages, 0);
        WaitToDoMainActivity toApprove = open(wangsHome, WaitToDoMainActivity.class);
        ListView waiting = ((PullToRefreshListView) toApprove.findViewById(R.id.listview)).getRefreshableView();
        // Three items: the pull header at 0 and two entries after it.
        waitUntil(() -> waiting.getAdapter().getCount() == 3);
        tapRow(waiting, 1); // the list holds its pull header at 0
        NewFriendsListActivity wangs = open(toApprove, NewFriendsListActivity.class);
        ListView list = (ListView) wangs.findViewById(R.id.micro_chat_memberlist);
        // Both requests from Li are listed, the first one at position 0.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Li Lei", ((NewFriendsBean) list.getAdapter().getItem(0)).getFrom_member_id_info().getMember_name());
        tap(drawnRow(list, 0).findViewById(R.id.add_accept_ibt));

        // Accepting sends deal_request with deal_result "1".
        assertEquals("1", awaitRequest("api/friend/deal_request").info.getString("deal_result"));
        // The list's item is polled until it carries deal_result 1, which happens once the answer
        // has been handled.
        waitUntil(() -> ((NewFriendsBean) list.getAdapter().getItem(0)).getDeal_result() == 1);
        assertEquals(1, ((NewFriendsBean) list.getAdapter().getItem(0)).getDeal_result());
        // The local Friend row for member 7 stores company 3, the sender's company, in Wang's
        // database.
        assertEquals(3, IMDbHelper.getDbUtils().findById(Friend.class, 7).getFriend_company_id());
        // The server keeps the friendship in both directions, exactly one record each: 7 to 8 and
        // 8 to 7.
        assertEquals(1, server.store.records("friend", f -> f.optString("member_id").equals("7")
                && f.optString("friend_member_id").equals("8")).size());
        assertEquals(1, server.store.records("friend", f -> f.optString("member_id").equals("8")
                && f.optString("friend_member_id").equals("7")).size());
    }
}
