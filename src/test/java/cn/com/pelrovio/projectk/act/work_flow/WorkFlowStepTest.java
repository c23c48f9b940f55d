package cn.com.pelrovio.projectk.act.work_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.CheckTextViewEntity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailRebackActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailRefuseActivity;
import cn.com.xinnetapp.projectk.act.R;

/** Handling a work flow step that waits for me: pass it, send it back, refuse it; against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkFlowStepTest extends ServerTestBase {

    private static final String BACK = "api/workflow/route/back_do";

    @Before
    public void setUp() throws Exception {
        setToken("tok-1", null);
    }

    private void send(BaseCostActivity screen, String reason) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_work_flow_value)).setText(reason);
        screen.findViewById(R.id.title_right_icon).performClick();
        idleUntil(30, screen::isFinishing);
    }

    /** As WorkFlowDetailActivity's "退回" button opens it, at step 2 of the route. */
    private WorkFlowDetailRebackActivity openSendBack() {
        Intent intent = new Intent().putExtra("point", 2).putExtra("workflow_action_id", "90")
                .putExtra("workflow_action_route_id", "901").putExtra("format_route", new ArrayList<>());
        return Robolectric.buildActivity(WorkFlowDetailRebackActivity.class, intent).setup().get();
    }

    @Test
    public void sendingBackNamesTheChosenStepAndTheReason() throws Exception {
        WorkFlowDetailRebackActivity screen = openSendBack();
        screen.findViewById(R.id.work_flow_type_layout).performClick();
        Intent choice = shadowOf(screen).getNextStartedActivityForResult().intent;
        CheckTextViewEntity step = new CheckTextViewEntity();
        step.setValue("部门审核");
        shadowOf(screen).receiveResult(choice, Activity.RESULT_OK,
                new Intent().putExtra("selectedEntity", step).putExtra("position", 1));
        send(screen, "金额不对");

        JSONObject sent = server.requestsTo(BACK).get(0).info;
        assertEquals("tok-1", sent.getString("token"));
        assertEquals("901", sent.getString("workflow_action_route_id"));
        assertEquals(1, sent.getInt("point"));
        assertEquals("金额不对", sent.getString("reason"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void sendingBackWithoutAStepSendsNothing() throws Exception {
        send(openSendBack(), "金额不对");

        assertTrue(server.requestsTo(BACK).isEmpty());
    }

    @Test
    public void refusingSendsTheFlowBackToItsStart() throws Exception {
        WorkFlowDetailRefuseActivity screen = Robolectric.buildActivity(WorkFlowDetailRefuseActivity.class,
                new Intent().putExtra("workflow_action_route_id", "901")).setup().get();
        send(screen, "不合规");

        JSONObject sent = server.requestsTo(BACK).get(0).info;
        assertEquals("901", sent.getString("workflow_action_route_id"));
        assertEquals(0, sent.getInt("point"));
        assertEquals("不合规", sent.getString("reason"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void passingAStepWithoutFieldsSendsItOn() throws Exception {
        server.answer("api/workflow/route/info", "{\"code\":\"0\",\"data\":{\"action_route_info\":{"
                + "\"workflow_action_id\":\"90\",\"title\":\"请假\",\"active\":\"1\",\"is_set_auditor\":\"0\","
                + "\"create_member_id\":\"7\",\"add_time\":\"1700000000\"},\"format_route\":[],\"form_input\":[]}}");
        // As the "waiting for me" list opens a step.
        WorkFlowDetailActivity screen = Robolectric.buildActivity(WorkFlowDetailActivity.class, new Intent()
                .putExtra("fromWhere", "2").putExtra("workflow_action_route_id", "901")).setup().get();
        ViewGroup bottom = (ViewGroup) screen.findViewById(R.id.ll_bottom);
        idleUntil(50, () -> bottom.getChildCount() != 0);
        assertEquals("通过", ((TextView) bottom.getChildAt(0)).getText().toString());
        bottom.getChildAt(0).performClick();
        idleUntil(30, screen::isFinishing);

        JSONObject sent = server.requestsTo("api/workflow/route/pass_do").get(0).info;
        assertEquals("tok-1", sent.getString("token"));
        assertEquals("901", sent.getString("workflow_action_route_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
