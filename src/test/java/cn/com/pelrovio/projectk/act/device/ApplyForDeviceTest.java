package cn.com.pelrovio.projectk.act.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Applying for a device from the device screen's "apply" button. */
@RunWith(RobolectricTestRunner.class)
public class ApplyForDeviceTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    @Test
    public void theChosenDeviceTypeAndRemarkAreSent() throws Exception {
        ApplyForNewDeviceActivity activity = Robolectric.buildActivity(ApplyForNewDeviceActivity.class).setup().get();
        ListView rows = (ListView) activity.findViewById(R.id.add_new_listView);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.device_type_layout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, picker.intent.getIntExtra("position", -1));
        Intent picked = new Intent().putExtra("position", 0)
                .putExtra("parentEntity", new ComonKeyValueEntity("Laptop", "4"))
                .putExtra("childEntity", new ComonKeyValueEntity("Mac", "9"));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        ((EditText) activity.findViewById(R.id.device_instrustion)).setText("For the new hire");
        activity.findViewById(R.id.title_right_icon).performClick();

        AppServer.Request request = waitFor("api/assets/apply_do");
        assertEquals("For the new hire", request.info.getString("remark"));
        JSONObject device = new JSONArray(request.info.getString("apply_info")).getJSONObject(0);
        assertEquals("4", device.getString("type_id"));
        assertEquals("9", device.getString("subtype_id"));
        assertEquals("0", device.getString("is_long"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsSentWithoutADevice() throws Exception {
        ApplyForNewDeviceActivity activity = Robolectric.buildActivity(ApplyForNewDeviceActivity.class).setup().get();
        activity.findViewById(R.id.title_right_icon).performClick();
        assertNull(waitFor("api/assets/apply_do"));
    }
}
