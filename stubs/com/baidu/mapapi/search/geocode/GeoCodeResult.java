/*
 * Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu search SDK): the answer to a
 * forward geocode (address to position). The stand-in GeoCoder makes none: the app asks only
 * for reverse geocodes.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {

    private final String address;

    GeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
