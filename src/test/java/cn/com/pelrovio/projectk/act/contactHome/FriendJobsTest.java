package cn.com.pelrovio.projectk.act.contactHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.domain.Friend;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Friends: sending a friend request, and accepting one. */
public class FriendJobsTest extends ServerTestBase {

    private static final String SEND_REQUEST = "api/friend/send_request";
    private static final String MY_REQUESTS = "api/friend/get_my_request";
    private static final String DEAL_REQUEST = "api/friend/deal_request";

    @Before
    public void signInMember() throws Exception {
        setToken(TOKEN, member("member_id", "7", "company_id", "3", "member_name", "Li", "email", "li@example.com"));
    }

    @Test
    public void aFriendRequestGoesToTheMemberAndClosesTheScreen() throws Exception {
        Intent intent = new Intent().putExtra("memberId", "42").putExtra("companyId", "9");
        SendFriendRequestActivity screen = Robolectric.buildActivity(SendFriendRequestActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("I am Li");
        screen.findViewById(R.id.txt_submit).performClick();

        AppServer.Request request = awaitRequest(SEND_REQUEST);
        assertEquals("42", request.info.getString("member_id"));
        assertEquals("9", request.info.getString("company_id"));
        assertEquals("I am Li", request.info.getString("content"));
        assertEquals(TOKEN, request.info.getString("token"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusedRequestKeepsTheScreenOpen() throws Exception {
        server.answer(SEND_REQUEST, "{\"code\":30001,\"data\":{}}");
        Intent intent = new Intent().putExtra("memberId", "42").putExtra("companyId", "9");
        SendFriendRequestActivity screen = Robolectric.buildActivity(SendFriendRequestActivity.class, intent).setup().get();
        screen.findViewById(R.id.txt_submit).performClick();

        awaitRequest(SEND_REQUEST);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void acceptingARequestAddsTheSenderAsAFriend() throws Exception {
        Member_id_info sender = new Member_id_info();
        sender.member_id = 42;
        sender.company_id = 9;
        sender.setMember_name("Wang");
        IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), sender);
        server.answer(MY_REQUESTS, "{\"code\":0,\"data\":{\"request_list\":[{\"request_id\":\"5\",\"member_id\":\"7\","
                + "\"company_id\":\"3\",\"from_member_id\":\"42\",\"from_company_id\":\"9\",\"belong_member_id\":\"7\","
                + "\"belong_company_id\":\"3\",\"deal_result\":0}]}}");
        NewFriendsListActivity screen = Robolectric.buildActivity(NewFriendsListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.micro_chat_memberlist);
        waitUntil(() -> list.getAdapter().getCount() == 1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.add_accept_ibt).performClick();

        AppServer.Request request = awaitRequest(DEAL_REQUEST);
        assertEquals("5", request.info.getString("request_id"));
        assertEquals("1", request.info.getString("deal_result"));
        waitUntil(() -> ((NewFriendsBean) list.getAdapter().getItem(0)).getDeal_result() == 1);
        Friend friend = IMDbHelper.getDbUtils().findById(Friend.class, 42);
        assertEquals(9, friend.getFriend_company_id());
    }
}
