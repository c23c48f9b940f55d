/*
 * Drives Baidu's LBS trace SDK for the signed-in user. A lazily created singleton builds the trace
 * client, a Trace named by company id and member id, and the SDK listeners. A once-a-minute daemon
 * timer task then queries the day's processed history track while inside the upload window, and
 * stops tracing once outside it. History results arrive in the track listener: for upload,
 * duplicate points are removed and the rest are posted as a JSON array to the application handler;
 * for display, they are drawn on the bound map as a textured polyline with start and end markers.
 * uploadTrace sends such an array to the server and stores the success time, which setTime later
 * reads as the next query start. init must run before startTrace, queries or the timer task, and
 * initMap before any drawing.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.HistoryTrackData;
import cn.com.pelrovio.projectk.act.crm.checkin.receiver.TrackReceiver;
import cn.com.pelrovio.projectk.act.crm.checkin.service.TraceService;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.TrackUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static and the instance is a singleton, so listeners and timers created once are
 * shared by every caller of getInstance.
 */
public class TraceUtils {
    private static final String TAG = TraceUtils.class.getSimpleName();
    /**
     * Built as company_id-member_id in init and set to empty in stopTrace; the exact value "-",
     * which two empty ids produce, is treated as not yet usable by the query paths.
     */
    private static String entity_name;
    // 路线覆盖物
    private static OverlayOptions overlayOptions;
    /**
     * Set by drawHistoryTrack and added to the map by addMarker; null means no marker is added.
     */
    private static MarkerOptions startMarker = null;
    private static MarkerOptions endMarker = null;
    /**
     * Bounds update over the first and last drawn points; addMarker applies it after
     * drawHistoryTrack's zoom-17 update, so the final view fits both ends.
     */
    protected static MapStatusUpdate msUpdate = null;
    /**
     * Created once by init, then handed to client.startTrace and exposed through
     * getOnStartTraceListener.
     */
    protected static OnStartTraceListener startTraceListener = null;

    // 采集周期
    private int gatherInterval = 2;
    // 打包周期
    private int packInterval = 30;

    /**
     * Created once by init; reports stop success or failure and resets the started flag and
     * refresh thread.
     */
    protected static OnStopTraceListener stopTraceListener = null;


    /**
     * Receives both pushed locations and replies to queryRealtimeLoc.
     */
    private static OnEntityListener entityListener = null;
    /**
     * True from the registration of trackReceiver in startTrace until stopTrace unregisters it; it
     * stops the receiver from being registered twice.
     */
    private static boolean isRegister = false;

    /**
     * Created once in startTrace as a partial wake lock; this class only creates it and does not
     * acquire or release it.
     */
    public static PowerManager.WakeLock wakeLock = null;
    protected PowerManager pm;
    private static Overlay overlay = null;
    private static OverlayOptions polyline = null;

    private static List<LatLng> pointList = new ArrayList<LatLng>();

    /**
     * Created once; every history and distance query passes it as the callback.
     */
    protected static OnTrackListener trackListener = null;
    private static BitmapDescriptor bmStart;
    private static BitmapDescriptor bmEnd;
    /**
     * Gates history handling: responses are processed only while true, and CounterTask queries
     * only while it is true and the client exists.
     */
    private boolean isTracking;
    /**
     * Set by drawHistoryTrack when the cloud returned no points and the caller's list was used
     * instead; it swaps the marker ends and the arrow texture.
     */
    private boolean isNoData;

    /**
     * Created by init when null and nulled by stopTrace, so it keeps the entity name of its first
     * creation until tracing is stopped.
     */
    private Trace trace = null;

    /**
     * Null before init and after stopTrace; anything that calls it directly needs init to have
     * run.
     */
    private LBSTraceClient client = null;

    // 轨迹服务类型（0 : 不上传位置数据，也不接收报警信息； 1 : 不上传位置数据，但接收报警信息；2 : 上传位置数据，且接收报警信息）
    private int traceType = 2;
    private MapView mMapView;
    /**
     * Set only by initMap; getmBaiduMap returns null until then, and the null checks skip
     * recentering.
     */
    private BaiduMap mBaiduMap = null;

    /**
     * Set from the start callback's message and cleared by either stop callback.
     */
    private boolean isTraceStarted = false;

    /**
     * When true, location callbacks recenter the map and each history query starts the refresh
     * thread.
     */
    private boolean isNeedShowRealTrack;
    private RefreshThread refreshThread = null;
    private ScheduledExecutorService mExecutorService;

