/*
 * Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK, a renderer): holds a BaiduMap that
 * accepts overlays and camera moves, and shows a plain background instead of map tiles.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context app = context.getApplicationContext();
        BitmapDescriptorFactory.context = app != null ? app : context;
        setBackgroundColor(Color.rgb(0xF0, 0xED, 0xE5));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }
}
