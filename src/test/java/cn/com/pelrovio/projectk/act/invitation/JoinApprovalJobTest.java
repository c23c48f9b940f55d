package cn.com.pelrovio.projectk.act.invitation;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import projectk.server.AppServer;

/** Employees asking to join the company: the admin lets one in. */
public class JoinApprovalJobTest extends ServerTestBase {

    private static final String LIST = "api/member_join/index";
    private static final String AGREE = "api/member_join/agree_do";

    @Before
    public void signInMember() throws Exception {
        setToken(TOKEN, member("member_id", "7", "company_id", "3", "member_name", "Li", "email", "li@example.com"));
    }

    @Test
    public void passingAnApplicantAgreesAndDropsTheRow() throws Exception {
        server.answer(LIST, "{\"code\":0,\"data\":[{\"member_id\":55,\"member_name\":\"Sun\",\"status\":1}]}");
        InvitationEmployeeListActivity screen = Robolectric.buildActivity(InvitationEmployeeListActivity.class).setup().get();
        InvitationEmployeeFrg pending = (InvitationEmployeeFrg) screen.getSupportFragmentManager().findFragmentByTag("0");
        assertEquals("1", awaitRequest(LIST).info.getString("status"));
        final ListView list = pending.public_listview.getRefreshableView();
        waitUntil(() -> (list.getCount() - list.getHeaderViewsCount()) == 1);

        // position 1: the list holds its pull header at 0
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ((ListItemDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        AppServer.Request request = awaitRequest(AGREE);
        assertEquals("55", request.info.getString("member_id"));
        waitUntil(() -> (list.getCount() - list.getHeaderViewsCount()) == 0);
        assertEquals(0, (list.getCount() - list.getHeaderViewsCount()));
    }
}
