package cn.com.pelrovio.projectk.act.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

/** Sending a new approval request to a chosen approver, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddNewApproveTest extends ServerTestBase {

    private static final String POST = "api/simpleflow/action/create_do";

    private AddNewApprove screen;

    @Before
    public void setUp() throws Exception {
        setToken("tok-1", null);
        screen = Robolectric.buildActivity(AddNewApprove.class).setup().get();
    }

    private void send() throws InterruptedException {
        screen.findViewById(R.id.title_right_icon).performClick();
        idleUntil(30, screen::isFinishing);
    }

    @Test
    public void aRequestGoesToTheChosenApprover() throws Exception {
        ((EditText) screen.findViewById(R.id.et_title)).setText("采购显示器");
        ((EditText) screen.findViewById(R.id.et_content)).setText("两台 27 寸");
        screen.findViewById(R.id.select_people).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<Member_id_info> chosen = new ArrayList<>();
        chosen.add(new Member_id_info(42, "王经理"));
        shadowOf(screen).receiveResult(picker, 9, new Intent().putParcelableArrayListExtra("members", chosen));
        send();

        JSONObject sent = server.requestsTo(POST).get(0).info;
        assertEquals("tok-1", sent.getString("token"));
        assertEquals("采购显示器", sent.getString("title"));
        assertEquals("两台 27 寸", sent.getString("content"));
        assertEquals("42", sent.getString("next_audit_member_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void noApproverSendsNothing() throws Exception {
        ((EditText) screen.findViewById(R.id.et_title)).setText("采购显示器");
        ((EditText) screen.findViewById(R.id.et_content)).setText("两台 27 寸");
        send();

        assertTrue(server.requestsTo(POST).isEmpty());
    }
}
