/*
 * Stand-in for com.baidu.mapapi.map.Marker (Baidu map SDK): an icon at a position.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;
    private BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        super(options.zIndex);
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
