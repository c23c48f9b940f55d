/*
 * Stand-in for com.baidu.location.BDLocation (Baidu location SDK): a fix as the stand-in
 * LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String address;

    BDLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres: the setting gives none. */
    public float getRadius() {
        return 0f;
    }

    public String getAddrStr() {
        return address;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " " + address + "]";
    }
}
