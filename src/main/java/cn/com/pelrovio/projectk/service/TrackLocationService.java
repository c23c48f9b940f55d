package cn.com.pelrovio.projectk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.TrackUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

/**
 * For field workers: takes the device position every few minutes and, on the days the call
 * configuration lists, reports it to the server (REPORT_LOCATION). Stops on the broadcast
 * "android.intent.action.stopself".
 */
public class TrackLocationService extends Service implements AMapLocationListener {

    private static final String TAG = "TrackLocationService";
    private static final long INTERVAL = 5 * 60 * 1000;

    private AMapLocationClient mLocationClient;

    private final BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mStopReceiver, new IntentFilter("android.intent.action.stopself"));
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setInterval(INTERVAL);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0 || !TrackUtils.isCallConfigUpload(this)) {
            return;
        }
        // The server keeps Baidu coordinates: longitude, then latitude.
        double[] position = PointConvertUtil.convert2BD(location.getLongitude(), location.getLatitude());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("longitude", position[0]);
        map.put("latitude", position[1]);
        map.put("address", location.getAddress());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.REPORT_LOCATION;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "report: " + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d(TAG, "report failed: " + msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mStopReceiver);
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }
}
