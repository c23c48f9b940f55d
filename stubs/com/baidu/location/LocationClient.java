/*
 * Stand-in for com.baidu.location.LocationClient (Baidu location SDK, a device). start() reports
 * one fix, taken from LocationSetting, to the registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSetting;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                double lat = LocationSetting.latitude();
                double lng = LocationSetting.longitude();
                // Only "bd09ll" converts here; "bd09", which the SDK answers in Baidu Mercator,
                // and any other type leave the fix in GCJ-02.
                if ("bd09ll".equalsIgnoreCase(option.coorType)) {
                    double[] bd = LocationSetting.gcjToBd(lat, lng);
                    lat = bd[0];
                    lng = bd[1];
                }
                BDLocation fix = new BDLocation(lat, lng, option.needAddress ? LocationSetting.address() : null);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
