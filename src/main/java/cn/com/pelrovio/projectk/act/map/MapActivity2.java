/*
 * Lets the user pick a location on a 2D AMap and returns it to the caller as a MapResultBean under
 * the "poi" extra. The map's location source reports the device position, and the first fix
 * centres the camera. When the camera stops, the centre is reverse-geocoded into the list header
 * and a nearby POI search fills the list below. Tapping the header or a list row moves the camera
 * with its listener detached, so those searches do not rerun. Confirm returns the selected item,
 * or the header's address if none is selected. The address search screen can instead supply the
 * result directly.
 */
package cn.com.pelrovio.projectk.act.map;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class MapActivity2 extends FragmentActivity implements
        PoiSearch.OnPoiSearchListener, LocationSource, AMap.OnCameraChangeListener, AMapLocationListener
        , GeocodeSearch.OnGeocodeSearchListener {
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.txt_primary)
    TextView txtPrimary;
    @Bind(R.id.txt_confirm)
    TextView txtConfirm;
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.progressbar)
    FrameLayout mProgressBar;
    @Bind(R.id.listview)
    ListView mListView;
    /**
     * Header row at list position 0; its text view's tag carries the PoiItem for the current
     * map-centre address.
     */
    View mHeader;
    private AMap aMap;
    private UiSettings mUiSettings;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Latest successful device fix; addMarker draws it, and it stays null until the first fix
     * arrives.
     */
    public LatLng mCurrentLatLng;
    /**
     * Makes only the first fix move the camera and fill the header text, so later 30-second
     * updates do not pull the map away from where the user panned.
     */
    private boolean isFirstLocation = true;
    @Bind(R.id.llayout_search_address)
    LinearLayout search_address;
    /**
     * Result passed back from the address search screen and forwarded unchanged as this activity's
     * result.
     */
    private MapResultBean mPoiItem;
    @Bind(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @Bind(R.id.fl_content_container)
    FrameLayout fl_content_container;
    @Bind(R.id.llayout_no_data)
    LinearLayout llayout_no_data;
    @Bind(R.id.lv_history_address)
    ListView lv_history_address;

    /**
     * 当前选中的地点
     */
    private PoiItem mSelectedPoiItem;

    /**
     * onCreate
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_main_layout);
        // Must run before any bound field is used; mapView is null until this call.
        ButterKnife.bind(this);
        // The MapView needs this lifecycle call before initAMap asks it for its map.
        mapView.onCreate(savedInstanceState); // 此方法必须重写
        initAMap();
        initListView();
    }

    /**
     * Used to delay re-attaching the camera listener and to hide the progress bar or enable
     * confirm shortly after results arrive.
     */
    private Handler mHandler = new Handler();
    /**
     * Backing list given to PoiListAdapter; onPoiSearched refills it in place and then calls
     * notifyDataSetChanged.
     */
    private List<PoiItem> mPoiItems = new ArrayList<PoiItem>();
    PoiListAdapter mAdapter;
    RadioButton mRbHeader;
    /**
     * Shows the reverse-geocoded address; its tag holds the matching PoiItem that the header click
     * and confirm fall back on.
     */
    TextView mTxtHeaderAddress;

    /**
     * 初始化Listview
     */
    private void initListView() {
        mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        // Inflated with the ListView as parent but not attached, then added as a header before
        // setAdapter.
        mHeader = LayoutInflater.from(this).inflate(R.layout.map_header, mListView, false);
        mTxtHeaderAddress = (TextView) mHeader.findViewById(R.id.txt_header_address);
        mRbHeader = (RadioButton) mHeader.findViewById(R.id.rb_header_location);
        mListView.addHeaderView(mHeader);
        mAdapter = new PoiListAdapter(this, mPoiItems);
        // Single choice lets the row views, which implement Checkable, show which row is selected.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
        //点击了listview中某一项
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRbHeader.setChecked(false);
                // Positions count the header, so row positions start at 1; tapping position 3
                // selects mPoiItems.get(2).
                mSelectedPoiItem = mPoiItems.get(position - 1);
                LatLonPoint latLonPoint = mSelectedPoiItem.getLatLonPoint();
                LatLng itemLatlng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                // The listener is detached so the programmatic move does not fire
                // onCameraChangeFinish, which would rerun both searches and replace the list being
                // picked from.
                aMap.setOnCameraChangeListener(null);
                changeCamera(CameraUpdateFactory.changeLatLng(itemLatlng), null);
                mHandler.removeCallbacks(r);
                // The animation lasts 1000 ms; re-attaching after 1100 ms lets it finish first.
                // removeCallbacks stops an earlier pending restore from firing in the middle of
                // this move.
                mHandler.postDelayed(r, 1100);
                addMarker(itemLatlng);
            }
        });

        //点击头部UI（开启定位的地址）
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tag means no reverse-geocode result has arrived yet, so there is nothing to
                // select.
                if (mTxtHeaderAddress.getTag() == null) {
                    return;
                }
                mRbHeader.setChecked(true);
                // Unchecks every list row so only the header's radio button shows as chosen.
                mListView.clearChoices();
                mListView.setItemChecked(0, false);
                //获取点击点的地址
                mSelectedPoiItem = (PoiItem) mTxtHeaderAddress.getTag();
                aMap.setOnCameraChangeListener(null);
                LatLonPoint latLonPoint = mSelectedPoiItem.getLatLonPoint();
                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                changeCamera(CameraUpdateFactory.changeLatLng(latLng), null);
                mHandler.removeCallbacks(r);
                mHandler.postDelayed(r, 1100);
                // Passing null leaves only the current-location marker, because the header item is
                // the map centre itself.
                addMarker(null);
            }
        });
    }

    /**
     * 标记点击选中的地点
     */
    private void addMarker(LatLng itemLatlng) {
        // Removes every overlay first, so at most one selection marker and one current-location
        // marker exist afterwards.
        aMap.clear();
        if (itemLatlng != null) {
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(itemLatlng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.abc_btn_radio_to_on_mtrl_015)));
        }

        // The current-location marker is redrawn here because clear also removed it.
        if (mCurrentLatLng != null) {
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(mCurrentLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
        }
    }

    /**
     * Restores this activity as camera listener once a programmatic camera move has ended.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            aMap.setOnCameraChangeListener(null);
            aMap.setOnCameraChangeListener(MapActivity2.this);
        }
    };

    /**
     * 动画镜头
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Fixed 1000 ms duration; the 1100 ms delays around the list clicks depend on this value.
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * 初始化AMap对象
     */
    private void initAMap() {
        // The map and its UiSettings are fetched once; the settings below are still applied on
        // every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();

        }
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false);
        initMyLocationStyle();
    }

    /**
     * 初始化定位蓝点样式类
     */
    private void initMyLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));//设置连续定位模式下的定位标志
        // A transparent stroke and fill with zero width hide the accuracy circle, leaving only the
        // location_marker icon.
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeWidth(0f);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        // With this activity as LocationSource, the map calls activate and deactivate to start and
        // stop location updates.
        aMap.setLocationSource(this);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

            }
        });
        // Camera stops drive the reverse-geocode and POI searches through onCameraChangeFinish.
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        // Enabling my-location makes the map activate the location source set above.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    // POI查询的相关设置
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * The query field above is kept so onPoiSearched can ignore results belonging to an older
     * query.
     */
    private PoiSearch poiSearch;

    /**
     * 地图POI搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A code of 0 is treated as success; every other code hides the progress bar and shows a
        // toast.
        if (rCode == 0) {//搜寻到了位置
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Only the latest query's results are used; results from an earlier camera stop
                // are dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        // The list is replaced only when results are non-empty; an empty result
                        // keeps the previous rows.
                        mPoiItems.clear();
                        mPoiItems.addAll(poiItems);
                        mAdapter.notifyDataSetChanged();
                        mListView.clearChoices();
                        mListView.setItemChecked(0, false);
                        // New results reset the choice to the header address; a null
                        // mSelectedPoiItem makes confirm use the header tag.
                        mRbHeader.setChecked(true);
                        mSelectedPoiItem = null;
                        //滚动到列表最上面
                        mListView.setSelection(0);
                        // The progress bar is hidden 100 ms later instead of immediately.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }, 100);
                    } else {
                        // No POIs: just stop the spinner, leaving the list as it was.
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        } else if (rCode == 27) {
            // Each error branch also hides the progress bar shown by doSearchQuery.
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "key验证无效！", Toast.LENGTH_SHORT).show();
        } else {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "未知错误，请稍后重试!错误码为:" + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Filled from each location fix and passed to the search screen; it remains "" until the first
     * fix.
     */
    private String cityCode = "";

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        System.out.println("___lacationInfo:" + amapLocation.getClass().toString());
        // Stored on every callback, before the error check.
        cityCode = amapLocation.getCityCode();
        System.out.println("----------------------onLocationChanged");
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Later fixes only update the blue dot and mCurrentLatLng.
                if (isFirstLocation) {
                    mTxtHeaderAddress.setText(amapLocation.getAddress());
                    changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrentLatLng,
                            16f, 0, 0)), null);
                    isFirstLocation = false;
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created once per activation; deactivate nulls it so a later activate
        // builds a new one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // 设置低功耗定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(30000);
            // Battery-saving mode with a 30000 ms interval, so after the first fix updates arrive
            // roughly every 30 s.
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged ignore any fix still being delivered.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulled so the next activate creates and starts a fresh client.
        mlocationClient = null;
    }

    @OnClick({R.id.img_back, R.id.txt_confirm, R.id.llayout_search_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.llayout_search_address: {
                Intent intent = new Intent(this, SearchAdressActivity.class);
                // Lets the search screen limit results to the current city; request code 9 routes
                // its answer to onActivityResult.
                intent.putExtra("cityCode", cityCode);
                startActivityForResult(intent, 9);
                break;
            }
            case R.id.txt_confirm: {
                Intent intent = null;
                try {
                    intent = new Intent();
                    //更新mSelectedPoiITem对象，选中地址（定位地址，或地址的搜索和查询点击）
                    if (mSelectedPoiItem == null) {
                        // No list row chosen, so the address under the map centre, held in the
                        // header tag, is used.
                        mSelectedPoiItem = (PoiItem) mTxtHeaderAddress.getTag();
                    }
                    // MapResultBean takes longitude before latitude, the reverse of LatLonPoint's
                    // order.
                    MapResultBean result = new MapResultBean(
                            mSelectedPoiItem.getTitle(),
                            mSelectedPoiItem.getLatLonPoint().getLongitude(),
                            mSelectedPoiItem.getLatLonPoint().getLatitude(),
                            mSelectedPoiItem.getCityName(),
                            mSelectedPoiItem.getProvinceName());
                    intent.putExtra("poi", result);
                } catch (Exception e) {
                    // Reached when neither a row nor a header address exists; the activity stays
                    // open and no result is set.
                    e.printStackTrace();
                    return;
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 处理地址搜索页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whenever a result Intent comes back, its "poi" extra is passed through as this
        // activity's result and the picker closes.
        if (null != data) {
            mPoiItem = data.getParcelableExtra("poi");
            Intent intent = new Intent();
            intent.putExtra("poi", mPoiItem);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /********************************************
     * 其他
     ***************************************/

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates whenever the activity leaves the foreground.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    /********************************************
     * 周边查询的逻辑
     ***************************************/

    /**
     * 确定搜索范围，执行搜索
     */
    protected void doSearchQuery(double la, double lo) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Map clicks are cleared while a search runs.
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        int currentPage = 0;// 第一页默认从0开始
        // Empty keyword; the second argument lists POI categories separated by "|", and the city
        // is left empty.
        query = new PoiSearch.Query("", "商务住宅|停车场|酒店|学校|景区|影院|公园|医院", "");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        LatLonPoint lp = new LatLonPoint(la, lo);
        // Searches a 2000-metre circle around (la, lo), returning the first page of at most 10
        // items.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
        poiSearch.searchPOIAsyn();// 异步查询
    }

    /********************************************
     * 逆地理编码
     ***************************************/
    private GeocodeSearch geocoderSearch;
    private RegeocodeQuery mRegeocodeQuery;

    protected void geoSearch(double la, double lon) {
        LatLonPoint point = new LatLonPoint(la, lon);
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        // Radius argument 0 with AMap coordinates; the query is kept so onRegeocodeSearched can
        // match it.
        RegeocodeQuery query = new RegeocodeQuery(point, 0f, GeocodeSearch.AMAP);
        // Only a reply whose query equals this field is applied, so a reply for an earlier centre
        // is ignored.
        mRegeocodeQuery = query;
        geocoderSearch.getFromLocationAsyn(query);
    }

    /********************************************
     * 地图事件监听
     ***************************************/
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Confirm stays disabled from the start of a camera move until the new centre's address is
        // resolved.
        txtConfirm.setEnabled(false);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Both lookups use the final camera centre; tapped-item moves skip this because the
        // listener is detached.
        geoSearch(cameraPosition.target.latitude, cameraPosition.target.longitude);
        doSearchQuery(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            // Every part used below must be present, and the reply must belong to the latest
            // query.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null
                    && result.getRegeocodeQuery() != null
                    && result.getRegeocodeQuery().equals(mRegeocodeQuery)) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                LatLng latLng = new LatLng(result.getRegeocodeQuery().getPoint().getLatitude(),
                        result.getRegeocodeQuery().getPoint().getLongitude());
                addMarker(null);
                mTxtHeaderAddress.setText(addressName);
                LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                // Wraps the address in a PoiItem built from the queried point, using the address
                // as both title and snippet.
                PoiItem poiItem = new PoiItem(null, latLonPoint, addressName, addressName);
                //用于缓存当前手动选中或生成的address ----重点
                mTxtHeaderAddress.setTag(poiItem);
                // Re-enables confirm 100 ms after the header tag has been set, so confirm then has
                // an address to fall back on.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtConfirm.setEnabled(true);
                    }
                }, 100);
            }
        }
    }

    /********************************************
     * RadioGroup单选组
     ***************************************/
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switches between the history container and the nearby list; any other id leaves
            // visibility unchanged.
            switch (checkedId) {
                case R.id.rb_historical_sites:
                    fl_content_container.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    break;
                case R.id.rb_the_current_near:
                    fl_content_container.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