    /**
     * Replaced by init on every call, because a TimerTask can be scheduled only once.
     */
    private static TimerTask mTask;
    private static Timer mTimer;
    private static Time mTime;
    private static String startTimeText; //开始时间,当天的 0时0分0秒
    private static String endTimeText;  //结束时间,当天的 23时59分59秒
    /**
     * Written by setTime and read by CounterTask when it builds the history query.
     */
    private static int startTime; //开始时间对应的秒数
    private static int endTime;//结束时间对应的秒数
    private static Calendar mCalendar;
    private static Calendar mStartCalendar;
    private static Calendar mEndCalendar;
    /**
     * Holds, under key TraceService.TAG_NAME, the local time of the last successful upload as
     * 年月日时分秒 text; setTime parses it back as the query start.
     */
    private static SharedPreferences mSharedPreferences;



    private Intent serviceIntent = null;
    /**
     * CounterTask sets this to true on each in-window query and to false before stopping outside
     * the window.
     */
    public void setIsTracking(boolean isTracking) {
        this.isTracking = isTracking;
    }

    public boolean getIsTracking() {
        return isTracking;
    }

    public void setIsNeedShowRealTrack(boolean isNeedShowRealTrack) {
        this.isNeedShowRealTrack = isNeedShowRealTrack;
    }

    /**
     * Private, so getInstance is the only way to get the shared instance.
     */
    private TraceUtils() {
    }

    private static TraceUtils mTraceUtils;

    private TrackReceiver trackReceiver;

