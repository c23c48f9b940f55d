/*
 * Fetches the check-in settings from the server and, when mobile check-in is not switched off,
 * schedules up to two alarm broadcasts for today: one five minutes before work starts and one at
 * the end of work. checkCheckinTime posts the login token, parses the reply into an Address,
 * copies its close_mobile_checkin flag into GlobalVar.UserInfo and then calls startAlarm.
 * startAlarm tests that same global flag again rather than the Address. All times are compared in
 * a fixed UTC+8 offset, and stored preferences are used to skip a reminder already handled today.
 */
package cn.com.pelrovio.projectk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.json.JSONObject;

public class RemindUtils {
    /**
     * 获取签到配置，若移动签到未关闭则设置上下班签到提醒闹钟
     * @param context
     */
    public static void checkCheckinTime(final Context context) {
        //获取token
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));

        //new HttpHelperBean
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_CHECK_IN_PLACE;

        //请求
        HttpHelpers.xutilsPostRequest(context, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.i("zj", "CLOCKING_CHECK_IN_PLACE response=" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only a reply whose code is the string "0" is acted on; any other code, a
                    // missing field or unparsable JSON ends in the catch below without touching
                    // the flag or the alarms.
                    if ("0".equals(jsonObject.getString("code"))) {
                        Address address = Address.json2Obj(jsonObject.getString("data"));
                        if (address != null) {
                            //配置关闭则不要配置新闹钟
                            GlobalVar.UserInfo.close_mobile_checkin = address.close_mobile_checkin;
                            if(0 == GlobalVar.UserInfo.close_mobile_checkin){
                                //开启新的闹钟
                                startAlarm(context, address);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 开启闹钟消息
     * @param context
     * @param address
     */
    public static void startAlarm(Context context, Address address) {
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (address != null) {
            // Both "today" and the working-day comparison use UTC+8, whatever the device time zone
            // is.
            LocalDateTime today = LocalDateTime.now(DateTimeZone.forOffsetHours(8));

            if (address.work_day_list == null || address.work_day_list.size() == 0) {
                return;
            }
            // Each entry is a date string parsed by LocalDateTime; only the first entry whose
            // yyyy-MM-dd equals today's is handled, since the break below ends the loop, and on a
            // non-working day nothing is set.
            for (int i = 0; i < address.work_day_list.size(); i++) {
                String date = address.work_day_list.get(i);
                LocalDateTime workDateTime = new LocalDateTime(date);
                if (!(today.toString("yyyy-MM-dd")).equals(workDateTime.toString("yyyy-MM-dd"))) {
                    continue;
                } else {
                    // work_time holds the start and end as seconds since midnight in string form,
                    // e.g. "32400" and "64800" for 09:00 and 18:00; a non-numeric entry throws
                    // NumberFormatException, which reaches the caller's catch.
                    int startTime = Integer.parseInt(address.work_time.get(0));
                    int endTime = Integer.parseInt(address.work_time.get(1));

                    // Seconds since midnight, not milliseconds, so it compares directly with
                    // startTime and endTime.
                    int todayMillis = today.getMillisOfDay() / 1000;
                    DateTime startDateTime = new DateTime(System.currentTimeMillis(), DateTimeZone.forOffsetHours(8));
                    DateTime endDateTime = new DateTime(System.currentTimeMillis(), DateTimeZone.forOffsetHours(8));

                    // Moves today's UTC+8 instant to the configured time of day; 32400 seconds
                    // becomes 09:00 at that offset.
                    startDateTime = startDateTime.withMillisOfDay(startTime * 1000);
                    endDateTime = endDateTime.withMillisOfDay(endTime * 1000);

                    long lastCheckinStart = PreferencesUtils.getLong(context, "checkin_start", 0);
                    PreferencesUtils.getLong(context, "checkin_end", 0);
                    long lastStartAlarm = PreferencesUtils.getLong(context, "lastStartAlarm", 0);
                    long lastEndAlarm = PreferencesUtils.getLong(context, "lastEndAlarm", 0);

                    LocalDateTime lastCheckinStartLocalDateTime = new LocalDateTime(lastCheckinStart);
                    LocalDateTime lastStartAlarmLocalDateTime = new LocalDateTime(lastStartAlarm);
                    LocalDateTime lastEndAlarmLocalDateTime = new LocalDateTime(lastEndAlarm);

                    //开启允许签到，且当前时间早于上班前5分钟
                    //且lastCheckinStart和今天日期不一样
                    //lastStartAlarm 和今天日期不一样,设置上班前5分钟的签到提醒
                    if (0 == GlobalVar.UserInfo.close_mobile_checkin &&
                            todayMillis < (startTime - 5 * 60) &&
                            lastCheckinStartLocalDateTime.getDayOfYear() != today.getDayOfYear() &&
                            lastStartAlarmLocalDateTime.getDayOfYear() != today.getDayOfYear()) {
                        Intent intent = new Intent("com.gouuse.projectk.crm.checkin.alarm");
                        // Request code 1 keeps this PendingIntent apart from the end-of-work one
                        // (code 2), so setting one does not replace the other; cancelling first
                        // drops any earlier alarm for this intent before the new time is set.
                        PendingIntent operation = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mAlarmManager.cancel(operation);

                        mAlarmManager.set(AlarmManager.RTC_WAKEUP, (startDateTime.getMillis() - 5 * 60 * 1000), operation);
                    }

                    //当前时间处于上班时间之后、下班后2分钟之前
                    //lastEndAlarm 和今天日期不一样,设置下班时间的签到提醒
                    if (0 == GlobalVar.UserInfo.close_mobile_checkin &&
                            todayMillis > startTime &&
                            todayMillis < (endTime + 2 * 60) &&
                            lastEndAlarmLocalDateTime.getDayOfYear() != today.getDayOfYear()) {
                        Intent intent = new Intent("com.gouuse.projectk.crm.checkin.alarm");
                        intent.putExtra("type", 1);
                        PendingIntent operation = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mAlarmManager.cancel(operation);

                        mAlarmManager.set(AlarmManager.RTC_WAKEUP, endDateTime.getMillis(), operation);
                    }
                    break;
                }
            }
        }
    }
}
