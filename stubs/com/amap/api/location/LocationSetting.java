/*
 * Stand-in helper (no counterpart in the AMap or Baidu SDKs): the one position this machine's
 * "device" is at, shared by the AMap and Baidu location, geocoding and track stand-ins.
 * Read from the system properties projectk.location.lat / projectk.location.lng (GCJ-02, the
 * coordinates AMap reports) and projectk.location.address.
 */
package com.amap.api.location;

public final class LocationSetting {

    private LocationSetting() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("projectk.location.lat", "39.908823"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("projectk.location.lng", "116.397470"));
    }

    public static String address() {
        return System.getProperty("projectk.location.address", "北京市东城区东长安街");
    }

    /** GCJ-02 to Baidu BD-09: {latitude, longitude}. */
    public static double[] gcjToBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** Baidu BD-09 to GCJ-02: {latitude, longitude}. */
    public static double[] bdToGcj(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
