/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult (AMap search SDK): the answer to a
 * forward geocode. The stand-in GeocodeSearch makes none: the app asks only for reverse geocodes.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