    /**
     * Results arrive in entityListener.onQueryEntityListCallback; nothing is sent before init
     * creates the client.
     */
    private void queryRealtimeLoc() {
        if (client != null) {
            client.queryRealtimeLoc(BaseApplication.serviceID, entityListener);
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TraceUtils getInstance() {

        if (mTraceUtils == null) {
            synchronized (TraceUtils.class) { //同步
                if (mTraceUtils == null) {
                    mTraceUtils = new TraceUtils();
                }
            }
        }
        return mTraceUtils;
    }

    /**
     * Binds the map used for drawing and recentering. The MapView child at index 1 is hidden only
     * when it is an ImageView or ZoomControls.
     */
    public void initMap(MapView mMapView) {
        this.mMapView = mMapView;
        mBaiduMap = mMapView.getMap();
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Can be called repeatedly: the timer and its task are always rebuilt, while the client,
     * trace, listeners, receiver and lists are created only when missing. entity_name is
     * recomputed from the current user on each call.
     */
    public void init() {
        entity_name = GlobalVar.UserInfo.company_id + "-" + GlobalVar.UserInfo.member_id;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        // A cancelled Timer cannot schedule again, so a fresh one is made; true runs its thread as
        // a daemon that does not keep the process alive.
        mTimer = new Timer(true);
        if (mTask == null) {
            mTask = new CounterTask();
        } else {
            mTask = null; //将原来的任务置为null
            mTask = new CounterTask();
        }
        if (mTime == null) {
            mTime = new Time();
        }
        if (mStartCalendar == null) {
            mStartCalendar = Calendar.getInstance();
        }
        if (mEndCalendar == null) {
            mEndCalendar = Calendar.getInstance();
        }
        if (mSharedPreferences == null) {
            // Both the preferences file name and the key inside it are TraceService.TAG_NAME.
            mSharedPreferences = BaseApplication.getInstance().getApplicationContext().getSharedPreferences(TraceService.TAG_NAME, Context.MODE_PRIVATE);
        }
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }

        if (client == null) {
            client = new LBSTraceClient(BaseApplication.getInstance().getApplicationContext());
        }
        // Reapplied on every init, including when the client already existed.
        client.setLocationMode(LocationMode.High_Accuracy);

        if (trace == null) {
            trace = new Trace(BaseApplication.getInstance().getApplicationContext(), BaseApplication.serviceID, entity_name, traceType);
        }

        if (trackListener == null) {
            initOnTrackListener();
        }
        if (startTraceListener == null) {
            initOnStartTraceListener();
        }
        if (stopTraceListener == null) {
            initOnStopTraceListener();
        }
        if (entityListener == null) {
            initOnEntityListener();
        }
        if (trackReceiver == null) {
            trackReceiver = new TrackReceiver();
        }
        if (indexList == null) {
            indexList = new ArrayList<>();
        }

        if (mDescriptorList == null) {
            mDescriptorList = new ArrayList<>();
        }

        // Passes the 2-second gather and 30-second pack periods to the client; this must come
        // after the client is created above.
        setInterval();

        List<String> serviceNames = new ArrayList<>();
        setRequestType();

        // First run at delay 0, so a query or stop happens at once, then every 60,000 ms.
        mTimer.schedule(mTask, 0, 1 * 60 * 1000); //每一分钟执行一次,判断是否在上传时间段内,若在则查询历史轨迹
    }

    private void initOnEntityListener() {
        entityListener = new OnEntityListener() {
            @Override
            public void onReceiveLocation(TraceLocation location) {
                super.onReceiveLocation(location);
                Log.d(TAG, location.toString());
                //1.没有监听实时轨迹 2.监听实时轨迹
                if (getmBaiduMap() != null && isNeedShowRealTrack) {
                    // Recenters at zoom 19 on each pushed location, but only with a bound map and
                    // live display wanted.
                    getmBaiduMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(19).build()));
                }
            }

            @Override
            public void onQueryEntityListCallback(String message) {
                super.onQueryEntityListCallback(message);
                // 解析实体的实时位置
                TraceLocation entityLocation = new TraceLocation();
                Log.d(TAG, message);

                // Every entity-list reply first checks the SDK's own service; if it is not
                // running, TraceService is started and startTrace is called again before the reply
                // is parsed.
                if (!TraceService.isServiceWork(BaseApplication.getInstance().getApplicationContext(), "com.baidu.trace.LBSTraceService")) {
                    //如果服务没有开启,则开启service
                    BaseApplication.getInstance().startService(new Intent(BaseApplication.getInstance().getApplicationContext(),TraceService.class));
                    //开启网络追踪
                    startTrace();
                }
                try {
                    JSONObject dataJson = new JSONObject(message);
                    // Only status 0 with a positive size yields a location, read from the first
                    // entity's realtime_point.location as [longitude, latitude]. Status 3003
                    // starts TraceService and ends the callback; any other status leaves the
                    // location at its defaults and falls through.
                    if (dataJson.has("status") && dataJson.getInt("status") == 0 && dataJson.has("size") && dataJson.getInt("size") > 0) {
                        JSONArray jsonLoc = (dataJson.getJSONArray("entities")).getJSONObject(0).getJSONObject("realtime_point").getJSONArray("location");
                        entityLocation.setLongitude(jsonLoc.getDouble(0));
                        entityLocation.setLatitude(jsonLoc.getDouble(1));
                    } else {
                        if (dataJson.has("status") && dataJson.getInt("status") == 3003) {
                            BaseApplication.getInstance().startService(new Intent(BaseApplication.getInstance().getApplicationContext(),TraceService.class));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON ends the callback before anything is drawn.
                    return;
                }
                if (getmBaiduMap() != null && isNeedShowRealTrack) {
                    showRealtimeTrack(entityLocation);
                }
            }

            @Override
            public void onAddEntityCallback(String message) {
                super.onAddEntityCallback(message);
            }

            @Override
            public void onRequestFailedCallback(String message) {
                Log.d("entityListener failed", message);
            }
        };
    }

    /**
     * Returns at once unless the refresh thread exists with its flag set. A fix within 0.000001
     * degrees of (0, 0) on both axes is skipped as empty, and coordinate type 1 is converted from
     * GPS with CoordinateConverter.
     */
    private void showRealtimeTrack(TraceLocation location) {

        if (refreshThread == null || !refreshThread.refresh) {
            return;
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
            return;
        }

        LatLng latLng = new LatLng(latitude, longitude);
        if (1 == location.getCoordType()) {
            LatLng sourceLatLng = latLng;
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(sourceLatLng);
            latLng = converter.convert();
        }
    }

    /**
     * Does nothing without a bound map. Called last in drawHistoryTrack, after the marker options
     * and msUpdate are set.
     */
    private void addMarker() {

        if (getmBaiduMap() != null) {

            if (msUpdate != null) {
                getmBaiduMap().setMapStatus(msUpdate);
            }

            if (TraceUtils.overlayOptions != null) {
                TraceUtils.overlay = getmBaiduMap().addOverlay(
                        TraceUtils.overlayOptions);
            }

            if (startMarker != null) {
                getmBaiduMap().addOverlay(startMarker);
            }

            if (endMarker != null) {
                getmBaiduMap().addOverlay(endMarker);
            }
        }

    }

    /**
     * Both outcomes mark tracing stopped and end the refresh thread; only success calls
     * client.onDestroy, and only if the client is still non-null.
     */
    private void initOnStopTraceListener() {
        // 初始化停止服务监听器
        stopTraceListener = new OnStopTraceListener() {

            // 轨迹服务停止成功
            public void onStopTraceSuccess() {
                Log.d("stop tracking service:","success stopped");
                if (client != null) {
                    client.onDestroy();
                }
                isTraceStarted = false;
                startRefreshThread(false);

            }

            // 轨迹服务停止失败
            public void onStopTraceFailed(int errorNo, String message) {
                Log.d("stop tracking  failed:","msg_code:"+errorNo+",msg_content:"+message);
                startRefreshThread(false);

                isTraceStarted = false;
            }
        };
    }

    /**
     * With true, creates the thread if needed and starts it; isAlive prevents a second start. With
     * false, clears the flag so the loop exits after its current sleep, then drops the reference
     * so the next true makes a new thread, since a finished Thread cannot be restarted.
     */
    private void startRefreshThread(boolean isStart) {
        if (refreshThread == null) {
            refreshThread = new RefreshThread();
        }
        refreshThread.refresh = isStart;
        if (isStart) {
            if (!refreshThread.isAlive()) {
                refreshThread.start();
            }
        } else {
            refreshThread = null;
        }
    }

    private void initOnStartTraceListener() {
        // 初始化开启服务监听器
        startTraceListener = new OnStartTraceListener() {

            // 开启轨迹服务回调接口（code : 消息编码，message : 消息内容，详情查看类参考）
            @Override
            public void onTraceCallback(int code, String message) {
                Log.d("startTraceListener","msg_code:"+code+",msg_content:"+message);
                // Only the message text decides: a message containing "success" marks tracing
                // started, and the code is only logged.
                isTraceStarted = message.contains("success") ? true : false;
                if (isTraceStarted) {
                }
            }

            // 轨迹服务推送接口（用于接收服务端推送消息，type : 消息类型，message : 消息内容，详情查看类参考）
            @Override
            public void onTracePushCallback(byte type, String message) {
            }
        };
    }

    public OnStartTraceListener getOnStartTraceListener() {
        return startTraceListener;
    }

    public OnStopTraceListener getOnStopTraceListener() {
        return stopTraceListener;
    }

    private void setInterval() {
        client.setInterval(gatherInterval, packInterval);
    }

    /**
     * Uses client without a null check, so it is only called from init after the client exists.
     */
    private void setRequestType() {
        int type =0;
        client.setProtocolType(type);
    }

    /**
     * Starts SDK tracing, starts TraceService unless TraceService.isRunning is already set, and on
     * the first call since the last stopTrace registers trackReceiver. With a null client the SDK
     * start is skipped, but the service start and registration still run.
     */
    public void startTrace() {
        if (client != null) {
            client.startTrace(trace, startTraceListener);
        }
        if (!TraceService.isRunning) {
            TraceService.isCheck = true;
            TraceService.isRunning = true;
            startMonitorService();
        }

        if (!isRegister) {
            if (pm == null) {
                pm = (PowerManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
            }
            if (wakeLock == null) {
                // Created on the first registration only; it is reused after later stop and start
                // cycles.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // Besides screen on and off, the receiver listens for the SDK's GPS status broadcast.
            filter.addAction("com.baidu.trace.action.GPS_STATUS");
            BaseApplication.getInstance().registerReceiver(trackReceiver, filter);
            isRegister = true;
        }
    }

    /**
     * Stops SDK tracing, drops the client and trace, cancels the timer and task, stops
     * TraceService, unregisters the receiver and empties entity_name, so init is needed before
     * tracing again. CounterTask calls it on the timer's own thread, where cancelling the timer
     * ends scheduling after the running task.
     */
    public void stopTrace() {
        if (client != null) {
            client.stopTrace(trace, stopTraceListener);
            // Nulled right after the stop request, so CounterTask's client check fails and the
            // next init builds a new client.
            client = null;
        }
        if (trace != null) {
            trace = null;
        }
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTimer = new Timer(true);
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        BaseApplication.getInstance().stopService(new Intent(BaseApplication.getInstance().getApplicationContext(),TraceService.class));

        // Only startTrace registers the receiver (init just creates it), so it is unregistered
        // only when registered, and isRegister cleared so the next startTrace registers it again.
        if (trackReceiver != null && isRegister) {
            try {
                BaseApplication.getInstance().unregisterReceiver(trackReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRegister = false;
        }
        setIsTracking(false);
        entity_name = "";

    }

    /**
     * Keeps the last Intent in serviceIntent; startTrace calls it only when TraceService.isRunning
     * was false.
     */
    public void startMonitorService() {
        serviceIntent = new Intent(BaseApplication.getInstance(), TraceService.class);
        BaseApplication.getInstance().startService(serviceIntent);
    }

    public int getServiceId() {
        return BaseApplication.serviceID;
    }
    private void initOnTrackListener() {
        trackListener = new OnTrackListener() {

            // 请求失败回调接口
            @Override
            public void onRequestFailedCallback(String message) {
            }

            @Override
            public void onQueryHistoryTrackCallback(String message) {
                super.onQueryHistoryTrackCallback(message);
                // A name of exactly "-" means both ids were empty when it was built, so the
                // response is dropped.
                if (entity_name != null && entity_name.equals("-")) {
                    return;
                }
                Log.d("history_data",message);
                if (isTracking) {
                    handleTrackData(message);
                }
            }

            @Override
            public void onQueryDistanceCallback(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    // On status 0 the distance is formatted with "#.0" (1234.56 gives "1234.6",
                    // 0.5 gives ".5") and sent to the application handler as "distance:..." with
                    // the default what of 0.
                    if (dataJson.has("status") && dataJson.getInt("status") == 0) {
                        double distance = dataJson.getDouble("distance");
                        DecimalFormat df = new DecimalFormat("#.0");
                        Message message = BaseApplication.getInstance().getHandler().obtainMessage();
                        message.obj = "distance:" + df.format(distance);
                        message.sendToTarget();

                        Log.d("distance",df.format(distance) + "meters");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Map<String, String> onTrackAttrCallback() {
                System.out.println("onTrackAttrCallback");
                return null;
            }
        };
    }

    /**
     * Parses with Gson. A total of 0 with display mode on draws the caller's fallback list. On
     * status 0 with a points list, upload mode either posts a what=1 notice for fewer than 5
     * points or de-duplicates and posts the points as a what=2 JSONArray, while display mode draws
     * the parsed points.
     */
    public void handleTrackData(String json) {
        int count = 0;
        HistoryTrackData historyTrackData = parseJson(json, HistoryTrackData.class);
        List<HistoryTrackData.Points> historyTrackDataPoints = historyTrackData.getPoints();
        int total = historyTrackData.getTotal();
        // Not exclusive with the branch below: with total 0 and status 0, display mode can reach
        // drawHistoryTrack twice.
        if (total == 0) {
            if (isShowHistory && mLatLngList != null) {
                drawHistoryTrack(mLatLngList, 0);
            }

        }
        if (historyTrackData.getStatus() == 0 && historyTrackDataPoints != null) {
            if (!isShowHistory) {
                // For example, 4 points send the what=1 text 小于5个点, and no array is posted.
                if (historyTrackDataPoints.size() < 5) {
                    Log.d(TAG, "小于5个点,不上传");
                    Message message = BaseApplication.getInstance().getHandler().obtainMessage();
                    message.obj = "小于5个点";
                    message.what = 1;
                    message.sendToTarget();
                } else {

                    Log.d(TAG, "过滤前的点:" + historyTrackDataPoints.size() + " 个");

                    // Removes each later point whose longitude and latitude both compareTo equal
                    // an earlier point's, so the first occurrence is kept; count totals the
                    // removals for the log.
                    for (int i = 0 ; i < historyTrackDataPoints.size(); i++) {
                        HistoryTrackData.Points pre_points = historyTrackDataPoints.get(i);
                        for (int j = i + 1 ; j< historyTrackDataPoints.size();j++) {
                            HistoryTrackData.Points next_points = historyTrackDataPoints.get(j);
                            if (pre_points.getLocation().get(0).compareTo(next_points.getLocation().get(0)) == 0  && pre_points.getLocation().get(1).compareTo(next_points.getLocation().get(1)) == 0) {
                                historyTrackDataPoints.remove(next_points);
                                count++;
                                // 删除后下一个点移到了当前下标
                                j--;
                            }
                        }
                    }
                    Log.d(TAG, "过滤后的点:" + historyTrackDataPoints.size() + " 个");

                    Log.d(TAG, "过滤掉相同的点:" + count + " 个");

                    mCalendar.setTimeInMillis(System.currentTimeMillis());


                    JSONArray jsonArray = new JSONArray();
                    // Each element carries longitude, latitude, add_time from loc_time, and an
                    // empty address; a point whose put fails is left out.
                    for (HistoryTrackData.Points points : historyTrackDataPoints) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("longitude", points.getLocation().get(0));
                            jsonObject.put("latitude", points.getLocation().get(1));
                            jsonObject.put("add_time", points.getLoc_time());
                            jsonObject.put("address","");
                            jsonArray.put(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // what=2 distinguishes this array payload from the what=1 status texts sent
                    // elsewhere.
                    Message message = BaseApplication.getInstance().getHandler().obtainMessage();
                    message.obj = jsonArray;
                    message.what = 2;
                    message.sendToTarget();
                }

            } else {
                drawHistoryTrack(historyTrackData.getListPoints(), 0);
            }
        }
    }

    /**
     * synchronized on the singleton covers only building and submitting the request; the callbacks
     * run later. A null or empty array sends nothing. Every outcome except a null response body
     * posts a what=1 status text to the application handler.
     */
    public synchronized void uploadTrace(JSONArray jsonArray){

        if (jsonArray == null || jsonArray.length() == 0){
            return;

        }
        Message message = BaseApplication.getInstance().getHandler().obtainMessage();
        message.obj = "开始上传";
        message.what = 1;
        message.sendToTarget();

        Log.d(TAG,"jsonArray:"+jsonArray.toString());

        HashMap<String,String> params = new HashMap<>();
        params.put("token",Login_util.getInstance().getToken(BaseApplication.getInstance().getApplicationContext()));
        params.put("points", jsonArray.toString());
        HttpHelperBean<Map<String,String>> httpHelperBean = new HttpHelperBean<Map<String, String>>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DRAW_TRACING;
        HttpHelpers.xutilsPostRequest(BaseApplication.getInstance().getApplicationContext(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                if (result != null) {
                    Log.i(TAG, result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or non-integer code throws JSONException and is reported below
                        // as 上传失败.
                        int code = jsonObject.getInt("code");
                        if (code == 0){
                            Message message = BaseApplication.getInstance().getHandler().obtainMessage();
                            message.obj = "上传成功";
                            message.what = 1;
                            message.sendToTarget();
                            Log.d(TAG, "轨迹上传成功");
                            mCalendar.setTimeInMillis(System.currentTimeMillis());
                            int year = mCalendar.get(Calendar.YEAR);
                            // Fields are not zero-padded (5 minutes becomes 5分), matching the text
                            // layout setTime builds for its own start and end strings.
                            int month = mCalendar.get(Calendar.MONTH) + 1;//0-11
                            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                            int min = mCalendar.get(Calendar.MINUTE);
                            int sec = mCalendar.get(Calendar.SECOND);;
                            String lt = year + "年" + month + "月" + day + "日" + hour + "时"+min+"分"+sec+"秒";
                            // Stored only when code is 0, so after a failed upload the next query
                            // still starts from the previous successful upload or from midnight.
                            mSharedPreferences.edit().putString(TraceService.TAG_NAME,lt).apply();

                        }else {
                            //上传失败了
                            Message message = BaseApplication.getInstance().getHandler().obtainMessage();
                            message.obj = "上传失败:CODE="+code;
                            message.what = 1;
                            message.sendToTarget();
                            Log.d(TAG, "轨迹上传失败:CODE="+code);

                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        Message message = BaseApplication.getInstance().getHandler().obtainMessage();
                        message.obj = "上传失败";
                        message.what = 1;
                        message.sendToTarget();
                    }

                } else {
                    // A null body only logs, and no status message reaches the handler.
                    Log.d(TAG, "failed,result is null");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "轨迹上传失败");
                Message message = BaseApplication.getInstance().getHandler().obtainMessage();
                message.obj = "上传失败";
                message.what = 1;
                message.sendToTarget();
            }
        });
    }


    private List<LatLng> mPolyLines;
    private List<Integer> indexList;
    private List<BitmapDescriptor> mDescriptorList;
    private Polyline mVirtureRoad;
    private Marker mMoveMarker;
    /**
     * Set on each query by queryHistoryTrackData and read when the response arrives: true routes
     * to drawing, false to upload handling. drawHistoryTrack resets it to false.
     */
    private boolean isShowHistory = false;
    /**
     * Caller-supplied points from the last query, drawn when the cloud returns none.
     */
    private List<LatLng> mLatLngList;

    /**
     * distance is unused. Empty input is filled from mLatLngList and sets isNoData. If there are
     * still no points, the markers and polyline options are cleared and a toast is shown.
     * Otherwise the map zooms to 17 on the last point, stores a bounds update for addMarker, and
     * adds a dotted blue polyline through every point.
     */
    public void drawHistoryTrack(List<LatLng> points, double distance) {
        isShowHistory = false;
        isNoData = false;

        if (points.size() == 0 || points.isEmpty()) { //如果云端没有轨迹点

            isNoData = true;
            //将从服务器上带过来的轨迹点画轨迹
            if(mLatLngList != null){
                // Appends into the caller's list, which must therefore be mutable.
                points.addAll(mLatLngList);
                Log.d(TAG,"百度云端无轨迹点,使用服务器返回的轨迹点");
            }

        }
        if (points.size() == 1) {
            // A lone point is duplicated, so [P] becomes [P, P] and the two-point branch below can
            // draw a zero-length line with both markers.
            points.add(points.get(0));
        }
            // 绘制历史轨迹
            if (points.size() == 0) {
                startMarker = null;
                endMarker = null;
                polyline = null;

                Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "无轨迹点", Toast.LENGTH_SHORT).show();
            } else if (points.size() > 1) {
                // The bounds cover only the first and last points, so intermediate points can fall
                // outside the fitted view.
                LatLng llC = points.get(0);
                LatLng llD = points.get(points.size() - 1);
                LatLngBounds bounds = new LatLngBounds.Builder().include(llC)
                        .include(llD).build();

                MapStatus mMapStatus = new MapStatus.Builder().target(llD)
                        .zoom(17).build();
                // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                // 改变地图状态
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                if (getmBaiduMap() != null) {
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                }
                msUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);

                bmStart = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_start);
                bmEnd = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_end);
                // Cloud data puts the start icon on the last point and the end icon on the first;
                // fallback data does the reverse. For 5 cloud points, start is at index 4 and end
                // at index 0.
                startMarker = new MarkerOptions().position(points.get(isNoData ? 0 : points.size() -1)).icon(
                        bmStart).zIndex(9).draggable(false);
                endMarker = new MarkerOptions().position(points.get(isNoData ? points.size() - 1:0)).icon(bmEnd)
                        .zIndex(9).draggable(false);

                List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
                List<Integer> textureIndex = new ArrayList<Integer>();
                BitmapDescriptor  descriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_blue_arrow);
                Bitmap bitmap = descriptor.getBitmap();
                Matrix matrix = new Matrix();
                // The rotated arrow is used for cloud data and the unrotated one for fallback
                // data, so arrows run opposite ways, matching the swapped marker ends.
                matrix.postRotate(180f);// 矩阵旋转180度
                Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                BitmapDescriptor  mbitMap=BitmapDescriptorFactory.fromBitmap(dstbmp);
                int size = points.size();
                // Only interior indices get textures: for 5 points, indices 1, 2 and 3.
                for (int i = 0; i < size; i++) {
                    if ((i > 0) && (i < (size - 1))) {// 第一个和最后一个用默认的
                        textureIndex.add(i);
                        textureList.add(isNoData ? descriptor :mbitMap);
                    }
                }
                OverlayOptions ooPolyline = new PolylineOptions().width(16)
                        .color(Color.BLUE).points(points).customTextureList(textureList)
                        .textureIndex(textureIndex).dottedLine(true).keepScale(true);
                Polyline polyline = (Polyline) getmBaiduMap().addOverlay(ooPolyline);

                addMarker();
            }

    }

    /**
     * Returns null on any exception, including malformed JSON, so callers receive null instead of
     * an exception.
     */
    private <T> T parseJson(String json, Class<T> cls) {
        T res = null;
        try {
            Gson gson = new Gson();
            res = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("解析json失败");
        }
        return res;
    }

    // 定时任务:判断是否在上传时间段内,在则查询历史轨迹,不在则停止追踪
    private class CounterTask extends TimerTask {
        //停止标志
        private boolean isStoped;//初始化时,是false
        /**
         * Runs only while the client exists and isTracking is true. isStoped makes the
         * out-of-window stop happen once, and a successful in-window query clears it again.
         */
        @Override
        public void run() {
            boolean isUpload = TrackUtils.isUpload(BaseApplication.getInstance().getApplicationContext());


            LBSTraceClient client = TraceUtils.getInstance().getClient();
            if (client != null && isTracking) {
                if (isUpload) {
                    // Without a network connection this tick is skipped, and the next try comes a
                    // minute later.
                    if (NetworkUtils.isNetworkConnected(BaseApplication.getInstance().getApplicationContext())) {
                        TraceUtils.setTime();
                        TraceUtils trackUtils = TraceUtils.getInstance();
                        trackUtils.setIsTracking(true);
                        // The result goes to upload handling because isShowHistory is false and
                        // isTracking was just set. The options ask the SDK to denoise, vacuate and
                        // map-match with radius_threshold 20.
                        TraceUtils.getInstance().queryHistoryTrackData(null, GlobalVar.UserInfo.member_id, startTime, endTime, "need_denoise=1,need_vacuate=1,need_mapmatch=1,radius_threshold=20",false);
                        isStoped = false;
                    }
                }else{//在时间外，并且没有停止过
                    if (!isStoped) {
                        TraceUtils trackUtils = TraceUtils.getInstance();
                        trackUtils.setIsTracking(false);
                        // stopTrace also cancels this timer, so no further ticks run until init
                        // schedules a new task.
                        trackUtils.stopTrace();
                        isStoped = true;
                        Log.d(TAG, "out of tracking date,stopped...");
                    }

                }
            }
        }
    }

    /**
     * Queries page 1 with up to 1000 processed points and simpleReturn 0, for entity
     * company_id-member_id built from the member_id argument rather than entity_name. getClient is
     * used unguarded, so init must have run.
     */
    public void queryHistoryTrackData(List<LatLng> lngArrayList, String member_id, int startTime, int endTime,
            String processOption, boolean isShowHistory) {
        // Saved before the request so the response handler sees this call's mode and fallback
        // list; a later query started before the response arrives overwrites both.
        this.isShowHistory = isShowHistory;
        mLatLngList = lngArrayList;
        int simpleReturn = 0;
        int isProcessed = 1;
        int pageSize = 1000;
        int pageIndex = 1;
        if (trackListener == null) {
            initOnTrackListener();
        }
        if (isNeedShowRealTrack) {
            startRefreshThread(true);
        }
        // 实体名未初始化时先重新生成,本次不查询
        if (entity_name != null && entity_name.equals("-")) {
            entity_name = GlobalVar.UserInfo.company_id + "-" + GlobalVar.UserInfo.member_id;
        } else {
            Log.d("entity_name", entity_name);
            getClient().queryHistoryTrack(getServiceId(), GlobalVar.UserInfo.company_id + "-" + member_id, simpleReturn,
                    isProcessed, processOption, startTime, endTime, pageSize, pageIndex, trackListener);
        }
    }

    /**
     * End is today at 23时59分59秒. Start is today's midnight when no upload time is stored,
     * otherwise the stored time, all converted to seconds by DateUtils.getTimeToStamp and parsed
     * as int. For example, an upload stored at 14时5分9秒 today gives a window from then to 23:59:59.
     * Needs init for mTime, the calendars and the preferences.
     */
    private static void setTime(){

        mTime.setToNow();
        // Time.month is zero-based, hence the +1; the same layout is used for the stored upload
        // time.
        startTimeText = (mTime.year)+"年"+(mTime.month+1)+"月"+(mTime.monthDay)+"日0时0分0秒";
        endTimeText = mTime.year+"年"+(mTime.month+1)+"月"+(mTime.monthDay)+"日23时59分59秒";
        if(TextUtils.isEmpty(mSharedPreferences.getString(TraceService.TAG_NAME,""))){
            startTime = Integer.parseInt(DateUtils.getTimeToStamp(startTimeText));
        }else{
            startTime = Integer.parseInt(DateUtils.getTimeToStamp(mSharedPreferences.getString(TraceService.TAG_NAME,""+System.currentTimeMillis()/1000)));
        }
        endTime = Integer.parseInt(DateUtils.getTimeToStamp(endTimeText));
        /**判断 开始时间 和 结束时间是否是同一天 开始**/
        Long start = Long.parseLong(startTime + "000");
        Long end = Long.parseLong(endTime + "000");
        mStartCalendar.setTimeInMillis(start);
        mEndCalendar.setTimeInMillis(end);
        //判断是否为同一天
        int s_y,s_m,s_d,e_y,e_m,e_d;
        s_y = mStartCalendar.get(Calendar.YEAR);
        s_m = mStartCalendar.get(Calendar.MONTH);
        s_d = mStartCalendar.get(Calendar.DAY_OF_MONTH);
        e_y = mEndCalendar.get(Calendar.YEAR);
        e_m = mEndCalendar.get(Calendar.MONTH);
        e_d = mEndCalendar.get(Calendar.DAY_OF_MONTH);
        // If the stored start falls on a different date than the end, the start
        // reverts to today's midnight, so an upload time left from an earlier day does not stretch
        // the window back.
        if (s_y != e_y || s_m != e_m || s_d != e_d){
            startTime = Integer.parseInt(DateUtils.getTimeToStamp(startTimeText));
        }
        Log.d("start_time",""+startTime);

        Log.d("end_time",""+endTime);

        /**判断 开始时间 和 结束时间是否是同一天 结束**/
    }
    /**
     * Null before init and after stopTrace.
     */
    public LBSTraceClient getClient() {
        return client;
    }

    public MapView getBmapView() {
        return mMapView;
    }
    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }

    /**
     * Each pass sleeps 2 * gatherInterval seconds, which is 4,000 ms with the default interval,
     * until refresh is cleared.
     */
    private class RefreshThread extends Thread {

        /**
         * Cleared by startRefreshThread(false); showRealtimeTrack also reads it to decide whether
         * to draw.
         */
        protected boolean refresh = true;

        public void run() {
            Looper.prepare();
            while (refresh) {
                if (isTraceStarted) {
                }
                try {
                    // An interrupt only prints a message, and the loop goes on checking refresh.
                    Thread.sleep(2*gatherInterval*1000);
                } catch (InterruptedException e) {
                    System.out.println("线程休眠失败");
                }
            }
            Looper.myLooper().quit();
            Looper.loop();
        }

    }

}
