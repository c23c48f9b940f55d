/*
 * Stand-in for com.baidu.trace.OnStartTraceListener (Baidu track SDK).
 */
package com.baidu.trace;

public interface OnStartTraceListener {
    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte type, String message);
}
