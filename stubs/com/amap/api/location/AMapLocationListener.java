/*
 * Stand-in for com.amap.api.location.AMapLocationListener (AMap location SDK).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
