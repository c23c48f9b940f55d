/*
 * Mirrors the track service's history answer for Gson, and getListPoints turns its points into map
 * positions for drawing.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.bean;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The track service's history answer: {"status":0,"message","entity_name","total","size",
 * "points":[{"location":[lng,lat],"loc_time":seconds}]} (status 0 is success).
 */
public class HistoryTrackData {
    private int status;
    private int total;
    /**
     * Null when the answer has no points array; getListPoints then returns an empty list.
     */
    private List<Points> points;

    public static class Points {
        /** [longitude, latitude] */
        private List<Double> location;
        /** epoch seconds */
        private long loc_time;

        public List<Double> getLocation() {
            return location;
        }

        public long getLoc_time() {
            return loc_time;
        }
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public List<Points> getPoints() {
        return points;
    }

    /** The points as map positions, in the answer's order. */
    public List<LatLng> getListPoints() {
        List<LatLng> list = new ArrayList<LatLng>();
        if (points != null) {
            for (Points p : points) {
                // The answer gives longitude first and LatLng takes latitude first, so the indexes
                // are swapped: location [116.4, 39.9] becomes LatLng(39.9, 116.4).
                list.add(new LatLng(p.location.get(1), p.location.get(0)));
            }
        }
        return list;
    }
}
