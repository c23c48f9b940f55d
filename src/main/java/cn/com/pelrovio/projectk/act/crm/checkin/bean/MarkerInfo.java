package cn.com.pelrovio.projectk.act.crm.checkin.bean;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the trace map with its kind (1 address point, 2 client/activity, 3 check in/out,
 * 4 and 5 start/end) and the record it stands for.
 */
public class MarkerInfo {
    private int type;
    private LatLng latLng;
    private Marker marker;
    private Object data;

    public MarkerInfo(int type, LatLng latLng, Marker marker, Object data) {
        this.type = type;
        this.latLng = latLng;
        this.marker = marker;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Marker getMarker() {
        return marker;
    }

    public Object getData() {
        return data;
    }
}
