/*
 * Stand-in for com.amap.api.services.core.LatLonPoint (AMap search SDK): a point in AMap
 * (GCJ-02) coordinates.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
