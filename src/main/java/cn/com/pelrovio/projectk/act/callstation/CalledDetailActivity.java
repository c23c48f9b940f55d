/*
 * Shows one member's recorded location trace as a map route with a swipeable page for each point,
 * and lets the user contact the member, ask them to upload a location, or report their own
 * location. onCreate binds views, sets up the map and a repeating location client, loads the
 * member's name from the local database, and then getTrace posts the request. A successful reply
 * fills fragmentList and draws the route. The pager page and the numbered markers are linked both
 * ways: selecting a page refreshes its marker, and tapping a marker selects its page, both through
 * the point index. The latest good location fix is kept for reportPosition.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.adapter.CRMViewPagerAdapter;
import cn.com.pelrovio.projectk.act.crm.homepage.TitleView;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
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
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CalledDetailActivity extends FragmentActivity implements AMapLocationListener,AMap.OnMarkerClickListener{



    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.top_layout)
    FrameLayout top_layout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.zd_upload_layout)
    LinearLayout zd_upload_layout;
    @Bind(R.id.bd_upload_layout)
    LinearLayout bd_upload_layout;


    /**
     * Created in initLocation and stopped and destroyed in onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Obtained once from mapView in initMap; it must exist before location callbacks and getTrace
     * use it.
     */
    AMap aMap;

    private String memberId;
    private String memberName;
    /**
     * Read from the intent with a default of -1; 1 shows bd_upload_layout and 2 shows
     * zd_upload_layout, and any other value leaves both layouts as inflated.
     */
    private int type;


    /**
     * Index of the selected pager page, updated in onPageSelected and used by the arrow buttons.
     */
    private int currentPos;

    /**
     * Stays null until the first successful trace reply, which onLocationChanged checks before
     * deciding whether to centre the map on the user.
     */
    private CalledOneTrace oneTrace;

    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Converted map positions of every drawn point, used to fit the camera around the whole route.
     */
    private List<LatLng> addPointList = new ArrayList<>();

    /**
     * Numbered report markers keyed by the point's add_time, so a selected page can find its
     * marker.
     */
    private HashMap<String,Marker>markerHashMap=new HashMap<>();
    /**
     * The user's own position marker, replaced on each location fix.
     */
    private Marker curMarker;


    private ConfirmDialog remarkDialog;
    private UiSettings mUiSettings;
    /**
     * Last fix with error code 0; reportPosition needs it to be non-null.
     */
    private AMapLocation aMapLocation;

    /**
     * Page indices wrap at both ends, so this expects fragmentList to be non-empty.
     */
    @OnClick({R.id.left_arrow_iv,R.id.right_arrow_iv,R.id.ljsc_tv,R.id.ljgt_tv,R.id.zdsc_tv})
    public void click(View view){

        switch (view.getId()){
            case R.id.left_arrow_iv:
                // Wraps backwards: with 5 pages, position 0 goes to 4 and position 3 goes to 2.
                if(currentPos==0){
                    viewPager.setCurrentItem(fragmentList.size()-1);
                }else{
                    viewPager.setCurrentItem((currentPos-1)%fragmentList.size());
                }

                break;
            case R.id.right_arrow_iv:
                // Wraps forwards: with 5 pages, position 4 goes to (4+1)%5 = 0.
                viewPager.setCurrentItem((currentPos+1)%fragmentList.size());
                break;
            case R.id.ljgt_tv:
                ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(memberId);
                break;
            case R.id.ljsc_tv:
                // memberName is set by initTitle, so it is null if the database lookup there
                // failed.
                noticeUploadLocation(memberId,memberName);
                break;
            case R.id.zdsc_tv:
                showRemarkDialog();
                break;
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_called_detail);
        // Must run before mapView.onCreate, because mapView is only assigned by the binding.
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);

        if(getIntent()!=null){
            memberId=getIntent().getStringExtra("memberId");
            type=getIntent().getIntExtra("type",-1);
        }
        // initMap runs before initLocation, since the location callback adds markers to aMap.
        initMap();
        initLocation();
        initTitle();
        // initData starts the trace request, which needs memberId from the intent.
        initData();
    }

    private void initData() {

        if(type==1){
            bd_upload_layout.setVisibility(View.VISIBLE);
            zd_upload_layout.setVisibility(View.GONE);
           }else if(type==2){
            bd_upload_layout.setVisibility(View.GONE);
            zd_upload_layout.setVisibility(View.VISIBLE);
           }


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPos=position;
                // Pages and trace points share the same index, so the page position selects the
                // point whose add_time keys its marker.
                String addTime = oneTrace.getPoints().get(currentPos).getAdd_time();
                if(markerHashMap.containsKey(addTime)){

                    // Replaces the marker with a new one at the same position, using its first
                    // icon, and tags it with the current page index so a tap on it returns to this
                    // page.
                    Marker marker = markerHashMap.get(addTime);
                    marker.remove();
                    Marker newMarker = aMap.addMarker(new MarkerOptions()
                            .position(marker.getPosition()).icon(marker.getIcons().get(0)));
                    newMarker.setObject(currentPos);
                    markerHashMap.put(addTime,newMarker);
                }



            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

      // Loading runs last, after the page listener is in place.
      getTrace(memberId);
    }



    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map objects and listener are set up only once, but the UI settings below are
        // reapplied on each call; mUiSettings is only assigned inside this branch.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings=aMap.getUiSettings();
            aMap.setOnMarkerClickListener(this);

        }
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
    }

    /**
     * 默认的定位参数
     */

    private void initLocation(){
        //初始化client

        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

//设置是否只定位一次
        locationOption.setOnceLocation(false);

//设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(true);

//设置是否允许模拟位置，不允许模拟位置
        locationOption.setMockEnable(false);

//设置定位间隔,单位毫秒
        locationOption.setInterval(5000);
//给定位客户端对象设置定位参数
        locationClient.setLocationListener(this);
        // The listener is attached before startLocation so the first fix is not missed; with
        // setOnceLocation(false) fixes keep arriving every 5000 ms until onDestroy.
        locationClient.setLocationOption(locationOption);
//启动定位
        locationClient.startLocation();

    }



    /**
     * 初始化标题栏
     */
    private void initTitle() {
        try {
            // The member name also feeds the notice text in noticeUploadLocation.
            Member_id_info member_id_info = IMDbHelper.loadMemberById(memberId);
            memberName = member_id_info.getMember_name();
            titleView.setLeftIcon(R.drawable.pub_back);
            titleView.setCenterText(memberName);

            titleView.setLeftIvListener(new TitleView.LeftIvClickListener() {
                @Override
                public void click(View v) {
                    CalledDetailActivity.this.finish();
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            // When the screen is opened from a message, marks it read, clears the unread count of
            // the STAFF_CALL app, and sends the message_id from its JSON to updateMessageStatus,
            // which defaults to "0" when the key is absent.
            if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id"))
            {
                int msg_id = getIntent().getIntExtra("msg_id", 0);
                if(msg_id != 0) {

                    ImMessage message = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
                    if(message.isRead == 0){
                        IMDbHelper.updateImMessageIsRead(msg_id);
                        IMDbHelper.clearImUnReadNum(String.valueOf(AppId.STAFF_CALL.getId()));
                    }
                    JSONObject jsonObject = new JSONObject(message.getJsonData());

                    String massage_id = jsonObject.optString("message_id", "0");
                    IMChattingHelper.updateMessageStatus(CalledDetailActivity.this,massage_id);


                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    //获取该成员的位置轨迹
    private void getTrace(String member_id){
        ProgressDialogUtils.showProgress("正在加载",this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("member_id",member_id);

        HttpHelperBean httpHelperBean=new HttpHelperBean();
        httpHelperBean.params =map;
        httpHelperBean.url= HttpAddress.CALLED_ONE_TRACE;
        // Clears pages, map overlays and marker lookups before the request, so a reload after
        // reportPosition starts empty; aMap.clear also removes curMarker, which is why it is
        // nulled.
        fragmentList.clear();
        if(viewPager.getAdapter()!=null){
            viewPager.getAdapter().notifyDataSetChanged();
        }
        aMap.clear();
        curMarker=null;
        addPointList.clear();
        markerHashMap.clear();
        HttpHelpers.xutilsPostRequest(CalledDetailActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
               ProgressDialogUtils.hideProgress();
                // The page area stays hidden unless the reply has at least one point.
                top_layout.setVisibility(View.GONE);
                if (responseInfo.statusCode==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        int code = jsonObject.getInt("code");
                        String data = jsonObject.getString("data");
                        if(code==0){
                            // One CalledDetailFragment is built for each point, in reply order, so
                            // page i shows point i.
                            oneTrace = new Gson().fromJson(data, CalledOneTrace.class);
                            if(oneTrace.getPoints().size()>0){
                                top_layout.setVisibility(View.VISIBLE);
                                for (CalledOneTrace.PointsBean pointsBean:oneTrace.getPoints()){
                                     fragmentList.add(new CalledDetailFragment(pointsBean));
                                }
                                viewPager.setAdapter(new CRMViewPagerAdapter(getSupportFragmentManager(),fragmentList));
                                // Opens on the last page, the newest point if the reply is ordered
                                // oldest first.
                                viewPager.setCurrentItem(fragmentList.size()-1);
                                // 请求轨迹成功之后绘制轨迹

                                drawTrace(oneTrace.getPoints());

                            }
                       }else{

                            // A non-zero code is passed to ShowServiceMessage as a string.
                            ShowServiceMessage.Show(CalledDetailActivity.this,code+"");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{

                    Toast.makeText(CalledDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                top_layout.setVisibility(View.GONE);
                Toast.makeText(CalledDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //绘制轨迹

    private void drawTrace(List<CalledOneTrace.PointsBean> pointList){

        LatLng prePoint=null;
        DPoint dPoint;
        LatLng curPoint;
        int temp=0;
        for (int i=0;i<pointList.size();i++){
            // Each latitude and longitude string is parsed and run through bdToGaoDe; index 1 of
            // the result is used as latitude and index 0 as longitude.
            dPoint=new DPoint(Double.parseDouble(pointList.get(i).getLatitude()),Double.parseDouble(pointList.get(i).getLongitude()));
            double[] doubles = PointConvertUtil.bdToGaoDe(dPoint.getLatitude(),dPoint.getLongitude());
            curPoint=new LatLng(doubles[1],doubles[0]);
            //画起点标记
            if(i==0){
                // Only the first point gets the start marker; each later point adds a segment from
                // the previous point.
                aMap. addMarker(new MarkerOptions()
                        .position(curPoint).icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.start_end)
                                ));

            }else {
                //绘制Polyline
                PolylineOptions polylineOptions=new PolylineOptions();
                polylineOptions.add(prePoint,curPoint).width(10).setDottedLine(false)
                        .setCustomTexture(BitmapDescriptorFactory
                                .fromResource(R.drawable.trace_arrow));
                aMap.addPolyline(polylineOptions);
            }

           //绘制上报Marker
           if(pointList.get(i).getAdd_type().equals("1")){
               // temp counts only points with add_type "1", so report markers are numbered 1, 2, 3
               // in order and skip other points.
               temp++;
               // add_time is taken as seconds, so it is multiplied by 1000 for Date; for example
               // "60" becomes 60000 ms, and the label shows it as HH:mm.
               Marker marker = aMap.addMarker(new MarkerOptions().position(curPoint)
                       .icon(BitmapDescriptorFactory.fromView(getOneCustomView("" + temp
                               ,DateTools.getFormatDateTime(new Date(Long.parseLong(pointList.get(i).getAdd_time()) * 1000),"HH:mm"))
                       )
               )
                       );
               // The point index is stored on the marker so onMarkerClick can select the matching
               // page.
               marker.setObject(i);
               markerHashMap.put(pointList.get(i).getAdd_time(),marker);
           }
            addPointList.add(curPoint);
            prePoint=curPoint;
            // The camera refits after every added point, so the final view covers all points.
            changeCamera();
        }



    }





    //调整视图

    private void changeCamera() {
        if(addPointList.size()>0){
            // Fits a bounds box around every point in addPointList with 150 pixels of padding; a
            // single point gives a zero-size box.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng item :addPointList) {
                builder.include(item);
            }
            aMap.moveCamera(
                    CameraUpdateFactory. newLatLngBounds(builder.build(),
                            150));
        }
    }





    /**
     * Inflates a marker label from the number and time, which BitmapDescriptorFactory.fromView
     * turns into an icon.
     */
    private View getOneCustomView( String position,String time ) {
        View markerLayout = LayoutInflater.from(CalledDetailActivity.this).inflate(R.layout.called_marker_one_layout, null);
        TextView position_tv = (TextView) markerLayout.findViewById(R.id.position_tv);
        TextView time_tv = (TextView) markerLayout.findViewById(R.id.time_tv);

        SpannableString msp = new SpannableString(position);
        // A relative size of 1f keeps the text at its normal size.
        msp.setSpan(new RelativeSizeSpan(1f), 0, msp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString msp2 = new SpannableString(time);
        msp2.setSpan(new RelativeSizeSpan(1f), 0, msp2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        position_tv.setText(msp);
        time_tv.setText(msp2);
        return markerLayout;
    }


    //提示上传位置信息
    private void noticeUploadLocation(String member_ids,final String name){

        ProgressDialogUtils.showProgress("正在加载",this);
        HashMap<String, Object> map = new HashMap<>();
        // A single member id is sent as the member_ids parameter.
        map.put("member_ids",member_ids);

        HttpHelperBean httpHelperBean=new HttpHelperBean();
        httpHelperBean.params =map;
        httpHelperBean.url= HttpAddress.ASK_UPLOAD_LOCATION;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                if(responseInfo.statusCode==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        int code = jsonObject.getInt("code");
                        if(code==0){
                            NoticeDialog noticeDialog = new NoticeDialog(CalledDetailActivity.this, R.style.no_title_dialog);
                            noticeDialog.setTitle("提醒成功");
                            // The dialog shows the current time and the member's name after the
                            // server accepts the request.
                            noticeDialog.setContent("你在"+ DateTools.getFormatTime(System.currentTimeMillis())+"成功提醒"+name+"上传当前位置信息");
                            noticeDialog.showDialog();
                        }else {
                            ShowServiceMessage.Show(CalledDetailActivity.this, "" + code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(CalledDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CalledDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //主动申请请求上报位置信息
    private void showRemarkDialog() {

        remarkDialog = ConfirmDialog.newInstance(R.layout.input_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        View contentView = remarkDialog.getContentView();
                        EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
                        InputMethodUtils.closeInputMethod(CalledDetailActivity.this, editText);
                        remarkDialog.dismiss();
                        break;
                    case R.id.btn_confirm:
                        View contentView2 = remarkDialog.getContentView();
                        EditText editText2 = (EditText) contentView2.findViewById(R.id.edit_content);
                        InputMethodUtils.closeInputMethod(CalledDetailActivity.this, editText2);
                        remarkDialog.dismiss();
                        // The trimmed text becomes the reason sent by reportPosition; without a
                        // location fix nothing is sent.
                        String content = editText2.getText().toString().trim();
                        if(aMapLocation!=null){
                            reportPosition(content);}else{
                            Toast.makeText(CalledDetailActivity.this,"没有找到位置信息",Toast.LENGTH_SHORT).show();
                        }
                        InputMethodUtils.closeInputMethod(CalledDetailActivity.this, editText2);
                        remarkDialog.dismiss();
                        break;

                }

            }
        });
        remarkDialog.show(getSupportFragmentManager(), "remark");
    }

    private void reportPosition(String reason){
        ProgressDialogUtils.showProgress("正在加载",this);
        // convert2BD takes longitude first, and its result is read the same way: index 0 is
        // longitude and index 1 is latitude.
        double[] position = PointConvertUtil.convert2BD(aMapLocation.getLongitude(), aMapLocation.getLatitude());
        HashMap<String, Object> map = new HashMap<>();
        map.put("longitude",position[0]);
        map.put("latitude",position[1]);
        map.put("address",aMapLocation.getAddress());
        map.put("content",reason);

        HttpHelperBean httpHelperBean=new HttpHelperBean();
        httpHelperBean.params =map;
        httpHelperBean.url= HttpAddress.REPORT_LOCATION;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                if(responseInfo.statusCode==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        int code = jsonObject.getInt("code");
                        if(code==0){
                             // On success the displayed trace for memberId is reloaded from
                             // scratch.
                             getTrace(memberId);
                        }else {
                            ShowServiceMessage.Show(CalledDetailActivity.this, "" + code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(CalledDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CalledDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the client ends the repeating fixes before the map is destroyed.
        if(locationClient!=null){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        mapView.onDestroy();
        if(aMap!=null){
            aMap.clear();
        }
   }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Fixes with a non-zero error code are ignored, so aMapLocation keeps the last good fix.
        if (aMapLocation == null) {
            return;
        } else if (aMapLocation.getErrorCode() == 0) {
            this.aMapLocation = aMapLocation;
            if(curMarker!=null){
                curMarker.remove();
            }
           curMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));

            // The map centres on the user at zoom 19 only when no trace points are loaded, so it
            // does not override the route view.
            if(oneTrace==null||!(oneTrace.getPoints().size()>0)){
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 19));
            }

        }

    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        // Only report markers carry an Integer index; the start marker and the user's marker have
        // none, so tapping them changes no page.
        if(marker.getObject() instanceof Integer){
            viewPager.setCurrentItem((Integer)marker.getObject());
        }
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }
}
