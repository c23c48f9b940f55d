/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK, an outside
 * service): a reverse geocode answers, on the main thread, with result code 0 and the address of
 * LocationSetting for the point asked about. The app makes no forward geocodes.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSetting;

public class GeocodeSearch {

    /** AMap (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query,
                            new RegeocodeAddress(LocationSetting.address())), 0);
                }
            }
        });
    }
}
