package cn.com.pelrovio.projectk.act.crm.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.pelrovio.projectk.act.crm.checkin.utils.TraceUtils;

/**
 * Registered by TraceUtils.startTrace: keeps the CPU awake (TraceUtils.wakeLock) while the screen is
 * off so tracking goes on, lets it sleep again when the screen comes on, and logs the track
 * service's GPS status.
 */
public class TrackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (TraceUtils.wakeLock != null && !TraceUtils.wakeLock.isHeld()) {
                TraceUtils.wakeLock.acquire();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (TraceUtils.wakeLock != null && TraceUtils.wakeLock.isHeld()) {
                TraceUtils.wakeLock.release();
            }
        } else if ("com.baidu.trace.action.GPS_STATUS".equals(action)) {
            Log.d("TrackReceiver", "GPS status: " + intent.getExtras());
        }
    }
}
