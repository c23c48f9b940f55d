/*
 * Runs a web sign-in by QR code from start to finish under Robolectric. The member signs in and is
 * granted the camera, then taps through to the shortcut dialog and the scanner. A scan result is
 * supplied, the sweep-login screen confirms, and the test server's stored record is checked. Each
 * screen is built from the intent the previous one started, so the steps must run in this order.
 */
package cn.com.pelrovio.projectk.act.home.sweeplogin;

import static cn.com.pelrovio.projectk.act.init.StartTest.next;
import static cn.com.pelrovio.projectk.act.init.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.xinnetapp.projectk.act.R;
import com.zxing.lib.CaptureActivity;

/** Signing in on the web by a QR code scanned from the message tab's shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class SweepLoginTest extends ServerTestBase {

    @Test
    public void aScannedCodeSignsTheWebInAsTheMember() throws Exception {
        HomeActivity home = signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.btn_right));
        // Showing a DialogFragment commits its transaction later on the main looper, so the looper
        // is idled before the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shortcuts = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ShortCutDialog");
        tap(shortcuts.getView().findViewById(R.id.ll_zxing_login));

        // the scanner (a stand-in for the camera) reads the code shown on the web page
        Intent scan = next(home).putExtra(CaptureActivity.SCAN_RESULT, "qr-123");
        // The scan result is put on the intent the shortcut started, so the scanner opens already
        // holding "qr-123".
        CaptureActivity scanner = open(CaptureActivity.class, scan);
        SweepLoginActivity sweep = open(SweepLoginActivity.class, next(scanner));
        assertEquals("Li Lei", ((TextView) sweep.findViewById(R.id.tv_username)).getText().toString());
        tap(sweep.findViewById(R.id.tv_submit));
        // Waits for the login_with_qrcode call to reach the server, so the store read below finds
        // its record.
        awaitRequest("api/account/login_with_qrcode");

        JSONObject kept = server.store.records("account/qrcode_login").get(0);
        assertEquals("qr-123", kept.getString("qrcode"));
        // Member id 7 is the account that signIn() used, so the server got both the scanned code
        // and the signed-in member.
        assertEquals("7", kept.getString("member_id"));
        // Submitting closes the sweep-login screen.
        assertTrue(sweep.isFinishing());
    }
}
