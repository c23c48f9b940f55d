/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery (AMap search SDK): the point to
 * find the address of, the radius in metres and the coordinate system.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
