/*
 * Opens the join-application list over a signed-in home and acts on the single pending applicant
 * in the server's data. A long press and the dialog's first item agree to the join, which removes
 * the row and stores status 2. A tap opens the applicant's detail, where sex and review status
 * show as words. Counts subtract the pull-to-refresh header views, so the applicant sits at list
 * position 1.
 */
package cn.com.pelrovio.projectk.act.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.xinnetapp.projectk.act.R;

/** Employees asking to join the company: the admin lets the one of the data file in. */
public class JoinApprovalJobTest extends ServerTestBase {

    @Test
    public void passingAnApplicantAgreesAndDropsTheRow() throws Exception {
        HomeActivity home = signIn();
        // as home opens it for a join-application message
        InvitationEmployeeListActivity screen = Robolectric.buildActivity(InvitationEmployeeListActivity.class,
                new Intent(home, InvitationEmployeeListActivity.class)).setup().get();
        // Tag 0 is the pending tab's fragment, and its list and empty view are reached through its
        // fields.
        InvitationEmployeeFrg pending = (InvitationEmployeeFrg) screen.getSupportFragmentManager().findFragmentByTag("0");
        // The index request must have been made before the rows are counted.
        awaitRequest("api/member_join/index");
        ListView list = pending.public_listview.getRefreshableView();
        waitUntil(() -> (list.getCount() - list.getHeaderViewsCount()) == 1);
        assertEquals("Qian Yu", ((InvitationBean) list.getItemAtPosition(1)).getMember_name());

        // position 1: the list holds its pull header at 0; the long press is taken, so no tap follows it
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
        // Row 0 of the long-press dialog agrees, as the agree_do request that follows shows.
        tapRow(((ListItemDialog) ShadowDialog.getLatestDialog()).getListView(), 0);

        // Applicant Qian Yu is member 20 in the server's data.
        assertEquals("20", awaitRequest("api/member_join/agree_do").info.getString("member_id"));
        waitUntil(() -> (list.getCount() - list.getHeaderViewsCount()) == 0);
        assertEquals(0, list.getCount() - list.getHeaderViewsCount());
        assertTrue(pending.nodata_wrapper.isShown()); // the empty list says so
        // Join record 3 now holds status 2 in the store.
        assertEquals(2, server.store.find("member_join", "3").getInt("status"));
    }

    @Test
    public void anApplicantsDetailShowsSexAndStatusInWords() throws Exception {
        HomeActivity home = signIn();
        InvitationEmployeeListActivity screen = Robolectric.buildActivity(InvitationEmployeeListActivity.class,
                new Intent(home, InvitationEmployeeListActivity.class)).setup().get();
        InvitationEmployeeFrg pending = (InvitationEmployeeFrg) screen.getSupportFragmentManager().findFragmentByTag("0");
        ListView list = pending.public_listview.getRefreshableView();
        waitUntil(() -> (list.getCount() - list.getHeaderViewsCount()) == 1);
        tapRow(list, 1); // Qian Yu, under the pull header
        InvitationEDetailActivity detail = Robolectric.buildActivity(InvitationEDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView sex = (TextView) detail.findViewById(R.id.sex_tv);
        // Waits for the member_info request and for sex_tv to be filled from its answer.
        awaitRequest("api/member_join/member_info", 1, () -> sex.length() > 0);
        assertEquals("男", sex.getText().toString());
        assertEquals("待审核", ((TextView) detail.findViewById(R.id.review_status_tv)).getText().toString());
    }
}
