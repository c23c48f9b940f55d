package cn.com.pelrovio.projectk.act.callstation;

import java.io.Serializable;
import java.util.List;

/**
 * One member's trace for a day: its points in time order.
 */
public class CalledOneTrace implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PointsBean> points;

    public List<PointsBean> getPoints() {
        return points;
    }

    /**
     * A trace point: position (Baidu coordinates, as text), time (seconds), address, the remark
     * and add_type ("1" for a point the member reported by hand).
     */
    public static class PointsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String latitude;
        private String longitude;
        private String add_time;
        private String add_type;
        private String address;
        private String content;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getAdd_type() {
            return add_type;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }
    }
}
