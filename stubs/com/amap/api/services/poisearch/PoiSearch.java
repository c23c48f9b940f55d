/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch (AMap search SDK, an outside service).
 * The one place it knows is this machine's "device" position, LocationSetting, named by the
 * settings' address. A search answers, on the main thread with result code 0, that place when it
 * matches: the keyword (if any) is part of its address and, with a bound, it lies within the
 * bound's radius of its centre. Pages count from 1 (page 0 is the first page too).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSetting;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        final String keyword;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private static final double EARTH_RADIUS = 6371000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final List<PoiItem> found = new ArrayList<PoiItem>();
        String address = LocationSetting.address();
        LatLonPoint place = new LatLonPoint(LocationSetting.latitude(), LocationSetting.longitude());
        if (address.contains(query.keyword) && (bound == null || distance(bound.center, place) <= bound.radius)) {
            found.add(new PoiItem(null, place, address, address));
        }
        int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        final List<PoiItem> page = new ArrayList<PoiItem>(
                found.subList(Math.min(from, found.size()), Math.min(from + query.pageSize, found.size())));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, page), 0);
                }
            }
        });
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
