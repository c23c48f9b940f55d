/*
 * Keeps a TraceUtils trace session running in the background and restarts this service when it is
 * found stopped. onCreate registers two receivers on the application context. The minute-tick
 * receiver checks running services and starts this one if it is absent, and the stop receiver
 * stops tracing and the service. onStartCommand starts tracing only when TraceUtils has no client
 * and is not marked as tracking, so repeated starts do not open a second session. onDestroy
 * unregisters both receivers.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.checkin.utils.TraceUtils;
import cn.com.pelrovio.projectk.gl.GlobalVar;

import java.text.SimpleDateFormat;
import java.util.List;

public class TraceService extends Service {

    private MyBroadcastReceiver mReceiver;
    private StopUploadReceiver mStopUploadReceiver;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * The log tag comes from TraceUtils, not from this class.
     */
    private static final String LOG_TAG = TraceUtils.class.getSimpleName();
    private static final String STOP_TAG = "TRACE_UPLOAD_STOP";
    /**
     * 服务名称
     */
    public static final String SERVICE_NAME = "com.baidu.trace.LBSTraceService";
    /**
     * Evaluated once when the class loads, so it keeps the GlobalVar.UserInfo values present then
     * and does not follow a later login.
     */
    public static final String TAG_NAME = GlobalVar.UserInfo.company_id + "-" + "upload_track_last_time" + GlobalVar.UserInfo.member_id;
    //是否正在打卡 false代表没有，true代表有正在
    public static boolean isCheck = false;
    //监控服务是否运行 false代表没有，true代表有运行
    public static boolean isRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter service_filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        IntentFilter stop_filter = new IntentFilter(STOP_TAG);
        mReceiver = new MyBroadcastReceiver();
        mStopUploadReceiver = new StopUploadReceiver();
        // Registered on the application context, so unregistering must use that same context, as
        // onDestroy does.
        BaseApplication.getInstance().registerReceiver(mReceiver, service_filter);
        // From API 33, receivers for non-system broadcasts need an export flag, and
        // RECEIVER_NOT_EXPORTED limits STOP_TAG to this app. TIME_TICK is a system broadcast and
        // needs no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BaseApplication.getInstance().registerReceiver(mStopUploadReceiver, stop_filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            BaseApplication.getInstance().registerReceiver(mStopUploadReceiver, stop_filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(LOG_TAG, "监控服务运行中...");
        // 尚未开始轨迹追踪时初始化并启动
        if (TraceUtils.getInstance().getClient() == null && !TraceUtils.getInstance().getIsTracking()) {
            Log.d("onStartCommand", "==null");
            TraceUtils.getInstance().init();
            TraceUtils.getInstance().setIsTracking(true);
            TraceUtils.getInstance().startTrace();
        }
        return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY | Service.START_FLAG_RETRY, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStopUploadReceiver != null)
            BaseApplication.getInstance().unregisterReceiver(mStopUploadReceiver);
        if (mReceiver != null)
            BaseApplication.getInstance().unregisterReceiver(mReceiver);
        stopSelf();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Asks to be started again under memory pressure. If the service is still running, this
        // only re-runs onStartCommand.
        startService(new Intent(this, TraceService.class));
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // Matched by fully qualified class name, so a rename or a package move must also
                // update this string.
                boolean work = isServiceWork(context, "cn.com.pelrovio.projectk.act.crm.checkin.service.TraceService");
                if (!work) {
                    Log.d(LOG_TAG, "监控服务未运行,开启中...");
                    context.startService(new Intent(context, TraceService.class));
                } else {
                    Log.d(LOG_TAG, "监控服务正在运行...");
                }
            }
        }
    }

    public class StopUploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(LOG_TAG, (action == null) ? "" : action);
            if (action != null) {
                if (action.equals(STOP_TAG)) {
                    TraceUtils.getInstance().stopTrace();
                    stopSelf();
                    // Clearing the flag satisfies one of the two conditions onStartCommand checks
                    // before it starts a new session.
                    TraceUtils.getInstance().setIsTracking(false);
                }
            }
            // Reached for any action, but the filter registered in onCreate only delivers
            // STOP_TAG.
            stopSelf();
        }
    }

    /**
     * 检测服务是否开启
     *
     * @param mContext
     * @param serviceName 对应服务的路径
     * @return true运行，false未运行
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 80 running services are scanned. Since API 26 getRunningServices returns
        // only the caller's own services, which still includes this one.
        List<ActivityManager.RunningServiceInfo> myList = myManager
                .getRunningServices(80);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
