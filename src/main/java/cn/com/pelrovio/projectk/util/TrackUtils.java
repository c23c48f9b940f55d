/*
 * Decides whether tracking and call-config uploads apply right now. It reads a tracking setting
 * stored as JSON in preferences under "crm_tracing" and the static CallConfigUtil.callConfig. Both
 * checks need today's date, formatted yyyy-MM-dd, to be in a configured day list. Tracking also
 * needs the is_auto_point and is_saler flags set to 1 and the current hour inside the configured
 * window.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.text.format.Time;

import cn.com.pelrovio.projectk.act.callstation.CallConfigUtil;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.domain.CrmTracingInfo;

import java.util.Date;
import java.util.List;

public class TrackUtils {
    /**
     * Returns null when parsing the stored JSON throws.
     */
    private static CrmTracingInfo getTrackSettingFromXML(Context context) {
        CrmTracingInfo info = null;
        try {
            String json = PreferencesUtils.getString(context,
                    "crm_tracing");
            info = CrmTracingInfo.json2Obj(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static boolean isUpload(Context context) {
        boolean isupload = false;
        try {
            CrmTracingInfo setting = getTrackSettingFromXML(context);
            if (setting != null) {
                if (setting.is_auto_point == 1 && setting.is_saler == 1) {
                    Time time = new Time();
                    time.setToNow();
                    if (time.weekDay == 0) {
                        time.weekDay = 7;
                    }
                    int startHour;
                    int endHour;
                    if (setting.get_days_format != null &&
                            setting.get_days_format.size() != 0) {
                        String nowDay = DateUtils.formatDay(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
                        if (setting.get_days_format.contains(nowDay)) {
                            // Start and end are read as seconds since midnight and cut to whole
                            // hours, and both ends count: 28800 and 64800 give 8 and 18, so 18:59
                            // still qualifies. A non-numeric value throws NumberFormatException,
                            // which is caught and gives false.
                            startHour = Integer.parseInt(setting.get_start_time) / 3600;
                            endHour = Integer.parseInt(setting.get_end_time) / 3600;
                            if (time.hour >= startHour && time.hour <= endHour) {
                                isupload = true;
                            }
                        }
					}
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isupload;
    }

    /**
     * Returns true only when callConfig is set and its day list contains today's date; no
     * time-of-day window is checked.
     */
    public static boolean isCallConfigUpload(Context context){
        boolean isCallConfigUpload = false;
        if(CallConfigUtil.callConfig != null && CallConfigUtil.callConfig.getGet_days() != null && CallConfigUtil.callConfig.getGet_days().size() != 0){
            List<String> days = CallConfigUtil.callConfig.getGet_days();
            String nowDay = DateUtils.formatDay(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
            if(days.contains(nowDay)){
                isCallConfigUpload = true;
            }else {
                isCallConfigUpload = false;
            }
        }else {
            isCallConfigUpload = false;
        }
        return isCallConfigUpload;
    }
}
