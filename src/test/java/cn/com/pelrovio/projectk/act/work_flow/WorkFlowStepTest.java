package cn.com.pelrovio.projectk.act.work_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.approve.OfficeTab;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowAddNew;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowChooseNextLinkPeopleActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowFragmentActivity;
import cn.com.xinnetapp.projectk.act.R;

/** A work flow from the office tab's "工作流程": started from a template of the data file, routed to a member (none refused), listed among my flows and opened. */
@RunWith(RobolectricTestRunner.class)
public class WorkFlowStepTest extends ServerTestBase {

    private static final String PUBLISH = "api/workflow/action/publish_do";

    @Test
    public void aFlowIsStartedAndRoutedToAMember() throws Exception {
        WorkFlowFragmentActivity main = Robolectric.buildActivity(WorkFlowFragmentActivity.class,
                OfficeTab.tile(signIn("wang@example.com", PASSWORD), "工作流程")).setup().get();
        awaitRequest("api/workflow/action/suit2me");
        ListView templates = OfficeTab.rows(main.getSupportFragmentManager().getFragments().get(0).getView());
        OfficeTab.tap(templates, 0);
        WorkFlowAddNew form = Robolectric.buildActivity(WorkFlowAddNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitRequest("api/workflow/action/create");

        form.findViewById(R.id.title_right_icon).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        WorkFlowChooseNextLinkPeopleActivity choose = Robolectric.buildActivity(WorkFlowChooseNextLinkPeopleActivity.class,
                asked.intent).setup().get();
        choose.findViewById(R.id.title_right_icon).performClick();
        assertTrue("nobody chosen: not sent on", !choose.isFinishing());
        choose.findViewById(R.id.rl_selectMember).performClick();
        OfficeTab.pickMember(choose, 7);
        idle();
        choose.findViewById(R.id.title_right_icon).performClick();
        shadowOf(form).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        awaitRequest(PUBLISH);
        idle(3);
        assertTrue(form.isFinishing());

        JSONObject flow = server.store.records("workflow").get(0);
        assertEquals("用章申请", flow.getString("title"));
        assertEquals("8", flow.getString("create_member_id"));
        assertEquals("1", flow.getString("active"));
        assertEquals("7", flow.getString("action_current_route_member"));

        // the title's menu: "my flows"
        main.findViewById(R.id.tv_title).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem);
        shadowOf(menu).performItemClick(1);
        awaitRequest("api/workflow/action/mine");
        idle(3);
        RecyclerView mine = (RecyclerView) main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerview);
        assertEquals(1, mine.getAdapter().getItemCount());
        mine.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mine.layout(0, 0, 480, 800);
        assertEquals("用章申请", ((TextView) mine.getChildAt(0).findViewById(R.id.cost_record_name)).getText().toString());

        // the row opens the flow's detail
        mine.getChildAt(0).performClick();
        WorkFlowDetailActivity detail = Robolectric.buildActivity(WorkFlowDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        awaitRequest("api/workflow/action/info");
        idle();
        assertEquals("用章申请", ((TextView) detail.findViewById(R.id.tv_flow_name)).getText().toString());
    }
}
