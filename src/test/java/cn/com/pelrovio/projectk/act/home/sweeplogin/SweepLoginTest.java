package cn.com.pelrovio.projectk.act.home.sweeplogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;
import com.zxing.lib.CaptureActivity;

/** Confirming a sign-in on the web by a scanned QR code. */
@RunWith(RobolectricTestRunner.class)
public class SweepLoginTest extends ServerTestBase {

    @Test
    public void confirmingSendsTheTokenAndTheScannedCode() throws Exception {
        signInAfterLogin();
        // the scanner (a stand-in for the camera) opens this screen with the code it read
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra(CaptureActivity.SCAN_RESULT, "qr-123");
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SweepLoginActivity sweep = Robolectric.buildActivity(SweepLoginActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals("Li Lei", ((TextView) sweep.findViewById(R.id.tv_username)).getText().toString());
        sweep.findViewById(R.id.tv_submit).performClick();
        idle(30);

        JSONObject sent = server.requestsTo("api/account/login_with_qrcode").get(0).info;
        assertEquals("tok-7", sent.getString("token"));
        assertEquals("qr-123", sent.getString("qrcode"));
        assertTrue(sweep.isFinishing());
    }
}
