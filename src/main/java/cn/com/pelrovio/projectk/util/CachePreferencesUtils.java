/*
 * Stores JSON strings returned by the server in SharedPreferences so screens can show them without
 * a new request. Each cache name given to writeCache and getCache selects its own private
 * preferences file, and the content always sits under the single key CACHE_KEY inside it. Writing
 * the same name again therefore replaces the previous value. The public constants are the names
 * callers pass. A separate "info" file holds the attendance check time as a long, through
 * writeCheckTime and getCheckTime.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把接口返回的数据缓存在sharePrenference中，减少服务器访问次数
 */
public class CachePreferencesUtils
{
    /**
     * Every cache file stores its payload under this one key, so one name holds exactly one JSON
     * string.
     */
    public static final String CACHE_KEY = "cache";
    // 缓存公告
    public static final String ANNOUNCEMENT_NAME = "announcement";

    // 缓存邮件收件箱
    public static final String EMAIL = "email_";

    // 缓存微博
    public static final String WEBBO = "weibo_";

    // 缓存主页通知
    public static final String MAIN_NOTICE_NAME = "main_notice";

    // 缓存主页推荐
    public static final String MAIN_RECOMMEND = "main_recommend";

    /** 缓存工资条数据 */
    public static final String SALARY = "salary";

    /** 缓存文档数据 */
    public static final String DOCUMENT = "document_";

    /**
     * 缓存个人信息
     */
    public static final String PERSONAL_MESSAGE = "personal_message";
    /** 用于主页保存每周日报缓存的key */
    public static final String WEEK_DAY_REPORT = "dayweek_report_";
    /** 用于主页保存任务分配缓存的key */
    public static final String TASK_ALLOCATION = "allocation_task";
    /** 用于主页保存我的任务的缓存的key */
    public static final String TASK_MY = "mytask";

    /** 用于主页保存缓存网络会议的key **/
    public static final String NET_MEETING = "net_meeting_";
    /**
     * 用于主页保存考勤各个项目的key
     */
    public static final String CLOCKING_TODAY = "clocking_today";
    public static final String CLOCKING_LEAVE_WORK = "clocking_leave_work";
    public static final String CLOCKING_OUT_WORK = "clocking_out_work";
    public static final String CLOCKING_EXTRA_WORK = "clocking_extra_work";
    public static final String CLOCKING_HAS_APPROVAL = "clocking_has_approval";
    public static final String CLOCKING_WAIT_APPROVAL = "clocking_wait_approval";
    public static final String CLOCKING_RECORD = "clocking_record";
    public static final String CLOCKING_OVERVIEW = "clocking_overview";

    /**
     * 资产管理
     */
    public static final String ASSETS = "assets";

    /**
     * 缓存主页日程数据
     */
    public static final String MAIN_SCHEDULE = "main_schedule";
    /** 用于项目管理的缓存头部信息 */
    public static final String PROJECT_MANAGER = "project_manager_";
    /** 用于会议管理员管理的缓存*/
    public static final String MY_MEETING_MANAGER = "meeting_manager_";

    /**会议纪要*/
    public static final String MY_SUMMARY="meeting_summary_";
    /**代办*/
    public static final String DAIBAN="daiban";

    /**
     * File name for the check-time value; because it is private, only writeCheckTime and
     * getCheckTime reach this file.
     */
    private static final String INFO = "info";

    /**
     * Used as a key inside the INFO file, not as a file name like most of the other constants.
     */
    public static final String IS_CHECK_TODAY = "is_check_today";

    /** 我的日程详细 **/
    public static final String MY_SCHEDULE = "my_schedule";

    /** 分享日程 **/
    public static final String SHARE_SCHEDULE = "share_schedule";

    /** 缓存我的会议室 　**/
    public static final String MY_MEETING_ROOM = "my_meeting_room";
    /** 缓存所有会议室 　**/
    public static final String ALL_MEETING_ROOM = "all_meeting_room";

    private static SharedPreferences getSharePrenference(String name, Context con)
    {
        // MODE_PRIVATE limits the file to this app, and getSharedPreferences creates the file on
        // first use, so any name is accepted.
        SharedPreferences sharedPreferences = con.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * 写Json缓存
     * 
     * @param con
     * @param name
     *            缓存名称
     * @param jsonString
     *            　缓存内容
     */
    public static void writeCache(Context con, String name, String jsonString)
    {
        SharedPreferences sharedPreferences = getSharePrenference(name, con);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CACHE_KEY, jsonString);
        // commit writes to storage synchronously on the calling thread and returns whether it
        // succeeded; that result is not checked here.
        editor.commit();
    }

    /**
     * 读取缓存
     * 
     * @param con
     * @param name
     *            缓存名称
     * @return 缓存的Json字符
     */
    public static String getCache(Context con, String name)
    {
        SharedPreferences sharedPreferences = getSharePrenference(name, con);
        // A name that was never written yields an empty string rather than null, so callers can
        // call string methods on the result directly.
        return sharedPreferences.getString(CACHE_KEY, "");
    }

    /**
     * 写考勤检查时间
     * 
     * @param con
     * @param day
     */
    public static void writeCheckTime(Context con, long day)
    {
        SharedPreferences sharedPreferences = getSharePrenference(INFO, con);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The long is stored exactly as given; this class does not convert it or decide its unit.
        editor.putLong(IS_CHECK_TODAY, day);
        editor.commit();
    }

    /**
     * 获取考勤检查时间
     * 
     * @param con
     * @return
     */
    public static long getCheckTime(Context con)
    {

        SharedPreferences sharedPreferences = getSharePrenference(INFO, con);
        // Returns 0 when no check time has been written yet.
        return sharedPreferences.getLong(IS_CHECK_TODAY, 0l);
    }

    public static void clearCache(Context con)
    {
    }
}
