/*
 * Lets the user pick a place on a 2D AMap map and returns it to the caller as a MapResultBean in
 * the "poi" extra. The first location fix centers the camera; each time the camera settles, the
 * center is reverse geocoded into the list header and a nearby POI search fills the list below it.
 * Confirm is disabled while the camera moves and re-enabled only after a matching reverse-geocode
 * result, and the query fields drop stale async answers. Tapping a row or the header moves the
 * camera with the change listener detached so the move does not start new searches. A place picked
 * in SearchAdressActivity is passed straight through as this screen's result.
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

/**
 * Acts as its own callback for POI search, reverse geocoding, camera changes and location fixes,
 * and as the map's LocationSource, so all results arrive on these methods.
 */
public class MapActivity extends FragmentActivity implements PoiSearch.OnPoiSearchListener, LocationSource, AMap.OnCameraChangeListener, AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener {
	@Bind(R.id.img_back)
	ImageView imgBack;
	@Bind(R.id.txt_primary)
	TextView txtPrimary;
	@Bind(R.id.txt_confirm)
	TextView txtConfirm;
	/* 地图view */
	@Bind(R.id.map)
	MapView mapView;
	/* 进度条 */
	@Bind(R.id.progressbar)
	FrameLayout mProgressBar;
	/* 地图控制器 */
	private AMap aMap;
	/* 控制器设置 */
	private UiSettings mUiSettings;
	/* 是否首次定位 */
	private boolean isFirstLocation = true;
	/* 区域搜索 */
	@Bind(R.id.listview)
	ListView mListView;
	@Bind(R.id.llayout_search_address)
	LinearLayout search_address;
	/**
	 * Adapter over mPoiItems; the list is changed in place and the adapter notified, so this list
	 * object must not be replaced.
	 */
	PoiListAdapter mAdapter;
	/* 列表头部 */
	View mHeader;
	/* 当前坐标 */
	public LatLng mCurrentLatLng;
	/**
	 * Its tag holds the PoiItem built from the latest reverse geocode; confirm and header taps
	 * read it.
	 */
	TextView mTxtHeaderAddress;
	/**
	 * Checked when the header (reverse-geocoded center) is the current choice, cleared when a POI
	 * row is picked.
	 */
	RadioButton mRbHeader;

	/**
	 * Created on the UI thread, so posted runnables run there.
	 */
	private Handler mHandler = new Handler();

	/* 回掉函数 */
	private LocationSource.OnLocationChangedListener mListener;

	/* 声明定位 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/* 搜索对象 */
	private PoiSearch poiSearch;
	/**
	 * Latest POI query; onPoiSearched applies only results whose query equals this one.
	 */
	private PoiSearch.Query query;
	/* 搜索结果列表 */
	private List<PoiItem> mPoiItems = new ArrayList<PoiItem>();
	/* 逆地址编码 */
	private GeocodeSearch geocoderSearch;
	/**
	 * Latest reverse-geocode query, compared the same way in onRegeocodeSearched.
	 */
	private RegeocodeQuery mRegeocodeQuery;

