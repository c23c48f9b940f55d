/*
 * Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK): the description of an overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
