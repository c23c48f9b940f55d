/*
 * Stand-in for com.baidu.trace.OnEntityListener (Baidu track SDK).
 */
package com.baidu.trace;

public abstract class OnEntityListener {

    public abstract void onRequestFailedCallback(String message);

    public void onAddEntityCallback(String message) {
    }

    public void onQueryEntityListCallback(String message) {
    }

    public void onReceiveLocation(TraceLocation location) {
    }
}
