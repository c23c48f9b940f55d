/*
 * Leave category with an id, a name, an upload flag and a sort order, parsed from a JSON array.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LeaveType {

    public int leave_type_id;
    public String leave_type_name;
    public int need_upload;
    public int order;

    public static List<LeaveType> json2List(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List element type at runtime, so Gson builds LeaveType
        // objects rather than generic maps.
        Type typeList = new TypeToken<List<LeaveType>>() {
        }.getType();
        return gson.fromJson(json, typeList);
    }
}
