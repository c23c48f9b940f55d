/*
 * Stand-in for com.baidu.mapapi.map.Overlay (Baidu map SDK): something added to a BaiduMap.
 */
package com.baidu.mapapi.map;

public class Overlay {

    boolean visible = true;
    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
