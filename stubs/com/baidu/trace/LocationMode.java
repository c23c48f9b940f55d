/*
 * Stand-in for com.baidu.trace.LocationMode (Baidu track SDK).
 */
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
