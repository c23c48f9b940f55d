/*
 * Stand-in for com.amap.api.location.AMapLocation (AMap location SDK): a fix as the stand-in
 * AMapLocationClient reports it. Only the members the app and the served AMap map jars call.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String address = "";

    AMapLocation(String provider) {
        super(provider);
    }

    void setAddress(String address) {
        this.address = address;
    }

    /** 0: a fix. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getLocationDetail() {
        return "";
    }

    /** 5: a Wi-Fi (network) fix, which carries an address. */
    public int getLocationType() {
        return 5;
    }

    public int getSatellites() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public String getPoiName() {
        return "";
    }
}