	/**
	 * Stays empty until the first location fix fills it; it is then sent to the search screen.
	 */
	private String cityCode = "";
	/**
	 * Confirm returns the row picked, or the header place when mSelectedPoiItem is null, then
	 * finishes. Search address opens SearchAdressActivity with request code 9; its answer comes
	 * back through onActivityResult.
	 */
	@OnClick({ R.id.img_back, R.id.txt_confirm,R.id.llayout_search_address })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_confirm:
			Intent intent = null;
			try {
				 intent = new Intent();
				// With no explicit pick, the header's reverse-geocoded point is used as the choice.
				if (mSelectedPoiItem == null) {
					mSelectedPoiItem = (PoiItem) mTxtHeaderAddress.getTag();
				}
				// Longitude is passed before latitude here.
				MapResultBean poi = new MapResultBean(mSelectedPoiItem.getTitle(),
					mSelectedPoiItem.getLatLonPoint().getLongitude(),
					mSelectedPoiItem.getLatLonPoint().getLatitude(),
					mSelectedPoiItem.getCityName(), mSelectedPoiItem.getProvinceName());
				intent.putExtra("poi", poi);
			} catch (Exception e1) {
				e1.printStackTrace();
				// No place to return yet: the screen stays open.
				break;
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.llayout_search_address:
			Intent poiSearchIntent = new Intent(MapActivity.this, SearchAdressActivity.class);
			poiSearchIntent.putExtra("cityCode", cityCode);
			startActivityForResult(poiSearchIntent, 9);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_main_layout);
		ButterKnife.bind(this);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initAMap();
		initListView();
	}

	/**
	 * Builds the list header and the two tap handlers. Because the header takes list position 0,
	 * every POI row sits one position past its index in mPoiItems.
	 */
	private void initListView() {
		mHeader = LayoutInflater.from(this).inflate(R.layout.map_header,
				mListView, false);
		// Header 中view
		mTxtHeaderAddress = (TextView) mHeader
				.findViewById(R.id.txt_header_address);
		mRbHeader = (RadioButton) mHeader
				.findViewById(R.id.rb_header_location);

		mListView.addHeaderView(mHeader);
		mAdapter = new PoiListAdapter(this, mPoiItems);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(mAdapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mRbHeader.setChecked(false);
						// Position 1 is the first POI row and maps to mPoiItems.get(0).
						mSelectedPoiItem = mPoiItems.get(position - 1);
						LatLonPoint latLonPoint = mSelectedPoiItem
								.getLatLonPoint();
						LatLng itemLatlng = new LatLng(
								latLonPoint.getLatitude(),
								latLonPoint.getLongitude());
						// Detaching the listener before the 1000 ms animation and reattaching it
						// 1100 ms later keeps this move from firing onCameraChangeFinish and
						// replacing the list the user is choosing from. Clearing a pending restore
						// first means repeated taps count the delay from the latest tap.
						aMap.setOnCameraChangeListener(null);
						changeCamera(
								CameraUpdateFactory.changeLatLng(itemLatlng),
								null);
						mHandler.removeCallbacks(restoreCameraListener);
						mHandler.postDelayed(restoreCameraListener, 1100);
						addMarker(itemLatlng);
					}
				});
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set only after a successful reverse geocode; until then the tap is
				// ignored.
				if (mTxtHeaderAddress.getTag() == null) {
					return;
				}
				try {
					// Switches the choice to the header: radio on, any checked row cleared.
					mRbHeader.setChecked(true);
					mListView.clearChoices();
					mListView.setItemChecked(0, false);

					mSelectedPoiItem = (PoiItem) mTxtHeaderAddress.getTag();

					aMap.setOnCameraChangeListener(null);
					LatLonPoint latLonPoint = mSelectedPoiItem.getLatLonPoint();
					LatLng latLng = new LatLng(latLonPoint.getLatitude(),
							latLonPoint.getLongitude());
					/* 将相应的位置移动到中心点 */
					changeCamera(CameraUpdateFactory.changeLatLng(latLng), null);
					mHandler.removeCallbacks(restoreCameraListener);
					mHandler.postDelayed(restoreCameraListener, 1100);
					// Null draws only the current-location marker, since the map center already is
					// the header place.
					addMarker(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Clears every overlay on the map and redraws at most two markers: the picked place when
	 * itemLatlng is non-null and the user's position once a fix has set mCurrentLatLng.
	 */
	private void addMarker(LatLng itemLatlng) {
		aMap.clear();
		if (itemLatlng != null) {
			aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(itemLatlng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.abc_btn_radio_to_on_mtrl_015)));
		}
		if (mCurrentLatLng != null) {
			aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(mCurrentLatLng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.location_marker)));
		}
	}

	/**
	 * Reattaches this activity as the camera listener after a move started by a tap.
	 */
	Runnable restoreCameraListener = new Runnable() {
		@Override
		public void run() {
			aMap.setOnCameraChangeListener(null);
			aMap.setOnCameraChangeListener(MapActivity.this);
		}
	};

	/**
	 * Animates over a fixed 1000 ms; the 1100 ms restore delays above depend on this duration.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);
	}

	/**
	 * 初始化AMap对象
	 */
	private void initAMap() {
		/* 获取 */
		if (aMap == null) {
			// Map and UI settings are fetched once; later calls reuse them.
			aMap = mapView.getMap();
			/* 控制设置 */
			mUiSettings = aMap.getUiSettings();
		}
		/* 带个比例尺 */
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setZoomControlsEnabled(true);
		mUiSettings.setCompassEnabled(false);

		/* 设置定位的资源 */
		initMyLocationStyle();
	}

	/**
	 * 设置自定义定位蓝点图标
	 */
	private void initMyLocationStyle() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 自定义定位蓝点图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 自定义精度范围的圆形边框颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 自定义精度范围的圆形填充颜色
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
		// 定义了一个位置监听
		aMap.setLocationSource(this);// 设置定位监听

		aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
			// 定位回调监听
			@Override
			public void onMyLocationChange(Location location) {
			}
		});
		// From here every camera stop triggers geoSearch and doSearchQuery through
		// onCameraChangeFinish.
		aMap.setOnCameraChangeListener(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Enabling the layer makes the map call activate, which starts location updates.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	private PoiItem mSelectedPoiItem;
	private MapResultBean mPoiItem;

	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// On success only the answer to the latest query is used; each error branch hides the
		// progress bar and shows a toast, codes 27 and 32 each with a fixed message and any other
		// code with the number appended.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(query)) {
					List<PoiItem> poiItems = result.getPois();
					// An empty result leaves the previous list unchanged and hides the progress bar.
					if (poiItems != null && poiItems.size() > 0) {
						mPoiItems.clear();
						mPoiItems.addAll(poiItems);
						mAdapter.notifyDataSetChanged();

						// A fresh list resets the choice to the header: no row checked, radio on,
						// mSelectedPoiItem null so confirm falls back to the header place, list
						// scrolled to the top.
						mListView.clearChoices();
						mListView.setItemChecked(0, false);
						mRbHeader.setChecked(true);
						mSelectedPoiItem = null;
						mListView.setSelection(0);
						// Hides the progress bar 100 ms later, after the list has been redrawn.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mProgressBar.setVisibility(View.GONE);
							}
						}, 100);
					} else {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			}
		} else if (rCode == 27) {
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(MapActivity.this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(MapActivity.this, "key验证无效！", Toast.LENGTH_SHORT).show();
		} else {
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(MapActivity.this, "未知错误，请稍后重试!错误码为:" + rCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {
	}

	/**
	 * 区域搜索
	 *
	 * @param lat2 纬度
	 * @param lng2 经度
	 */
	protected void doSearchQuery(double lat2, double lng2) {
		// Asks for page 0, ten results, of the '|'-separated categories with an empty keyword,
		// inside a 2000 m circle around the point sorted by distance. Shows the progress bar,
		// which onPoiSearched hides, and makes a new PoiSearch each call.
		mProgressBar.setVisibility(View.VISIBLE);
		aMap.setOnMapClickListener(null);
		int currentPage = 0;
		query = new PoiSearch.Query("", "商务住宅|停车场|酒店|学校|景区|影院|公园|医院", "");
		query.setPageSize(10);
		query.setPageNum(currentPage);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		LatLonPoint lp = new LatLonPoint(lat2, lng2);
		poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * 逆地址编码
	 */
	protected void geoSearch(double lat,double lon) {
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		LatLonPoint p = new LatLonPoint(lat, lon);
		// One GeocodeSearch is created on first use and reused for later queries.
		if (geocoderSearch == null) {
			geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
		}
		RegeocodeQuery query = new RegeocodeQuery(p, 0.0f,
				GeocodeSearch.AMAP);
		// Stored so onRegeocodeSearched can ignore answers to older queries.
		mRegeocodeQuery = query;
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Confirm stays off until reverse geocoding of the new center succeeds.
		txtConfirm.setEnabled(false);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Both lookups use the settled camera center; their results arrive independently.
		geoSearch(cameraPosition.target.latitude, cameraPosition.target.longitude);
		doSearchQuery(cameraPosition.target.latitude, cameraPosition.target.longitude);

	}

	/**
	 * 逆地址编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only a successful answer with a formatted address for the latest query updates the
		// header; any other answer leaves confirm disabled.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null
					&& result.getRegeocodeQuery() != null
					&& result.getRegeocodeQuery().equals(mRegeocodeQuery)) {
				// 拿到地址名称
				String addressName = result.getRegeocodeAddress()
						.getFormatAddress();
				LatLng latLng = new LatLng(result.getRegeocodeQuery().getPoint().getLatitude(), 
						result.getRegeocodeQuery().getPoint().getLongitude());
				addMarker(null);
				mTxtHeaderAddress.setText(addressName);
				// PoiItem--> 缓存poi 搜索失败直接传入poi
				LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
				// Wraps the address as a PoiItem with a null id and the address as both title and
				// snippet, so confirm can return it like a search result.
				PoiItem poiItem = new PoiItem(null, latLonPoint, addressName, addressName);
				mTxtHeaderAddress.setTag(poiItem);
				// Confirm is enabled again 100 ms after the header holds a usable place.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						txtConfirm.setEnabled(true);
					}
				}, 100);
			}
		}
	}

	/**
	 * 地址编码回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

	/**
	 * 定位回调
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		System.out.println("___lacationInfo:"+ amapLocation.getClass().toString());
		// Runs for every fix, so cityCode follows the latest position.
		cityCode = amapLocation.getCityCode();
		System.out.println("----------------------onLocationChanged");
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				mCurrentLatLng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
				// Only the first successful fix moves the camera, to zoom 16 on the user; the
				// camera listener is attached, so the end of this move starts the first searches.
				if (isFirstLocation) {
					mTxtHeaderAddress.setText(amapLocation.getAddress());
					changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrentLatLng, 16f, 0, 0)), null);
					isFirstLocation = false;
				}
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The client is built once and kept until deactivate; later calls only replace the
		// listener. Fixes come every 30000 ms in battery-saving mode.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为低功耗定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			mLocationOption.setInterval(30000);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Stops and destroys the client, and nulling it lets the next activate build a new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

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
		// Location updates stop on every pause.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data is forwarded as this screen's own result, whatever the request or
		// result code, and the screen closes; with no data the map screen stays open.
		if(data != null){
			mPoiItem = data.getParcelableExtra("poi");
			
			Intent intent = new Intent();
			intent.putExtra("poi", mPoiItem);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	

}
