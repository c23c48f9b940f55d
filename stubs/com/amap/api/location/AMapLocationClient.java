/*
 * Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK, a device). Each
 * startLocation reports one fix, taken from LocationSetting, to the registered listeners on the
 * main thread; the client is then idle until the next startLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Each call reports a single fix and then goes idle, whatever the interval or once setting;
     * the AMap client keeps locating at the option's interval until stopLocation, unless
     * once-location is set.
     */
    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                started = false;
                AMapLocation fix = new AMapLocation("lbs");
                fix.setLatitude(LocationSetting.latitude());
                fix.setLongitude(LocationSetting.longitude());
                fix.setTime(System.currentTimeMillis());
                if (option.isNeedAddress()) {
                    fix.setAddress(LocationSetting.address());
                }
                for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listeners.clear();
    }
}
