package cn.com.pelrovio.projectk.act.crm.checkin.bean;

/**
 * An attendance check (checkin_1 on duty, checkin_2 off duty) of the tracing answer: where it was
 * made, in the map's coordinates.
 */
public class CheckinBean {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
