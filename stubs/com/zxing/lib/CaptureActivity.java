/*
 * Stand-in for com.zxing.lib.CaptureActivity (the QR code scanner: a camera, a device). It reads
 * the code it is given - the intent extra SCAN_RESULT, else the system property
 * projectk.scan.code - returns it as its result (extra SCAN_RESULT) and, as the scan-login
 * scanner does, opens the scan-login screen with it. With no code given it shows a plain
 * viewfinder until closed.
 */
package com.zxing.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.home.sweeplogin.SweepLoginActivity;

public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    public static void startThisActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(SCAN_RESULT);
        if (code == null) {
            code = System.getProperty("projectk.scan.code");
        }
        if (TextUtils.isEmpty(code)) {
            TextView viewfinder = new TextView(this);
            viewfinder.setBackgroundColor(Color.BLACK);
            viewfinder.setTextColor(Color.WHITE);
            viewfinder.setGravity(Gravity.CENTER);
            viewfinder.setText("将二维码放入框内");
            setContentView(viewfinder);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, code));
        SweepLoginActivity.startThisAct(this, code);
        finish();
    }
}
