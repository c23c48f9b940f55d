/*
 * Sets up process-wide services once, in onCreate, and hands them to the rest of the app through
 * getInstance and the getters. onCreate publishes the singleton first. It then builds the server
 * addresses, initialises the image loader, creates a main-thread Handler and configures the
 * location client. The member database opens lazily, from the signed-in ids, on the first
 * getMemberDbUtils call. initMemberDb replaces it, and closeDB drops both databases so that the
 * next access reopens them.
 */
package cn.com.pelrovio.projectk;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.pelrovio.projectk.act.crm.checkin.utils.TraceUtils;
import cn.com.pelrovio.projectk.act.init.AppStart;
import cn.com.pelrovio.projectk.act.init.NetUtils;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.service.IRemotePushService;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;

/**
 * The application: builds the server URLs, the image loader and the shared location client, and
 * holds the databases (schedule, and the signed-in member's) and the shared HTTP client.
 */
public class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";
    /**
     * Null until onCreate assigns it, so getInstance returns null before the Application has been
     * created.
     */
    private static BaseApplication instance;

    /** Service id of the track service (outside service). */
    public static int serviceID = 0;

    public DbUtils mSchedulUtils;
    /**
     * One file per company and member, so switching members means reopening through initMemberDb.
     */
    public DbUtils mMemberDbUtils;
    /**
     * Created and configured in onCreate but not started in this class. It stays null if
     * construction threw, so callers must check for null.
     */
    public AMapLocationClient mLocationClient2;
    private IRemotePushService mPushService;
    /**
     * Built in onCreate and exposed through getHandler so that background work can post to the UI
     * thread.
     */
    private Handler mHandler;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate, so everything later in onCreate, and any code after
        // it, can already use getInstance.
        instance = this;
        HttpAddressUtils.initHttpAddress();
        // Universal Image Loader refuses to display images until init has run, so this must happen
        // before any screen calls getImageLoader().
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent
        // the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 2 carries the track points to upload; other messages are status texts.
                if (msg.what == 2 && msg.obj instanceof JSONArray) {
                    TraceUtils.getInstance().uploadTrace((JSONArray) msg.obj);
                } else {
                    // The concatenation with "" turns a null obj into the text "null"; Log rejects
                    // a null message.
                    Log.d(TAG, "" + msg.obj);
                }
            }
        };
        try {
            mLocationClient2 = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            // Time in milliseconds between fixes in continuous mode: one fix every 2 seconds.
            option.setInterval(2000);
            mLocationClient2.setLocationOption(option);
        } catch (Throwable e) {
            Log.e(TAG, "location client", e);
        }
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /** Options showing resId while loading, for an empty url and on failure. */
    public static DisplayImageOptions getImageOptions(int resId) {
        // Each call builds a new options object. Images are cached in memory and on disk, and EXIF
        // orientation is applied so rotated photos show upright.
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
                .showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    /** Options for the work-circle pictures: as getImageOptions, decoded in RGB_565. */
    public static DisplayImageOptions getImageOptionStalk(int resId) {
        // cloneFrom copies every setting from getImageOptions and only the bitmap config is
        // overridden. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
        return new DisplayImageOptions.Builder().cloneFrom(getImageOptions(resId))
                .bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();
    }

    public HttpUtils getHttpUtils() {
        return NetUtils.getHttpUtilsInstance();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public AlarmManager getAlarmManager() {
        return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    /** Opens the database of the given member of the given company. */
    public void initMemberDb(String memberId, String companyId) {
        // Closes the previous member's database before replacing it, so switching members does not
        // leave the old file open. Example: company "12", member "345" gives member_12_345.db.
        if (mMemberDbUtils != null) {
            mMemberDbUtils.close();
        }
        mMemberDbUtils = DbUtils.create(this, "member_" + companyId + "_" + memberId + ".db");
    }

    public DbUtils getMemberDbUtils() {
        if (mMemberDbUtils == null) {
            // Opens on demand from the ids in GlobalVar.UserInfo, which also covers the first call
            // after closeDB.
            initMemberDb(GlobalVar.UserInfo.member_id, GlobalVar.UserInfo.company_id);
        }
        return mMemberDbUtils;
    }

    /**
     * Both fields are set to null after closing, so getMemberDbUtils reopens the member database
     * on its next call instead of using a closed one.
     */
    public void closeDB() {
        if (mSchedulUtils != null) {
            mSchedulUtils.close();
            mSchedulUtils = null;
        }
        if (mMemberDbUtils != null) {
            mMemberDbUtils.close();
            mMemberDbUtils = null;
        }
    }

    public void setmPushService(IRemotePushService pushService) {
        mPushService = pushService;
    }

    /** Closes every screen and starts the app again from the splash screen. */
    public void restartApplication() {
        ActivityManager.getInstant().finishAll();
        Intent intent = new Intent(this, AppStart.class);
        // NEW_TASK is required when starting an activity from an Application context. CLEAR_TASK
        // discards the existing task so AppStart becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
