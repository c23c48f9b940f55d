package cn.com.pelrovio.projectk.act.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApplyInfoActivity;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Approving a device application from the "waiting for my approval" list. */
@RunWith(RobolectricTestRunner.class)
public class ApproveDeviceTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    @Test
    public void anApprovalIsSentWithItsRemark() throws Exception {
        server.answer("api/assets/audit_detail", "{\"code\":0,\"data\":{\"info\":{\"flow_audit_id\":\"31\",\"flow_type_id\":\"1\","
                + "\"sn\":\"A-1\",\"member_name\":\"Wang\",\"active\":0,\"is_deal\":\"0\","
                + "\"content\":{\"remark\":\"For work\",\"apply_info\":[]},\"current_audit_process\":{}}}}");
        // The waiting list opens a record with its audit id, its flow type and its action shifted by two.
        Intent intent = new Intent().putExtra("flow_action_id", "31").putExtra("type", "1").putExtra("action", 2);
        DeviceApplyInfoActivity activity = Robolectric.buildActivity(DeviceApplyInfoActivity.class, intent).setup().get();
        assertEquals("31", waitFor("api/assets/audit_detail").info.getString("flow_audit_id"));

        activity.findViewById(R.id.btn_confirm).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit");
        ((EditText) dialog.getView().findViewById(R.id.edit_content)).setText("Approved");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();

        AppServer.Request request = waitFor("api/assets/audit_do");
        assertEquals("31", request.info.getString("flow_audit_id"));
        assertEquals("1", request.info.getString("active"));
        assertEquals("Approved", request.info.getString("content"));
        assertTrue(activity.isFinishing());
    }
}
