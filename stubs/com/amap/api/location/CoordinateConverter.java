/*
 * Stand-in for com.amap.api.location.CoordinateConverter (AMap location SDK): converts a Baidu
 * (BD-09) point to AMap's GCJ-02.
 */
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {

    public enum CoordType {
        BAIDU
    }

    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    /**
     * The type is ignored and convert always assumes BD-09, whereas AMap converts from the type
     * given.
     */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(DPoint point) throws Exception {
        this.point = point;
        return this;
    }

    public DPoint convert() throws Exception {
        if (point == null) {
            throw new IllegalStateException("no point to convert");
        }
        double[] gcj = LocationSetting.bdToGcj(point.getLatitude(), point.getLongitude());
        return new DPoint(gcj[0], gcj[1]);
    }
}
