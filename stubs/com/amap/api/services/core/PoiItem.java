/*
 * Stand-in for com.amap.api.services.core.PoiItem (AMap search SDK): a place found by a search,
 * with its position, name and address. The settings hold no city or province: those are empty.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return "";
    }

    public String getProvinceName() {
        return "";
    }
}
