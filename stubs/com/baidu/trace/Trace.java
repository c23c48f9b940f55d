/*
 * Stand-in for com.baidu.trace.Trace (Baidu track SDK): which entity a trace records.
 */
package com.baidu.trace;

import android.content.Context;

public class Trace {

    final String entityName;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.entityName = entityName;
    }
}
