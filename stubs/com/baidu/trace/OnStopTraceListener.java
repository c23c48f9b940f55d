/*
 * Stand-in for com.baidu.trace.OnStopTraceListener (Baidu track SDK).
 */
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int code, String message);
}
