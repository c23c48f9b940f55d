/*
 * Shows one member's movement for a single day on a map, along with customer locations and
 * check-in markers, and a detail panel for the tapped marker. onCreate reads the date and member
 * from the intent, binds views, sets up the map through the TraceUtils singleton, starts device
 * location and posts a tracing request. The response fills mTodayRecordActionMap, filters the
 * points to the requested day for the trace query, then places markers. Markers are tracked in
 * markerList keyed by latitude, and the selected one is held in markerInfo; onMarkerClick fills
 * the bottom panel, and enterMarkerDetail opens detail screens for it. Static check-in beans on
 * TodayRecordActionMap are read when drawing and cleared on leaving.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CheckinBean;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CheckinResult;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.MarkerInfo;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.TodayRecordActionMap;
import cn.com.pelrovio.projectk.act.crm.checkin.utils.DateUtils;
import cn.com.pelrovio.projectk.act.crm.checkin.utils.TraceUtils;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerDetailActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.AMapUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CRMClientCheckinRecordMapActivity extends FragmentActivity implements BaiduMap.OnMarkerClickListener,
        BDLocationListener, OnGetGeoCoderResultListener {

    private static final String TAG = "MapActivity";
    @Bind(R.id.txt_title)
    TextView txtTitle;
    @Bind(R.id.txt_day_title)
    TextView txtDayTitle;
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_right)
    ImageView imgRight;
    @Bind(R.id.btn_switch)
    Button mBtnSwitch;
    @Bind(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @Bind(R.id.hide_iv)
    ImageView hide_iv;
    @Bind(R.id.up_left_tv)
    TextView up_left_tv;
    @Bind(R.id.up_right_tv)
    TextView up_right_tv;
    @Bind(R.id.down_left_tv)
    TextView down_left_tv;
    @Bind(R.id.down_right_iv)
    ImageView down_right_iv;
    @Bind(R.id.down_right_tv)
    TextView down_right_tv;
    @Bind(R.id.down_iv)
    ImageView down_iv;
    /**
     * Marker last found by onMarkerClick. enterMarkerDetail reads it, so that method depends on a
     * marker having been tapped first.
     */
    private MarkerInfo markerInfo;
    private BaiduMap mBaiduMap;
    /**
     * Holds the latest points and actions from the server. The lists are cleared and refilled
     * rather than replaced, so other code that reads mTodayRecordActionMap.points always sees the
     * current data.
     */
    private TodayRecordActionMap mTodayRecordActionMap = new TodayRecordActionMap();
    private String member_id;
    /**
     * Day being shown. It is set from the "time" extra in initVariable and later used for the
     * title, the request date and the trace window.
     */
    private Time mCurrentTime;
    /**
     * Day key in year-month-day form without zero padding. loadData builds the same form for each
     * point so the two strings can be compared directly.
     */
    private String time_Str;
    /**
     * Whether customer markers (type 2) are shown. It starts true, so loadData first draws them,
     * and btn_switch flips it.
     */
    private boolean showCustome = true;

    @OnClick({R.id.img_back, R.id.img_right, R.id.btn_switch, R.id.hide_iv, R.id.enter_layout})
    public void onClick(View v) {
        // One handler serves every bound click, dispatching on view id. The ids come from the
        // @OnClick list and from the ViewBinder.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_switch:
                // Inverts the flag. The button label then names the opposite action, for example
                // showing the hide text while customers are visible. Only marker visibility
                // changes; nothing is reloaded.
                showCustome = showCustome ? false : true;
                if (showCustome) {
                    mBtnSwitch.setText("隐藏客户地点");
                } else {
                    mBtnSwitch.setText("显示客户地点");
                }
                showCustom(showCustome);
                break;
            case R.id.img_right:
                // normalize(true) returns the day's time in milliseconds, which is passed as the
                // "date" extra. member_id is added only when present.
                Intent intent = new Intent(this, CRMClientCheckinRecordTodayActivity.class);
                intent.putExtra("date", mCurrentTime.normalize(true));
                if (!TextUtils.isEmpty(member_id)) {
                    intent.putExtra("member_id", member_id);
                }
                // The static check-in beans and the shared lists are cleared before switching
                // screens, so the next screen does not draw this day's data. This activity then
                // finishes instead of staying on the back stack.
                TodayRecordActionMap.checkinBean2 = null;
                TodayRecordActionMap.checkinBean1 = null;
                if (mTodayRecordActionMap != null) {
                    if (mTodayRecordActionMap.actions != null) mTodayRecordActionMap.actions.clear();
                    if (mTodayRecordActionMap.points != null) mTodayRecordActionMap.points.clear();
                }
                if (mBaiduMap != null) {
                    mBaiduMap.clear();
                }
                startActivity(intent);
                finish();
                break;
            case R.id.hide_iv:
                // Hides the marker detail panel. It becomes visible again on the next marker tap
                // through initMapInfo.
                bottom_layout.setVisibility(View.GONE);
                break;
            case R.id.enter_layout:
                enterMarkerDetail();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the first and last second of mCurrentTime's day as text. DateUtils turns each into a
     * timestamp string, which is parsed as an int. The resulting window, the member and the
     * denoise, vacuate and map-match options go to TraceUtils to fetch and draw the history track.
     */
    private void drawTrace(List<LatLng> mLngArrayList) {
        // month is zero-based in Time, hence the +1 in both strings.
        @SuppressWarnings("deprecation")
        String st = (mCurrentTime.year) + "年" + (mCurrentTime.month + 1) + "月" + mCurrentTime.monthDay + "日0时0分0秒";
        String et = mCurrentTime.year + "年" + (mCurrentTime.month + 1) + "月" + mCurrentTime.monthDay + "日23时59分59秒";
        int startTime = Integer.parseInt(DateUtils.getTimeToStamp(st));
        int endTime = Integer.parseInt(DateUtils.getTimeToStamp(et));
        TraceUtils.getInstance().queryHistoryTrackData(mLngArrayList, member_id, startTime, endTime,
                "need_denoise=1,need_vacuate=1,need_mapmatch=1,radius_threshold=20", true);
    }

    /**
     * Toggles visibility only for markers stored in markerList with type 2. Markers of other
     * types, and the go_work and leave_work overlays added in setMapData, are not in that check
     * and stay as they are.
     */
    private void showCustom(boolean isFlag) {

        for (Double key : markerList.keySet()) {
            MarkerInfo markerInfo = markerList.get(key);
            if (markerInfo.getType() == 2) {
                if (isFlag) {
                    markerInfo.getMarker().setVisible(true);
                } else {
                    markerInfo.getMarker().setVisible(false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after super.onCreate is inside one try, so any failure shows a short error
        // toast and closes the screen instead of leaving a half-built map.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.crm_client_checkin_record_map);
            ButterKnife.bind(this);
            // The MapView must receive onCreate before TraceUtils.initMap uses it in initAMap. The
            // order of the next calls also matters: initVariable sets member_id and mCurrentTime
            // for initView and loadData, and initAMap sets mBaiduMap before loadData's callback
            // draws markers.
            mapView.onCreate(this, savedInstanceState);
            initVariable();
            initView();
            initAMap();
            loadData(showCustome);
        } catch (Exception e) {
            ToastUtils.showShort(BaseApplication.getInstance(), "出错了!");
            finish();
        }
    }

    private void initView() {
        // With no member_id the generic track title is used. Otherwise the member's name is loaded
        // from the local database. If no member row is found, the title text is not changed. A
        // database error is only logged.
        if (TextUtils.isEmpty(member_id)) {
            txtTitle.setText("运动轨迹");
        } else {
            try {

                Member_id_info loadMemberById = IMDbHelper.loadMemberById(member_id);
                if (loadMemberById != null) {
                    String member_name = loadMemberById.getMember_name();
                    if (member_name != null) {
                        txtTitle.setText(member_name + "的运动轨迹");
                    } else {
                        txtTitle.setText("运动轨迹");
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // The text has the form MM月DD日, for example "03月07日". The first span covers 0..2, the
        // month digits. The second covers length("03月")=3 up to length-1=5, the day digits,
        // leaving the trailing 日 unstyled.
        @SuppressWarnings("deprecation")
        SpannableString styledDesc = new SpannableString(mCurrentTime.format("%m月%d日"));
        styledDesc.setSpan(new TextAppearanceSpan(this, R.style.schedule_month), 0, mCurrentTime.format("%m").length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledDesc.setSpan(new TextAppearanceSpan(this, R.style.schedule_month), mCurrentTime.format("%m月").length(),
                styledDesc.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtDayTitle.setText(styledDesc);
    }

    private void initVariable() {
        // Without a "time" extra the current moment is used, so the screen defaults to today.
        long date = getIntent().getLongExtra("time", System.currentTimeMillis());
        member_id = getIntent().getStringExtra("member_id");
        mCurrentTime = new Time();
        mCurrentTime.set(date);
        // For a day in March this yields "<year>-3-7" style text. The month is shifted by one and
        // neither field is padded.
        time_Str = mCurrentTime.year + "-" + (mCurrentTime.month + 1) + "-" + mCurrentTime.monthDay;
    }

    private void loadData(final boolean showCustom) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request carries the login token, the member id (possibly null), the day as %Y-%m-%d
        // and type "tracing".
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("member_id", member_id);
        @SuppressWarnings("deprecation")
        String format = mCurrentTime.format("%Y-%m-%d");
        params.put("date", format);
        params.put("type", "tracing");
        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.CRM_CLIENT_TRACING;
        HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress dialog is hidden on both success and failure. Every later failure
                // in this callback is caught and only logged, so a bad response leaves the map
                // without the new data.
                ProgressDialogUtils.hideProgress();
                try {
                    if (responseInfo.statusCode != 200) {
                        Toast.makeText(CRMClientCheckinRecordMapActivity.this, R.string.toast_server_error, Toast
                                .LENGTH_SHORT).show();
                        return;
                    }
                    String result = responseInfo.result;
                    if (result == null) {
                        Toast.makeText(CRMClientCheckinRecordMapActivity.this, R.string.toast_server_error, Toast
                                .LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject object = new JSONObject(result);
                    // Only code 0 is handled. Any other code, like a parse error, shows nothing to
                    // the user.
                    if (object.getInt("code") == 0) {
                        System.out.println("crm_client_tracing=" + result);
                        TodayRecordActionMap obj = TodayRecordActionMap.json2Obj(object.getString("data"));
                        if (obj != null && obj.points != null) {
                            // An empty point list still gets a toast, but the rest of the flow
                            // continues with an empty trace.
                            if (obj.points.size() == 0 || obj.points.isEmpty())
                                Toast.makeText(CRMClientCheckinRecordMapActivity.this, "无轨迹点", Toast.LENGTH_SHORT).show();
                            // The server's points are kept whole for initCustomInOut, while
                            // mLngArrayList receives only the points that fall on the shown day.
                            mTodayRecordActionMap.points.clear();
                            mTodayRecordActionMap.points.addAll(obj.points);
                            mLngArrayList = new ArrayList<LatLng>();
                            List<TodayRecordActionMap.TodayRecord> points = obj.points;

                            Time time = new Time();
                            long date = 0;
                            for (TodayRecordActionMap.TodayRecord record : points) {
                                String add_time = record.add_time;
                                // add_time is in seconds. Appending "000" turns it into
                                // milliseconds, for example "1700000000" becomes 1700000000000. A
                                // point is kept only when its year-month-day string equals
                                // time_Str.
                                date = Long.parseLong(add_time + "000");
                                time.set(date);
                                String dateStr = time.year + "-" + (time.month + 1) + "-" + time
                                        .monthDay;
                                if (time_Str != null && time_Str.equals(dateStr)) {
                                    String latitude = record.latitude;
                                    String longitude = record.longitude;
                                    LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble
                                            (longitude));
                                    mLngArrayList.add(latLng);
                                }
                            }
                        }

                        // Actions are replaced the same way as points: clear, then putAll, keyed
                        // by action id. initMapInfo and enterMarkerDetail look them up by a
                        // record's link_action_id.
                        if (obj != null && obj.actions != null) {
                            mTodayRecordActionMap.actions.clear();
                            mTodayRecordActionMap.actions.putAll(obj.actions);
                        }
                        // The trace is queried before the markers are placed. setMapData receives
                        // the showCustom value captured when loadData was called, not the current
                        // flag.
                        drawTrace(mLngArrayList);
                        setMapData(showCustom);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CRMClientCheckinRecordMapActivity.this, R.string.error_service, Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Places customer or activity markers from the actions map, then the two static check-in
     * beans. Only the customer markers go through addMarker, so only they are recorded in
     * markerList and addPointList.
     */
    private void setMapData(boolean showCustom) {

        // 添加客户位置
        if (showCustom && mTodayRecordActionMap.actions != null && mTodayRecordActionMap.actions.size() != 0) {
            Set<Map.Entry<String, TodayRecordActionMap.TodayRecordAction>> entrySet = mTodayRecordActionMap.actions
                    .entrySet();
            for (Map.Entry<String, TodayRecordActionMap.TodayRecordAction> entry : entrySet) {
                TodayRecordActionMap.TodayRecordAction action = entry.getValue();
                // Coordinates arrive as strings and are parsed with Double.parseDouble. A
                // malformed value throws, and the exception is caught in loadData's callback.
                LatLng point = new LatLng(Double.parseDouble(action.content.latitude),
                        Double.parseDouble(action.content.longitude));
                addMarker(2, point, R.drawable.custom, action);
            }
        }

        // checkinBean1 is drawn with the go_work icon and checkinBean2 with leave_work, both at
        // zIndex 9. They are added straight to the map, so neither showCustom nor onMarkerClick
        // can find them by key.
        CheckinBean checkin1 = TodayRecordActionMap.checkinBean1;
        CheckinBean checkin2 = TodayRecordActionMap.checkinBean2;
        if (checkin1 != null) {
            String latitude1 = checkin1.getLatitude();
            String longitude1 = checkin1.getLongitude();
            LatLng latlng = new LatLng(Double.parseDouble(latitude1), Double.parseDouble(longitude1));
            OverlayOptions option;
            option = new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.go_work))
                    .zIndex(9);
            mBaiduMap.addOverlay(option);
            Log.d("addOverlay", "check1");
        }
        if (checkin2 != null) {
            String latitude = checkin2.getLatitude();
            String longitude = checkin2.getLongitude();
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            OverlayOptions option;
            option = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable
                    .leave_work)).zIndex(9);
            mBaiduMap.addOverlay(option);
            Log.d("addOverlay", "check2");
        }
    }


    /**
     * Collects the points from addPointList into a LatLngBounds builder when the list is
     * non-empty.
     */
    private void changeCamera() {
        if (addPointList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : addPointList) {
                builder.include(latLng);
            }
        }
    }

    private MyLocationConfiguration mConfiguration;
    private LocationClient mLocationClient;
    private List<LatLng> mLngArrayList;
    private String addressName;
    /**
     * Markers keyed by latitude. Two markers at the same latitude share one key, so the later put
     * replaces the earlier entry and only that one can be found on click.
     */
    private HashMap<Double, MarkerInfo> markerList = new HashMap<Double, MarkerInfo>();
    /**
     * Positions of markers of types 2 to 5 added through addMarker. Markers of any other type are
     * not added here.
     */
    private List<LatLng> addPointList = new ArrayList<LatLng>();

    /**
     * Configures the shared TraceUtils map without the real-time track, hides the zoom buttons,
     * clears any old overlays and registers this activity for marker clicks. It then starts device
     * location.
     */
    private void initAMap() {
        TraceUtils.getInstance().setIsNeedShowRealTrack(false);
        TraceUtils.getInstance().initMap(mapView);
        TraceUtils.getInstance().getBmapView().showZoomControls(false);
        if (mBaiduMap == null) {
            mBaiduMap = TraceUtils.getInstance().getmBaiduMap();
        }
        mBaiduMap.clear();
        mBaiduMap.setOnMarkerClickListener(this);
        startLocation();

    }

    private void startLocation() {
        // NORMAL mode with direction shown and the default icon. onReceiveLocation applies this
        // configuration on every fix.
        mConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll keeps fixes in the same coordinate system the map uses, so they can be passed
        // straight to MyLocationData.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        TraceUtils.getInstance().getmBaiduMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus
                .Builder().zoom
                (18.0f).build()));
        TraceUtils.getInstance().getmBaiduMap().setTrafficEnabled(true);
        TraceUtils.getInstance().getmBaiduMap().setBuildingsEnabled(true);
        TraceUtils.getInstance().getmBaiduMap().setMyLocationEnabled(true);
        // Location callbacks arrive in onReceiveLocation. onDestroy unregisters this listener and
        // stops the client.
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    /**
     * A null position adds nothing. Type 2 markers get an icon drawn from a view with a name and
     * check-in/out text. Every other type uses the markerId drawable, and markerId is not used for
     * type 2. Each branch records a MarkerInfo under the position's latitude.
     */
    private void addMarker(int type, LatLng itemLatlng, int markerId, Object data) {
        if (itemLatlng != null) {
            if (type == 2) {
                addPointList.add(itemLatlng);
                TodayRecordActionMap.TodayRecordAction action = (TodayRecordActionMap.TodayRecordAction) data;
                String inOutTime = initCustomInOut(action);
                Marker addMarker;
                // type_id "1" or "2" labels the marker with the client name, and any other type_id
                // uses the activity title. initMapInfo, initDefauter and onMarkerClick use the
                // same rule.
                if (action.type_id.equals("1") || action.type_id.equals("2")) {
                    addMarker = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(itemLatlng).icon
                            (BitmapDescriptorFactory.fromView(getCustomView(action.content.client_name, inOutTime,
                                    R.drawable.custom)))));
                } else {
                    addMarker = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(itemLatlng).icon
                            (BitmapDescriptorFactory.fromView(getCustomView(action.content.title, inOutTime,
                                    R.drawable.custom)))));
                }
                markerList.put(itemLatlng.latitude, new MarkerInfo(type, itemLatlng, addMarker, data));
            } else if (type == 3) {
                addPointList.add(itemLatlng);
                Marker addMarker = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(itemLatlng).icon
                        (BitmapDescriptorFactory.fromResource(markerId))));
                markerList.put(itemLatlng.latitude, new MarkerInfo(type, itemLatlng, addMarker, data));
            } else if (type == 4) {
                addPointList.add(itemLatlng);
                Marker addMarker = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(itemLatlng).icon
                        (BitmapDescriptorFactory.fromResource(markerId))));
                markerList.put(itemLatlng.latitude, new MarkerInfo(type, itemLatlng, addMarker, data));
            } else if (type == 5) {
                addPointList.add(itemLatlng);
                Marker addMarker = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(itemLatlng).icon
                        (BitmapDescriptorFactory.fromResource(markerId))));
                markerList.put(itemLatlng.latitude, new MarkerInfo(type, itemLatlng, addMarker, data));
            } else {
                Marker addMarker = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(itemLatlng).icon
                        (BitmapDescriptorFactory.fromResource(markerId))));
                markerList.put(itemLatlng.latitude, new MarkerInfo(type, itemLatlng, addMarker, data));
            }
        }
    }

    private void initMapInfo(MarkerInfo markerInfo) {
        // Fills the bottom panel for the tapped marker. Type 2 shows name and address. Type 3
        // shows the check-in relative to its linked action. Any other type asks for a reverse
        // geocode of the point.
        bottom_layout.setVisibility(View.VISIBLE);
        if (markerInfo.getType() == 2) {
            TodayRecordActionMap.TodayRecordAction customData = (TodayRecordActionMap.TodayRecordAction) markerInfo
                    .getData();
            down_left_tv.setVisibility(View.VISIBLE);
            down_right_tv.setVisibility(View.VISIBLE);
            down_iv.setVisibility(View.VISIBLE);

            up_left_tv.setVisibility(View.VISIBLE);
            up_right_tv.setVisibility(View.VISIBLE);
            down_right_iv.setVisibility(View.GONE);
            if (customData.type_id.equals("1") || customData.type_id.equals("2")) {
                up_left_tv.setText("客户：");
                up_right_tv.setText(customData.content.client_name.trim() + "");
                down_left_tv.setText("公司地址：");
                down_right_tv.setText(customData.content.address.trim() + "");
            } else {
                up_left_tv.setText("活动主题：");
                up_right_tv.setText(customData.content.title.trim() + "");
                down_left_tv.setText("活动地址：");
                down_right_tv.setText(customData.content.address.trim() + "");
            }
            down_right_tv.setTextSize(15);
            down_right_tv.setTextColor(Color.parseColor("#332e2e"));
        } else if (markerInfo.getType() == 3) {
            TodayRecordActionMap.TodayRecord customData = (TodayRecordActionMap.TodayRecord) markerInfo.getData();
            HashMap<String, TodayRecordActionMap.TodayRecordAction> todayRecordActionHashMap =
                    mTodayRecordActionMap.actions;
            // The linked action is looked up in the current actions map. A record whose
            // link_action_id is not in the map gets null here.
            TodayRecordActionMap.TodayRecordAction todayRecordAction = todayRecordActionHashMap.get(customData
                    .link_action_id);
            down_left_tv.setVisibility(View.GONE);
            down_right_tv.setVisibility(View.VISIBLE);
            down_iv.setVisibility(View.VISIBLE);

            up_left_tv.setVisibility(View.VISIBLE);
            up_right_tv.setVisibility(View.VISIBLE);
            down_right_iv.setVisibility(View.VISIBLE);
            up_left_tv.setText(customData.check_time.trim() + "");
            if (customData.checkin_type.equals("1")) {
                // checkin_type "1" is shown as a check-in and "2" as a check-out. Any other value
                // leaves up_right_tv with its previous text.
                up_right_tv.setText(todayRecordAction.type_name.trim() + "：" + todayRecordAction
                        .content.client_name.trim() + "(签入)");
            } else if (customData.checkin_type.equals("2")) {
                up_right_tv.setText(todayRecordAction.type_name.trim() + "：" + todayRecordAction
                        .content.client_name.trim() + "(签出)");
            }
            float distance = AMapUtil.computeDistanceAndBearing(
                    Double.parseDouble(customData.latitude),
                    Double.parseDouble(customData.longitude),
                    Double.parseDouble(todayRecordAction.content.latitude),
                    Double.parseDouble(todayRecordAction.content.longitude));
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            String juli = "";
            // Distances over 1000 are shown in 公里 with up to two decimals, for example 1534.2
            // becomes "1.53公里)". Otherwise the value is shown in 米. The trailing ")" closes the
            // bracket opened in the text set below.
            if (distance > 1000) {
                distance = distance / 1000f;
                juli = nf.format(distance) + "公里)";
            } else {
                juli = nf.format(distance) + "米)";
            }
            down_right_tv.setText(customData.address.trim() + "(距离目标地址" + juli);
            down_right_tv.setTextSize(13);
            down_right_tv.setTextColor(Color.parseColor("#818283"));
        } else {
            TodayRecordActionMap.TodayRecord customData = (TodayRecordActionMap.TodayRecord) markerInfo.getData();
            down_left_tv.setVisibility(View.GONE);
            down_right_tv.setVisibility(View.GONE);
            down_iv.setVisibility(View.GONE);
            down_right_iv.setVisibility(View.GONE);
            up_left_tv.setVisibility(View.VISIBLE);
            up_right_tv.setVisibility(View.VISIBLE);
            up_left_tv.setText(customData.check_time.trim() + "");
            PointConvertUtil.bdToGaoDe(Double.parseDouble(customData.latitude),
                    Double.parseDouble(customData.longitude));
            //逆地理编码
            ProgressDialogUtils.showProgress("正在获取地址", this);
            GeoCoder mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(customData
                    .latitude), Double.parseDouble(customData.longitude))));
        }
    }


    //打开所选标记的详情
    private void enterMarkerDetail() {
        // Acts on the marker last stored by onMarkerClick. Types 1, 4 and 5 do nothing, and for
        // type 2 only customer actions (type_id "1" or "2") open a screen.
        if (markerInfo.getType() == 1) {

        } else if (markerInfo.getType() == 2) {
            //跳客户详情

            TodayRecordActionMap.TodayRecordAction customData = (TodayRecordActionMap.TodayRecordAction) markerInfo
                    .getData();
            if (customData.type_id.equals("1") || customData.type_id.equals("2")) {
                Intent intent = new Intent(this, CRMCustomerDetailActivity.class);
                // client_id is sent as an int, so a non-numeric id throws NumberFormatException.
                intent.putExtra("client_id", Integer.parseInt(customData.client_id));
                startActivity(intent);
            }
        } else if (markerInfo.getType() == 3) {
            //跳签入详情
            TodayRecordActionMap.TodayRecord customData = (TodayRecordActionMap.TodayRecord) markerInfo.getData();
            HashMap<String, TodayRecordActionMap.TodayRecordAction> todayActionHashMap = mTodayRecordActionMap
                    .actions;
            // Copies the check type, address and linked action's details into a CheckinResult,
            // adds the formatted distance and the check time in seconds, and hides its title
            // before opening the result screen.
            CheckinResult result = new CheckinResult();
            result.setCheckType(Integer.parseInt(customData.checkin_type));
            result.setLocation(customData.address);
            result.setTypeName(todayActionHashMap.get(customData.link_action_id).type_name);
            result.setTypeId(Integer.parseInt(todayActionHashMap.get(customData.link_action_id).type_id));
            result.setSubject(todayActionHashMap.get(customData.link_action_id).content.client_name);
            result.setAddress(todayActionHashMap.get(customData.link_action_id).content.address);
            result.setIntro(todayActionHashMap.get(customData.link_action_id).content.intro);

            float distance = AMapUtil.computeDistanceAndBearing(
                    Double.parseDouble(customData.latitude),
                    Double.parseDouble(customData.longitude),
                    Double.parseDouble(todayActionHashMap.get(customData.link_action_id).content.latitude),
                    Double.parseDouble(todayActionHashMap.get(customData.link_action_id).content.longitude));
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            String juli = "";
            if (distance > 1000) {
                distance = distance / 1000f;
                juli = nf.format(distance) + "公里)";
            } else {
                juli = nf.format(distance) + "米)";
            }
            result.setDistance(juli);
            // The check time is set only when add_time is non-empty.
            if (!TextUtils.isEmpty(customData.add_time)) {
                result.setCheckTime(Long.parseLong(customData.add_time));
            }
            result.setShowTitle(false);
            Intent intent = new Intent(this, CRMClientCheckinResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
        } else if (markerInfo.getType() == 4) {

        } else if (markerInfo.getType() == 5) {
        }
    }

    //设置default
    private void initDefauter(double key) {
        //1.address 2.custom 3.check 4.start_end
        Set<Double> keys = markerList.keySet();
        // Resets every marker except the one at key to its unselected icon. Comparing the Double
        // key with the double parameter unboxes it, so this is a numeric comparison. Types 4 and 5
        // use start_end in both states, so they look the same.
        for (Double cur_key : keys) {
            if (cur_key != key) {
                MarkerInfo markerInfo = markerList.get(cur_key);
                if (markerInfo.getType() == 1) {
                    //point state
                    markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.loc_point));
                } else if (markerInfo.getType() == 2) {
                    //custom state
                    TodayRecordActionMap.TodayRecordAction customData = (TodayRecordActionMap
                            .TodayRecordAction) markerInfo.getData();
                    String inOutTime = initCustomInOut(customData);
                    if (customData.type_id.equals("1") || customData.type_id.equals("2")) {
                        markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromView(getCustomView(customData
                                .content.client_name, inOutTime, R.drawable.custom)));
                    } else {
                        markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromView(getCustomView(customData
                                .content.title, inOutTime, R.drawable.custom)));
                    }
                } else if (markerInfo.getType() == 3) {
                    //check state
                    markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.check_in));
                } else if (markerInfo.getType() == 4) {
                    //start_end state
                    markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.start_end));
                } else if (markerInfo.getType() == 5) {
                    //start_end state
                    markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.start_end));
                }
            }
        }
    }


    //客户标记的视图
    private View getCustomView(String title, String inTime, int resId) {
        // Inflates the marker layout without a parent. Passing it to
        // BitmapDescriptorFactory.fromView draws it into the marker icon, so the view itself is
        // never attached to the screen.
        View markerLayout = LayoutInflater.from(this).inflate(R.layout
                .custom_info_window, null);
        TextView addressTv = (TextView) markerLayout.findViewById(R.id.addressTv);
        TextView infoTv = (TextView) markerLayout.findViewById(R.id.infoTv);
        ImageView marker_icon = (ImageView) markerLayout.findViewById(R.id.marker_icon);
        addressTv.setText(title);
        infoTv.setText(inTime);
        marker_icon.setImageResource(resId);
        return markerLayout;
    }


    /**
     * Scans every point linked to this action. The last check-in ("1") and the last check-out
     * ("2") in list order win, and 无 stays when none is found. A customer checked in but not out
     * gives text like "签入 09:00 签出 无".
     */
    private String initCustomInOut(TodayRecordActionMap.TodayRecordAction customData) {
        String inOutTime;
        List<TodayRecordActionMap.TodayRecord> points = mTodayRecordActionMap.points;
        String inTime = "无";
        String outTime = "无";
        for (TodayRecordActionMap.TodayRecord record : points) {
            if (customData.action_id.equals(record.link_action_id)) {
                if (record.checkin_type.equals("1")) {
                    //签入
                    inTime = record.check_time;
                } else if (record.checkin_type.equals("2")) {
                    //签出
                    outTime = record.check_time;
                }
            }
        }
        inOutTime = "签入 " + inTime + " 签出 " + outTime;
        return inOutTime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView lifecycle has to follow the activity's, so resume, pause, save and destroy
        // are each forwarded.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped before the map is destroyed, so no more fixes arrive at a
        // map that is gone.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        mapView.onDestroy();
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed the shared check-in beans and lists are cleared, so the next
        // opening of this or a related screen starts without stale data.
        mBaiduMap.clear();
        TodayRecordActionMap.checkinBean2 = null;
        TodayRecordActionMap.checkinBean1 = null;
        mTodayRecordActionMap.actions.clear();
        mTodayRecordActionMap.points.clear();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker is found by its position's latitude, matching how addMarker stored it. Taps
        // on markers not in markerList, such as the go_work and leave_work overlays, change
        // nothing.
        LatLng latLng = marker.getPosition();
        //1.address 2.custom 3.check 4.start_end

        if (markerList.get(latLng.latitude) != null) {
            markerInfo = markerList.get(latLng.latitude);
            if (markerInfo.getType() == 1) {
                //point state
                markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.loc_point_clicked));
            } else if (markerInfo.getType() == 2) {
                //custom state
                TodayRecordActionMap.TodayRecordAction customData = (TodayRecordActionMap
                        .TodayRecordAction) markerInfo.getData();
                String inOutTime = initCustomInOut(customData);
                if (customData.type_id.equals("1") || customData.type_id.equals("2")) {
                    markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromView(getCustomView(customData.content
                            .client_name, inOutTime, R.drawable.custom_clicked)));
                } else {
                    markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromView(getCustomView(customData.content
                            .title, inOutTime, R.drawable.custom_clicked)));
                }
            } else if (markerInfo.getType() == 3) {
                //check state
                markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.check_in_clicked));
            } else if (markerInfo.getType() == 4) {
                //start_end state
                markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.start_end));
            } else if (markerInfo.getType() == 5) {
                //start_end state
                markerInfo.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.start_end));
            }
            // The panel is filled first, and then every other marker is reset, so exactly one
            // marker keeps its clicked icon.
            initMapInfo(markerInfo);
            initDefauter(latLng.latitude);
        }
        return false;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The accuracy radius and position come from the fix, and the direction is fixed at 2.
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                // 此处设置方向信息，顺时针0-360
                .direction(2).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        TraceUtils.getInstance().getmBaiduMap().setMyLocationData(locData);
        TraceUtils.getInstance().getmBaiduMap().setMyLocationConfigeration(mConfiguration);
        Log.i("location_address", "current_address：" + location.getAddrStr());
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        // 改变地图状态
        MapStatusUpdate updateLatLng = MapStatusUpdateFactory.newLatLng(ll);
        // The map is moved to the fix, then moved with zoom 18, then centered again. Each call
        // starts its own animation.
        TraceUtils.getInstance().getmBaiduMap().animateMapStatus(updateLatLng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.coord(ll);
        converter.from(CoordinateConverter.CoordType.COMMON);
        MapStatusUpdate updateLatLngZoom = MapStatusUpdateFactory.newLatLngZoom(ll, (float) 18.0);
        TraceUtils.getInstance().getmBaiduMap().animateMapStatus(updateLatLngZoom);
        MapStatusUpdate updateCenter = MapStatusUpdateFactory.newLatLng(ll);
        TraceUtils.getInstance().getmBaiduMap().animateMapStatus(updateCenter);
        Log.d("location", location.toString());
    }


    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        ProgressDialogUtils.hideProgress();
        // A null result or address shows the failure text in the panel. Otherwise 附近 is appended
        // to the address.
        if (result == null || result.getAddress() == null) {
            up_right_tv.setText("解析失败");
            return;
        }
        addressName = result.getAddress() + "附近";
        up_right_tv.setText(addressName + "");
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

}
