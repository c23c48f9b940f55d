/*
 * Stand-in for com.baidu.trace.LBSTraceClient (Baidu track SDK: a device plus Baidu's track
 * service). Starting a trace records the entity's current position (LocationSetting, in Baidu
 * coordinates) in a store shared by all clients; the queries answer from that store. Listeners are
 * called at once, on the caller's thread.
 */
package com.baidu.trace;

import android.content.Context;

import com.amap.api.location.LocationSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {

    /** Entity name to its recorded points: {latitude, longitude, loc_time in seconds}. */
    private static final Map<String, List<double[]>> POINTS = new HashMap<String, List<double[]>>();

    private Trace trace;

    public LBSTraceClient(Context context) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Both intervals are ignored: the SDK gathers a point every gatherInterval seconds, while this
     * stub records a single point on each startTrace.
     */
    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void setProtocolType(int type) {
    }

    public void startTrace(Trace trace, OnStartTraceListener listener) {
        this.trace = trace;
        double[] bd = LocationSetting.gcjToBd(LocationSetting.latitude(), LocationSetting.longitude());
        synchronized (POINTS) {
            List<double[]> points = POINTS.get(trace.entityName);
            if (points == null) {
                points = new ArrayList<double[]>();
                POINTS.put(trace.entityName, points);
            }
            points.add(new double[]{bd[0], bd[1], System.currentTimeMillis() / 1000});
        }
        if (listener != null) {
            listener.onTraceCallback(0, "success");
        }
    }

    public void stopTrace(Trace trace, OnStopTraceListener listener) {
        boolean started = this.trace != null;
        this.trace = null;
        if (listener == null) {
            return;
        }
        if (started) {
            listener.onStopTraceSuccess();
        } else {
            listener.onStopTraceFailed(1, "trace not started");
        }
    }

    public void onDestroy() {
        trace = null;
    }

    /**
     * serviceId, simpleReturn, isProcessed and processOption are ignored, so points come back as
     * recorded, never corrected as the SDK can do when isProcessed is set.
     */
    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
            String processOption, int startTime, int endTime, int pageSize, int pageIndex, OnTrackListener listener) {
        try {
            List<double[]> found = new ArrayList<double[]>();
            synchronized (POINTS) {
                List<double[]> points = POINTS.get(entityName);
                if (points != null) {
                    for (double[] p : points) {
                        if (p[2] >= startTime && p[2] <= endTime) {
                            found.add(p);
                        }
                    }
                }
            }
            JSONArray page = new JSONArray();
            int from = Math.max(0, (pageIndex - 1) * pageSize);
            for (int i = from; i < found.size() && i < from + pageSize; i++) {
                page.put(point(found.get(i)));
            }
            JSONObject answer = new JSONObject().put("status", 0).put("message", "成功")
                    .put("entity_name", entityName).put("total", found.size()).put("size", page.length())
                    .put("points", page);
            listener.onQueryHistoryTrackCallback(answer.toString());
        } catch (JSONException e) {
            listener.onRequestFailedCallback(e.toString());
        }
    }

    public void queryRealtimeLoc(long serviceId, OnEntityListener listener) {
        try {
            JSONArray entities = new JSONArray();
            if (trace != null) {
                synchronized (POINTS) {
                    List<double[]> points = POINTS.get(trace.entityName);
                    if (points != null && !points.isEmpty()) {
                        entities.put(new JSONObject().put("entity_name", trace.entityName)
                                .put("realtime_point", point(points.get(points.size() - 1))));
                    }
                }
            }
            listener.onQueryEntityListCallback(new JSONObject().put("status", 0).put("size", entities.length())
                    .put("entities", entities).toString());
        } catch (JSONException e) {
            listener.onRequestFailedCallback(e.toString());
        }
    }

    private static JSONObject point(double[] p) throws JSONException {
        return new JSONObject().put("location", new JSONArray().put(p[1]).put(p[0])).put("loc_time", (long) p[2]);
    }
}
