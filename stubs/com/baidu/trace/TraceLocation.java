/*
 * Stand-in for com.baidu.trace.TraceLocation (Baidu track SDK): an entity's position.
 */
package com.baidu.trace;

public class TraceLocation {

    private double latitude;
    private double longitude;
    private int coordType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** 0: Baidu coordinates (1 would be GPS). */
    public int getCoordType() {
        return coordType;
    }

    @Override
    public String toString() {
        return "TraceLocation[" + latitude + "," + longitude + "]";
    }
}
