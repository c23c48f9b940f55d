package cn.com.pelrovio.projectk.act.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

/** An approver agreeing to or refusing a request on its detail screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApproveDetailTest extends ServerTestBase {

    private static final String AUDIT = "api/simpleflow/audit/audit_do";

    private ApproveDetailActivity screen;

    @Before
    public void setUp() throws Exception {
        setToken("tok-1", null);
        GlobalVar.UserInfo.member_id = "42";
        // A pending request of member 7 that waits for this user (42).
        server.answer("api/simpleflow/action/info", "{\"code\":\"0\",\"data\":{\"action_info\":{"
                + "\"action_id\":\"5\",\"action_audit_id\":\"501\",\"member_id\":\"7\",\"active\":\"0\","
                + "\"title\":\"采购显示器\",\"content\":\"两台\",\"add_time\":\"1700000000\","
                + "\"waiting_audit\":[\"42\"],\"current_audit_process\":[],\"extra_file\":[]}}}");
        screen = Robolectric.buildActivity(ApproveDetailActivity.class,
                new Intent().putExtra("action_id", "5")).setup().get();
        idleUntil(50, () -> screen.findViewById(R.id.btn_confirm) != null);
    }

    /** Clicks one of the bottom bar's buttons, writes a remark in the dialog it opens and confirms. */
    private void decide(int button, String remark) throws InterruptedException {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((android.support.v4.app.DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("edit")).getView();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(remark);
        dialog.findViewById(R.id.btn_confirm).performClick();
        idleUntil(30, screen::isFinishing);
    }

    @Test
    public void agreeingSendsActiveOneWithTheRemark() throws Exception {
        decide(R.id.btn_confirm, "同意");

        JSONObject sent = server.requestsTo(AUDIT).get(0).info;
        assertEquals("tok-1", sent.getString("token"));
        assertEquals("501", sent.getString("action_audit_id"));
        assertEquals("1", sent.getString("active"));
        assertEquals("同意", sent.getString("content"));
        assertEquals(888, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusingSendsActiveTwo() throws Exception {
        decide(R.id.btn_cancel, "预算不够");

        JSONObject sent = server.requestsTo(AUDIT).get(0).info;
        assertEquals("2", sent.getString("active"));
        assertEquals("预算不够", sent.getString("content"));
    }

    @Test
    public void refusingWithoutAReasonSendsNothing() throws Exception {
        decide(R.id.btn_cancel, "");

        assertTrue(server.requestsTo(AUDIT).isEmpty());
    }
}
