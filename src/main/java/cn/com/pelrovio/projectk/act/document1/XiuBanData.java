/*
 * Holds one attendance record, a day timestamp and an attendance type, which Gson fills by field
 * name. getXiuBan turns a JSON array into a list of records, and toString formats the day through
 * DateTools.
 */
package cn.com.pelrovio.projectk.act.document1;

import cn.com.pelrovio.projectk.util.DateTools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class XiuBanData {
    private long day_time;
    private String attendence_type;

    public long getDay_time() {
        return day_time;
    }

    /**
     * Takes an int, which is widened to the long field.
     */
    public void setDay_time(int day_time) {
        this.day_time = day_time;
    }

    public String getAttendence_type() {
        return attendence_type;
    }

    public void setAttendence_type(String attendence_type) {
        this.attendence_type = attendence_type;
    }

    @Override
    public String toString() {
        // day_time is multiplied by 1000 before formatting; for example, 86400 becomes 86400000.
        return "XiuBanData{" +
                "day_time=" + DateTools.getFormatDate(day_time * 1000L) +
                ", attendence_type='" + attendence_type + '\'' +
                '}';
    }

    public static List<XiuBanData> getXiuBan(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List<XiuBanData> element type, so Gson builds
        // XiuBanData objects rather than maps.
        List<XiuBanData> dataList = gson.fromJson(json, new TypeToken<List<XiuBanData>>() {
        }.getType());

        return dataList;
    }
}
