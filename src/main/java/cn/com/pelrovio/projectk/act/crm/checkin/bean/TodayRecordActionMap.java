/*
 * Parses one day's record JSON into actions keyed by string and a list of track points, using
 * Gson's field-name mapping. json2Obj first reads the optional attendence_checkin_info object with
 * org.json and stores its checkin_1 and checkin_2 objects in two static CheckinBean fields that
 * every caller shares. It then parses the whole string a second time with Gson into a new
 * instance. The static beans keep their old values when later JSON lacks them, so read them only
 * after the json2Obj call that should have set them.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayRecordActionMap {

    /**
     * Shared by all instances and replaced only when the latest checkin_1 is a JSON object. It
     * stays null until that happens.
     */
    public static CheckinBean checkinBean1;
    public static CheckinBean checkinBean2;

    public HashMap<String, TodayRecordAction> actions = new HashMap<>();
    public List<TodayRecord> points = new ArrayList<>();

    public static TodayRecordActionMap json2Obj(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("attendence_checkin_info")) {
                JSONObject jsonObjectCheckin = jsonObject.getJSONObject("attendence_checkin_info");
                // get throws JSONException when checkin_1 is absent, which also skips checkin_2. A
                // JSON null or a plain string fails the '{' prefix test and is ignored.
                if (jsonObjectCheckin.get("checkin_1").toString().startsWith("{")) {
                    JSONObject jsonObjectCheckin_1 = jsonObjectCheckin.getJSONObject("checkin_1");
                    checkinBean1 = new Gson().fromJson(jsonObjectCheckin_1.toString(), CheckinBean.class);
                }
                if (jsonObjectCheckin.get("checkin_2").toString().startsWith("{")) {
                    JSONObject jsonObjectCheckin_2 = jsonObjectCheckin.getJSONObject("checkin_2");
                    checkinBean2 = new Gson().fromJson(jsonObjectCheckin_2.toString(), CheckinBean.class);
                }

            }

        } catch (JSONException e) {
            // A check-in parse error is only logged, and the Gson parse below still runs on the
            // full string.
            e.printStackTrace();
        }
        return new Gson().fromJson(json, TodayRecordActionMap.class);
    }

    @Override
    public String toString() {
        return "TodayRecordActionMap{" +
                "actions=" + actions +
                ", points=" + points +
                '}';
    }

    public static class TodayRecordAction {
        public String action_id;
        public String type_id;
        public String type_name;
        public String client_id;
        public String attend_date;
        public String attend_time;
        public String checkin_id;
        public String checkout_id;
        public String add_date;
        public String add_time;
        public ContentEntity content = new ContentEntity();

        public static class ContentEntity {
            public String latitude;
            public String longitude;
            public String address;
            public String intro;
            public String title;
            public String client_name;
        }
    }

    //移动轨迹
    public static class TodayRecord {
        public String distance;
        public String latitude;
        public String longitude;
        public String add_time;
        public String add_type;
        public String from_type;
        /**
         * These nested records have the same type. Gson fills them recursively when present and
         * leaves them null otherwise.
         */
        public TodayRecord checkin_info;    //签到信息
        public TodayRecord checkout_info;   //签退信息
        public String checkin_type;
        public String attendence_check_type_id;
        public String is_link;
        public String link_action_id;
        public String cross_day;
        public String check_time;
        public String address;
        public String is_cross_day;

    }
}
