/*
 * Stand-in for com.baidu.mapapi.map.PolylineOptions (Baidu map SDK).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    List<LatLng> points = new ArrayList<LatLng>();
    int width = 5;
    int color;
    List<BitmapDescriptor> textures;
    List<Integer> textureIndex;
    boolean dotted;
    boolean keepScale;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        this.textures = textures;
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        this.textureIndex = textureIndex;
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        this.dotted = dotted;
        return this;
    }

    public PolylineOptions keepScale(boolean keepScale) {
        this.keepScale = keepScale;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least two points");
        }
        // Only the points reach the Polyline; width, colour, textures and line style are kept here
        // and dropped, unlike the SDK's polyline, which draws with them.
        return new Polyline(this);
    }
}
