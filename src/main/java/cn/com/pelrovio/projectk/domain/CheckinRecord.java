/*
 * Plain record of one check-in whose public field names match JSON keys, plus a Gson helper that
 * turns a JSON array into a list.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/***
 * 签到列表 
 **/

public class CheckinRecord {
     public String checkin_date;
     public String checkin_time;
     public String checkin_time_format;
     public String address;
     public String longitude;
     public String latitude;
     public int checkin_type;
     public int cross_day;
     public int from_type;
     public int is_effective;
     public String img_url;
     public String checkin_type_name;
    public String link_action_id;

     /**
      * Gson returns null for null or empty input, and fields missing from the JSON keep null or 0.
      */
     public static List<CheckinRecord> json2List(String json) {
 		Gson gson = new Gson();
 		List<CheckinRecord> list = gson.fromJson(json,
 				new TypeToken<List<CheckinRecord>>() {
 				}.getType());
 		return list;
 	}
}
