/*
 * Record of one leave entry with five string fields, parsed by Gson from a JSON array with the
 * field names as keys.
 */
package cn.com.pelrovio.projectk.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/***
 *  今日请假
 **/

public class ClockToday {
     public String action_start_date;
     public String action_end_date;
     public String action_run_time;
     public String leave_type_name;
     public String member_id;
     
      /**
       * Returns null when the input is null or empty.
       */
      public static List<ClockToday> json2List(String json) {
  		Gson gson = new Gson();
  		List<ClockToday> list = gson.fromJson(json,
  				new TypeToken<List<ClockToday>>() {
  				}.getType());
  		return list;
  	}

}
