package cn.com.pelrovio.projectk.act.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Colleague groups: asking to join one, and the owner approving a request. */
public class GroupJobsTest extends ServerTestBase {

    private static final String JOIN = "api/group/group_join_do";
    private static final String JOIN_LIST = "api/group/group_join_list";
    private static final String JOIN_AGREE = "api/group/group_join_agree_do";

    @Before
    public void signInMember() throws Exception {
        setToken(TOKEN, member("member_id", "7", "company_id", "3", "member_name", "Li", "email", "li@example.com"));
    }

    private GroupApplyActivity apply(String message) {
        GroupApplyActivity screen = Robolectric.buildActivity(GroupApplyActivity.class,
                new Intent().putExtra("group_id", 15)).setup().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText(message);
        screen.findViewById(R.id.txt_send).performClick();
        return screen;
    }

    @Test
    public void aJoinRequestCarriesTheGroupAndTheMessage() throws Exception {
        GroupApplyActivity screen = apply("Let me in");

        AppServer.Request request = awaitRequest(JOIN);
        assertEquals("15", request.info.getString("group_id"));
        assertEquals("Let me in", request.info.getString("declared"));
        assertEquals(TOKEN, request.info.getString("token"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMessageOverFiftyCharactersIsNotSent() throws Exception {
        apply("123456789012345678901234567890123456789012345678901");

        assertNull(awaitRequest(JOIN, 1000));
    }

    @Test
    public void approvingARequestAgreesAndReloadsTheList() throws Exception {
        server.answer(JOIN_LIST, "{\"code\":0,\"data\":[{\"group_id\":15,\"group_name\":\"Runners\","
                + "\"member_id\":42,\"member_name\":\"Wang\",\"declared\":\"hi\",\"avatar\":\"\"}]}");
        ActivityController<GroupJoinApplyListActivity> controller =
                Robolectric.buildActivity(GroupJoinApplyListActivity.class).setup();
        GroupJoinApplyListActivity screen = controller.get();
        waitUntil(() -> screen.mAdapter.getCount() == 1);

        ListView list = screen.mListview.getRefreshableView();
        View row = screen.mAdapter.getView(0, null, list);
        row.findViewById(R.id.btn_agree).performClick();

        AppServer.Request request = awaitRequest(JOIN_AGREE);
        assertEquals("15", request.info.getString("group_id"));
        assertEquals("42", request.info.getString("member_id"));
        assertEquals("0", request.info.getString("confirm"));
        waitUntil(() -> server.requestsTo(JOIN_LIST).size() == 2);
        assertEquals(2, server.requestsTo(JOIN_LIST).size());
        controller.destroy();
    }
}
