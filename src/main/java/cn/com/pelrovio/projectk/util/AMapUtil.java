package cn.com.pelrovio.projectk.util;

import android.location.Location;

public class AMapUtil {

    /** The distance in metres between two points (latitude, longitude). */
    public static float computeDistanceAndBearing(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
