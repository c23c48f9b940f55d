/*
 * Record of one field check-in. Every value is kept as a String, including coordinates, distance
 * and the in-area flag, so callers must parse them before doing arithmetic.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

/**
 * 外勤数据
 */

public class FiekdClockEntity {
    public String outwork_record_id;
    public String company_id;
    public String member_id;
    public String link_action_id;
    public String content;
    public String img_url;
    public String is_in_area;
    public String address;
    public String latitude;
    public String longitude;
    public String checkin_date;
    public String checkin_time;
    public String checkin_time_format;
    public String distance;

}
