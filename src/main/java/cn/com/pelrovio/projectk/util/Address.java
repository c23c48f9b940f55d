package cn.com.pelrovio.projectk.util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The clock-in settings of the member (server "data"): the places with their range, photo and
 * prompt switches, the working days and times.
 */
public class Address {

    public ArrayList<Place> place_list;
    public int checkin_distance;
    public int need_take_photo;
    public int outwork_need_take_photo;
    public int outwork_checkin_distance;
    public int ask_cover_today_start;
    public int ask_cover_today_end;
    public int ask_chose_yesterday_end;
    public int close_mobile_checkin;
    /** Working days, "yyyy-MM-dd". */
    public List<String> work_day_list;
    /** Seconds of the day: start and end, and for a split day a second start and end. */
    public List<String> work_time;

    public static Address json2Obj(String json) {
        return new Gson().fromJson(json, Address.class);
    }

    public ArrayList<Place> getPlace_list() {
        return place_list;
    }

    public int getCheckin_distance() {
        return checkin_distance;
    }

    public int getNeed_take_photo() {
        return need_take_photo;
    }

    public int getOutwork_need_take_photo() {
        return outwork_need_take_photo;
    }

    /** A clock-in place (Baidu coordinates), with its distance from the device once measured. */
    public static class Place implements Serializable {
        private String checkin_place_id;
        private String address;
        private double latitude;
        private double longitude;
        private float mDistance;
        private String sortLetters;
        private String firstSpell;
        private String fullSpell;

        public String getCheckin_place_id() {
            return checkin_place_id;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getDistance() {
            return mDistance;
        }

        public void setmDistance(float distance) {
            mDistance = distance;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public String getFirstSpell() {
            return firstSpell;
        }

        public void setFirstSpell(String firstSpell) {
            this.firstSpell = firstSpell;
        }

        public String getFullSpell() {
            return fullSpell;
        }

        public void setFullSpell(String fullSpell) {
            this.fullSpell = fullSpell;
        }
    }
}
