/*
 * Stand-in for com.baidu.mapapi.map.Polyline (Baidu map SDK): a line through points.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {

    final List<LatLng> points;

    Polyline(PolylineOptions options) {
        super(0);
        points = new ArrayList<LatLng>(options.points);
    }
}
