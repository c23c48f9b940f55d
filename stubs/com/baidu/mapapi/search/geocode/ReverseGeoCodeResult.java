/*
 * Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu search SDK): the
 * address found for a position.
 */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
