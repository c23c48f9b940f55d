/*
 * Screen where a user records a CRM check-in or check-out: it picks a visit type, optionally a
 * customer, a map place and a photo, takes the device location, and posts everything to the
 * check-in endpoint. onCreate binds views, registers this activity as listener on the app-wide
 * location client in BaseApplication, starts the refresh spinner and then begins locating, first
 * offering the system location settings when GPS or network location is off. onLocationChanged
 * stores the coordinates and address, slows the spinner to a stop and halts the client; the
 * refresh icon restarts both. Child screens for camera, customer search, map and settings report
 * back through onActivityResult, which fills fields that submit later reads. The location client
 * is stopped and the listener removed on back and on destroy.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.SeachCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.map.MapActivity;
import cn.com.pelrovio.projectk.act.map.MapResultBean;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * CRM-客户签到签退
 */

public class CRMClientCheckinActivity
        extends FragmentActivity
        implements AMapLocationListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult routes on these values, so
     * each must stay distinct.
     */
    public static final int                              REQUEST_CODE_LOCATION_SETTINGS = 0;
    public static final int                              SELECT_REQUEST_CODE            = 2;
    public static final int                              REQUEST_CAMERA                 = 8;
    public static final int                              LOCATION_REQUEST_CODE          = 9;
    /**
     * Labels for the four visit types; the chosen position indexes this array, drives which input
     * rows are visible, and is sent as type_id = position + 1.
     */
    public static final String[]                         TYPE                           = {"到客户公司商谈", "约客户就餐", "参加市场活动", "其他商务活动"};
    /**
     * Defaults to 0, so a submission without opening the type dialog sends type_id 1 and the first
     * label's row layout applies.
     */
    private             int                              mCurrentTypeIndex;
    @Bind(R.id.img_back)
    ImageView                                            imgBack;
    @Bind(R.id.txt_primary)
    TextView                                             txtPrimary;
    @Bind(R.id.txt_right)
    TextView                                             txtRight;
    @Bind(R.id.txt_type_name)
    TextView                                             txtTypeName;
    @Bind(R.id.img_photo)
    ImageView                                            mImgPhoto;
    @Bind(R.id.txt_client_member)
    TextView                                             mTxtClientMember;
    @Bind(R.id.txt_location_1)
    TextView                                             mTxtLocationAddress1;
    @Bind(R.id.txt_location_2)
    TextView                                             mTxtLocationAddress2;
    @Bind(R.id.txt_location_3)
    TextView                                             mTxtLocationAddress3;
    @Bind(R.id.img_refresh)
    ImageView                                            mImgRefresh;
    @Bind(R.id.choose_type_wrapper)
    RelativeLayout                                       chooseTypeWrapper;
    @Bind(R.id.choose_client_wrapper)
    RelativeLayout                                       chooseClientWrapper;
    @Bind(R.id.choose_location_wrapper)
    RelativeLayout                                       chooseLocationWrapper;
    @Bind(R.id.choose_location2_wrapper)
    RelativeLayout                                       chooseLocation2Wrapper;
    @Bind(R.id.choose_location3_wrapper)
    RelativeLayout                                       chooseLocation3Wrapper;
    @Bind(R.id.choose_activity_wrapper)
    RelativeLayout                                       chooseActivityWrapper;
    @Bind(R.id.edit_note)
    EditText                                             editNote;
    @Bind(R.id.txt_location_address)
    TextView                                             mTxtLocationAddress;
    @Bind(R.id.img_location_address)
    ImageView                                            mImgLocationAddress;
    private ConfirmDialog                                mConfirmDialog;
    private CrmCustomerBean                              mClientMember;
    /**
     * Set in takePicture to the file the camera writes into; submit attaches it as imgFile
     * whenever it is non-null.
     */
    private File                                         mTmpFile;
    /**
     * Stays 0.0 until the first successful fix in onLocationChanged, and submit sends whatever
     * value is held at that moment.
     */
    private double                                       mLongitude;   //当前定位地点经度
    private double                                       mLatitude;    //当前定位地点纬度
    private String                                       mAddressValue;// 当前定位地点
    private boolean IS_LOCATION_SUCCESS;//定位是否成功
    /**
     * Place returned by MapActivity; its address fills all three location rows.
     */
    private MapResultBean mPoiItem;

    @OnClick({R.id.photo_wrapper, R.id.bottom_checkin, R.id.bottom_checkout, R.id.img_refresh, R.id.choose_type_wrapper, R.id.choose_client_wrapper, R.id.txt_right, R.id.choose_location_wrapper, R.id.choose_location2_wrapper, R.id.choose_location3_wrapper})
    public void onClick(View view) {
        // All bound click targets arrive here, so each id must appear both in the @OnClick list
        // and in a case below to react to taps.
        switch (view.getId()) {
            case R.id.photo_wrapper:
                // The camera is told to write into external storage, so capture is refused while
                // the storage is not mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, R.string.toast_nosd, Toast.LENGTH_SHORT).show();
                    return;
                }

                takePicture();
                break;

            case R.id.txt_right:
                startActivity(new Intent(this , CRMClientCheckinRecordActivity.class));
                break;
            case R.id.choose_type_wrapper://签到类型
                // The dialog opens with the current index preselected; picking an item updates the
                // index, the label and the visible rows right away.
                ListDialogFragment.newInstance(TYPE, mCurrentTypeIndex, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mCurrentTypeIndex = position;
                        txtTypeName.setText(TYPE[position]);
                        // Row layout per type: 0 shows only the customer row; 1 shows customer and
                        // the first place row; 2 shows the activity row and the second place row;
                        // 3 shows the activity row and the third place row. For example picking
                        // index 2 hides chooseClientWrapper, so mClientMember is only sent if one
                        // was picked earlier.
                        switch (mCurrentTypeIndex) {
                            case 0:
                                chooseClientWrapper.setVisibility(View.VISIBLE);
                                chooseLocationWrapper.setVisibility(View.GONE);
                                chooseActivityWrapper.setVisibility(View.GONE);
                                chooseLocation2Wrapper.setVisibility(View.GONE);
                                chooseLocation3Wrapper.setVisibility(View.GONE);
                                break;
                            case 1:
                                chooseClientWrapper.setVisibility(View.VISIBLE);
                                chooseLocationWrapper.setVisibility(View.VISIBLE);
                                chooseActivityWrapper.setVisibility(View.GONE);
                                chooseLocation2Wrapper.setVisibility(View.GONE);
                                chooseLocation3Wrapper.setVisibility(View.GONE);
                                break;
                            case 2:
                                chooseClientWrapper.setVisibility(View.GONE);
                                chooseLocationWrapper.setVisibility(View.GONE);
                                chooseActivityWrapper.setVisibility(View.VISIBLE);
                                chooseLocation2Wrapper.setVisibility(View.VISIBLE);
                                chooseLocation3Wrapper.setVisibility(View.GONE);
                                break;
                            case 3:
                                chooseClientWrapper.setVisibility(View.GONE);
                                chooseLocationWrapper.setVisibility(View.GONE);
                                chooseActivityWrapper.setVisibility(View.VISIBLE);
                                chooseLocation2Wrapper.setVisibility(View.GONE);
                                chooseLocation3Wrapper.setVisibility(View.VISIBLE);
                                break;
                        }


                    }
                }).show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.choose_client_wrapper:
                Intent intent = new Intent(this, SeachCrmCustomerActivity.class);
                startActivityForResult(intent, SELECT_REQUEST_CODE);
                break;
            // The three place rows share one request code; the result writes the chosen address
            // into all three labels, so whichever row is visible shows it.
            case R.id.choose_location_wrapper:
            case R.id.choose_location2_wrapper:
            case R.id.choose_location3_wrapper:
                startActivityForResult(new Intent(this, MapActivity.class), LOCATION_REQUEST_CODE);
                break;
            case R.id.img_refresh:
                // Restarts the shared location client and the spinner; the next fix arrives in
                // onLocationChanged, which stops both again.
                BaseApplication.getInstance().mLocationClient2.startLocation();
                startRotateAnim();
                break;
            case R.id.bottom_checkin:
                submit(1);
                break;
            case R.id.bottom_checkout:
                submit(2);
                break;
        }
    }

    boolean checkForm() {
        return true;
    }

    /**
     * checkinType 1 is check-in and 2 is check-out. It is sent as checkin_type and selects the
     * success toast; the type, client, fix, note and photo go with it.
     */
    public void submit(final int checkinType) {
        if (checkForm()) {
            // Parameters are built at tap time from current state: client_id and imgFile are left
            // out when no customer or photo exists, while coordinates and address are always sent,
            // even before any fix.
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", Login_util.getInstance().getToken(CRMClientCheckinActivity.this));
            params.put("checkin_type", checkinType);
            // Zero-based dialog index becomes a one-based type id, e.g. index 3 is sent as 4.
            params.put("type_id", mCurrentTypeIndex + 1);
            if (mClientMember != null) {
                params.put("client_id", mClientMember.client_id);
            }
            // The raw fix goes through PointConvertUtil before sending; element 0 is sent as
            // longitude and element 1 as latitude.
            double[] bdPoint = PointConvertUtil.convert2BD(mLongitude, mLatitude);
            params.put("longitude", bdPoint[0]);
            params.put("latitude", bdPoint[1]);
            params.put("address", mAddressValue);
            params.put("intro", editNote.getText().toString());
            if (mTmpFile != null) {
                params.put("imgFile", mTmpFile);
            }

            HttpHelperBean httpHelperBean = new HttpHelperBean<>();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.CRM_CHECKIN;
            HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // Success needs three things in order: a non-null body with HTTP 200, a
                        // JSON body that parses, and a code field of 0. Any other code is handed
                        // to ShowServiceMessage as a string.
                        if (null == responseInfo.result || responseInfo.statusCode != 200) {
                            Toast.makeText(CRMClientCheckinActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(CRMClientCheckinActivity.this, jsonObject.getString("code"));
                            return;
                        }

                        // 签到还是签退
                        if (checkinType==1){
                            Toast.makeText(CRMClientCheckinActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(CRMClientCheckinActivity.this, "签退成功", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CRMClientCheckinActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(CRMClientCheckinActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Fills mTmpFile only when some app can handle the capture intent, otherwise shows a no-camera
     * message and leaves mTmpFile unchanged.
     */
    public void takePicture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = FileUtils.createTmpFile(this);
            // The camera writes the full image into this file instead of returning it in the
            // result intent, which is why the REQUEST_CAMERA branch reads mTmpFile and not data.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the settings screen starts locating whatever its result, since that
        // screen reports no RESULT_OK. Otherwise only RESULT_OK is handled, and a cancelled camera
        // or picker leaves every field and label as it was.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            location();
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CAMERA:
                        if (mTmpFile != null) {
                            String path = mTmpFile.getAbsolutePath();
                            // Source and destination are the same path, so the captured file is
                            // replaced by its compressed form before it is shown and later
                            // uploaded.
                            ImUtils.compressImage(path, path);
                            mImgPhoto.setImageURI(Uri.parse(path));
                            mImgPhoto.setVisibility(View.VISIBLE);
                        }
                        break;
                    case SELECT_REQUEST_CODE:
                        // Reads the picked customer from the customer_bean extra and shows its
                        // sales_member_name on the customer row.
                        mClientMember = (CrmCustomerBean) data.getSerializableExtra("customer_bean");
                        mTxtClientMember.setText(mClientMember.sales_member_name);
                        break;
                    case LOCATION_REQUEST_CODE://选择签到地点
                        mPoiItem = data.getParcelableExtra("poi");
                        mTxtLocationAddress1.setText(mPoiItem.getAddress());
                        mTxtLocationAddress2.setText(mPoiItem.getAddress());
                        mTxtLocationAddress3.setText(mPoiItem.getAddress());
                        // Switches the three place labels to the color used for a filled-in value
                        // once a place has been picked.
                        mTxtLocationAddress1.setTextColor(0xff838787);
                        mTxtLocationAddress2.setTextColor(0xff838787);
                        mTxtLocationAddress3.setTextColor(0xff838787);
                        break;
                    case REQUEST_CODE_LOCATION_SETTINGS:
                        location();
                        break;
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_client_checkin_layout);
        ButterKnife.bind(this);
        initVariable();
        initView();
        initData();
        initListener();

    }

    private void initListener() {
    }

    private void initView() {
        startRotateAnim();
    }

    private void initData() {
        initGPS();
    }

    private void initVariable() {

        // The location client lives in BaseApplication and is shared; this registration is undone
        // in onDestroy.
        BaseApplication.getInstance().mLocationClient2.setLocationListener(this);

    }

    /**
     * Starts a request on the shared client; the result comes back asynchronously through
     * onLocationChanged.
     */
    void location() {

        BaseApplication.getInstance().mLocationClient2.startLocation();

    }


    private void initGPS() {
        // Locating starts at once only when both GPS and network providers are enabled; if either
        // is off the user is first offered the settings screen.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS和网络定位是否都已开启
        if (locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
                && locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location();
        } else {//弹出dialog

            mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_location_settings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_confirm:
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The result of the settings screen is handled in onActivityResult,
                            // which starts locating on return whatever the user changed.
                            startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                            mConfirmDialog.dismiss();
                            break;
                        case R.id.btn_cancel:
                            // Cancel still starts locating with whatever providers are on.
                            location();
                            break;
                    }
                }
            });
            mConfirmDialog.show(getSupportFragmentManager(), "edit_group_name");

        }

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a successful fix; any other code leaves the stored coordinates
            // and address as they were and shows the error text.
            if (amapLocation.getErrorCode() == 0) {
                IS_LOCATION_SUCCESS = true;
                amapLocation.getLocationType();//获取定位类型
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                amapLocation.getAddress();  //获取地址
                amapLocation.getCountry(); //国
                amapLocation.getProvince();//省
                amapLocation.getCity();//市
                amapLocation.getDistrict();//区
                amapLocation.getRoad();//道路信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码

                // These three fields are what submit sends, so the last successful fix wins.
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                mAddressValue = amapLocation.getAddress();
                // Dropping the repeat count from infinite to 0 lets the running rotation finish
                // its current cycle and end; onAnimationEnd then shows mImgLocationAddress.
                mImgRefresh.getAnimation().setRepeatCount(0);
                // One fix is enough, so the client is stopped here; the refresh icon starts it
                // again.
                BaseApplication.getInstance().mLocationClient2.stopLocation();
                mTxtLocationAddress.setText(mAddressValue);

                Log.i("zj","getLocationType =" +amapLocation.getLocationType()
                        +" ,getAccuracy="+amapLocation.getAccuracy()
                        +" ,mLatitude="+mLatitude+" ,mLongitude="+mLongitude+" ,address="+mAddressValue);


            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.i("zj", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                Toast.makeText(this, amapLocation.getErrorInfo(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The animation is built once and stored on mImgRefresh; later calls reuse that same object,
     * so the listener set below stays attached.
     */
    void startRotateAnim() {
        if (mImgRefresh.getAnimation() == null) {
            Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_icon_rotate);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setDuration(1100);
            // The end callback fires only after onLocationChanged sets the repeat count to 0,
            // revealing the location icon once a fix has arrived.
            rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mImgLocationAddress.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mImgRefresh.setAnimation(rotateAnim);
            mImgRefresh.startAnimation(rotateAnim);
        } else {
            // Reused animation: the repeat count is restored to infinite because a previous fix
            // set it to 0, and the cycle becomes 1200 ms instead of the first run's 1100 ms.
            Animation rotateAnim = mImgRefresh.getAnimation();
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setDuration(1200);
            mImgRefresh.startAnimation(rotateAnim);
        }
    }

    @Override
    public void onBackPressed() {
        //关闭定位
        BaseApplication.getInstance().mLocationClient2.stopLocation();
        super.onBackPressed();
        // The exit transition is applied after super.onBackPressed has started finishing the
        // activity.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onDestroy() {
        // Stop and unregister run in a try so an exception from the location client is only logged
        // and super.onDestroy still runs.
        try {
            if (BaseApplication.getInstance().mLocationClient2.isStarted()) {
                //退出的时候要取消定位
                BaseApplication.getInstance().mLocationClient2.stopLocation();
            }
            // Removing this activity as listener keeps the app-wide client from calling back into
            // a destroyed screen and its released views.
            BaseApplication.getInstance().mLocationClient2.unRegisterLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
