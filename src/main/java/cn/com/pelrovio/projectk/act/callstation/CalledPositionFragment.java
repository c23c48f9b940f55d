/*
 * Shows on an AMap where called members uploaded their position today, and lets the user ask them
 * to upload again. onCreateView binds the views, prepares the map and starts continuous location
 * updates. Only after that can updateData draw one labelled marker per uploaded point and fit the
 * camera to them. The device's own fix is drawn as a single unlabelled marker, and it recentres
 * the map only when there are no uploaded points. Tapping a member's marker, or the call icon for
 * everyone, posts a reminder request, while the summary row opens TodayUploadActivity with the
 * same CalledInfo.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CalledPositionFragment extends Fragment  implements AMap.OnMapLoadedListener,AMap.OnMarkerClickListener,
        AMapLocationListener {
    @Bind(R.id.mapView)
    MapView          mapView;
    @Bind(R.id.upload_tv)
    TextView         upload_tv;
    @Bind(R.id.today_upload_layout)
    RelativeLayout   today_upload_layout;

    /**
     * Fetched from mapView in initMap and null until onCreateView runs, so updateData and
     * onLocationChanged depend on that order.
     */
    AMap aMap;
    /**
     * The device's own-location marker, kept so each new fix replaces it instead of adding
     * another.
     */
    private Marker curMarker;

    // 声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    // 声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    private List<String> outworkerList;
    private CalledInfo calledInfo;
    private List<CalledInfo.NewPointEntity> pointEntityList;
    private UiSettings mUiSettings;
    /**
     * Positions of the markers added by updateData; changeCamera fits the view to them.
     */
    private List<LatLng> addPointList=new ArrayList<>();

    @OnClick({R.id.today_upload_layout,R.id.call_iv})
    public void click(View view){
        // Both bound ids reach this one handler. The row opens the list screen with calledInfo as
        // an extra. The call icon sends member id "0" with the label for all called people.
        if(view.getId()== R.id.today_upload_layout){
            Intent intent=new Intent(getActivity(),TodayUploadActivity.class);
            intent.putExtra("calledInfo",calledInfo);
            startActivity(intent);
        }else if (view.getId()==R.id.call_iv){
            noticeUploadLocation("0","全部被呼叫人");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_called_position, null);
        ButterKnife.bind(this, view);

        // MapView must receive onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initMap();

        initLocation();

        return view;
    }

    /**
     * Needs onCreateView to have run first, because it uses aMap, the summary row and upload_tv. A
     * null or empty point list hides the summary row and adds no markers.
     */
    public void updateData(CalledInfo calledInfo) {
        outworkerList = calledInfo.outworkerList;
        this.calledInfo = calledInfo;
        pointEntityList = calledInfo.pointEntityList;
        if (pointEntityList != null && pointEntityList.size() > 0) {
            (today_upload_layout).setVisibility(View.VISIBLE);


            for (CalledInfo.NewPointEntity pointEntity : pointEntityList) {
                try {
                    // Server coordinates arrive as strings. They are parsed as latitude then
                    // longitude and converted to AMap's coordinate system by PointConvertUtil
                    // before plotting.
                    DPoint dPoint = new DPoint(Double.parseDouble(pointEntity.getLatitude()), Double.parseDouble(pointEntity.getLongitude()));
                    dPoint = PointConvertUtil.convertToAmap(dPoint, getActivity());

                    LatLng curPoint=new LatLng(dPoint.getLatitude(), dPoint.getLongitude());
                    // A DbException from this lookup skips only the current point; the loop
                    // carries on with the rest.
                    Member_id_info memberInfo = IMDbHelper.loadMemberById(pointEntity.getMember_id());

                    // The icon is a rendered view labelled with the member name and upload time.
                    // add_time is in seconds, so it is multiplied by 1000 for Date before HH:mm
                    // formatting; for example "90" becomes 90000 ms.
                    Marker marker = aMap.addMarker(new MarkerOptions()
                            .position(curPoint)
                            .icon(BitmapDescriptorFactory.fromView(getTwoCustomView(memberInfo.member_name+" "+DateTools.getFormatDateTime(new Date(Long.parseLong(pointEntity.getAdd_time())*1000),"HH:mm")))));
                    // Storing the entity on the marker lets onMarkerClick find which member was
                    // tapped.
                    marker.setObject(pointEntity);

                    addPointList.add(curPoint);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Fits the camera now; onMapLoaded calls changeCamera again once the map has loaded.
            changeCamera();


            // The count is the size of pointEntityList, so it includes points skipped by a lookup
            // failure.
            upload_tv.setText("截止目前，今天共有" + pointEntityList.size() + "人上传位置");
        } else {
            (today_upload_layout).setVisibility(View.GONE);
        }
    }

    private void initMap() {
        // getMap and getUiSettings are fetched once; the settings below are applied again on every
        // call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        }

        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);
        //禁止指南针
        mUiSettings.setCompassEnabled(false);
        // Marker taps and the map-loaded event come back to this fragment, and the latter triggers
        // changeCamera.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLoadedListener(this);
    }

    private void initLocation() {
        // An earlier client is stopped and destroyed first, so a repeated call does not leave an
        // old client reporting to this listener.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // 初始化定位
        locationClient = new AMapLocationClient(getActivity());
        // 初始化定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        locationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        locationOption.setWifiActiveScan(true);

        //设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(false);
        // In continuous mode a fix arrives about every 2000 ms, and each one replaces the
        // own-location marker in onLocationChanged.
        locationOption.setInterval(2000);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();


    }

    /**
     * Builds bounds that include every stored point and moves the camera to show them all with 150
     * px padding. With no points the camera is left as it is.
     */
    private void changeCamera() {
        if (addPointList!=null&&addPointList.size()>0){
            LatLngBounds.Builder builder=new LatLngBounds.Builder();
            for (LatLng p : addPointList) {
                builder.include(p);
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),150));
        }

    }

    private View getTwoCustomView(String content) {
        // Inflated without a parent because it is only rendered into a marker bitmap.
        View markerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.called_marker_two_layout, null);
        TextView content_tv = (TextView) markerLayout.findViewById(R.id.content_tv);
        content_tv.setText(content);
        return markerLayout;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers from updateData carry a NewPointEntity set through setObject.
        CalledInfo.NewPointEntity newPointEntity= (CalledInfo.NewPointEntity) marker.getObject();
        // the own-location marker carries no point entity
        if (newPointEntity == null) {
            return false;
        }
        try {
            Member_id_info memberIdInfo = IMDbHelper.loadMemberById(newPointEntity.getMember_id());
            // Asks only this member to upload, taking the name for the dialog text from the local
            // member table.
            noticeUploadLocation(newPointEntity.getMember_id(),memberIdInfo.member_name);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returning false leaves the tap unconsumed, the same as for the own-location marker.
        return false;
    }

    /**
     * Posts member_ids to the upload-location endpoint while a progress dialog shows. A 200 reply
     * with code 0 opens a dialog naming the person and the current time. Any other code goes to
     * ShowServiceMessage, and a non-200 reply or a failure shows a server-error toast.
     */
    private void noticeUploadLocation(String member_ids,String name) {
        ProgressDialogUtils.showProgress("正在加载",getActivity());
        HashMap<String, Object> map = new HashMap<>();
        map.put("member_ids", member_ids);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.ASK_UPLOAD_LOCATION;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress dialog is hidden before the getActivity check, so it is dismissed
                // even after the fragment has detached.
                ProgressDialogUtils.hideProgress();
                // getActivity is null once the fragment is detached, so no UI is touched then.
                if (getActivity() == null)
                    return;

                if (responseInfo.statusCode ==200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        int code = jsonObject.getInt("code");
                        if(code==0){
                            NoticeDialog noticeDialog=new NoticeDialog(getActivity(),R.style.no_title_dialog);
                            noticeDialog.setTitle("提醒成功");
                            noticeDialog.setContent("你在"+ DateTools.getFormatTime(System.currentTimeMillis())+"成功提醒"+name+"上传当前位置信息");
                            noticeDialog.showDialog();
                        }else {
                            ShowServiceMessage.Show(getActivity(),code+"");
                        }
                    } catch (Exception e) {
                        // A malformed body or a missing code is only logged; the user sees no
                        // message.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), R.string.toast_server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView lifecycle calls follow the fragment's own so the map renders and releases
        // its resources in step.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != aMap) {
            // Removes all markers before the location client is stopped, destroyed and dropped
            // below.
            aMap.clear();
        }

        locationClient.stopLocation();
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onMapLoaded() {
        // Refits the camera to any points updateData added before the map finished loading.
        changeCamera();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; any other fix is ignored.
        if (null != aMapLocation&&aMapLocation.getErrorCode()==0) {
            if (null != curMarker) {
                curMarker.remove();
            }
            curMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));

            // Zoom 19 around the device is used only when there are no uploaded points, so it does
            // not undo the fit made by changeCamera.
            if (pointEntityList==null||pointEntityList.size() <= 0){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 19));
            }
        }
    }
}
