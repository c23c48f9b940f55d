/*
 * Shows one visit record, locates the user, and submits a check-in or check-out for that record to
 * the server. onCreate reads the record from the intent, fills the static texts, loads a server
 * config that decides whether a photo is required, and asks for a location fix. Each fix on the
 * shared application location client stores coordinates and an address, computes the distance to
 * the record's place, and stops the client. A tap on check-in or check-out is validated, may ask
 * whether to overwrite an earlier entry, and then posts coordinates, distance, the optional photo
 * and the type. On success it opens the result screen with a CheckinResult and finishes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.clock.ClockConfirmDialog;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CRMClientConfig;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CRMClientRecordBean;
import cn.com.pelrovio.projectk.act.crm.checkin.bean.CheckinResult;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.AMapUtil;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener of the application-wide location client, so onLocationChanged
 * runs for every fix that client delivers while this activity is registered.
 */
public class CRMClientCheckinSubmitActivity extends FragmentActivity implements AMapLocationListener {
    @Bind(R.id.txt_title)
    TextView txtTitle;
    @Bind(R.id.txt_type_name)
    TextView txtTypeName;
    @Bind(R.id.txt_date)
    TextView txtDate;
    @Bind(R.id.txt_location)
    TextView txtLocation;
    @Bind(R.id.txt_intro)
    TextView txtIntro;
    @Bind(R.id.intro_wrapper)
    View introWrapper;
    @Bind(R.id.img_current_location)
    ImageView imgCurrentLocation;
    @Bind(R.id.img_refresh)
    ImageView mImgRefresh;
    @Bind(R.id.img_location_address)
    ImageView mImgLocationAddress;
    @Bind(R.id.txt_location_address)
    TextView mTxtLocationAddress;
    @Bind(R.id.address_wrapper)
    LinearLayout addressWrapper;
    @Bind(R.id.img_photo)
    ImageView mImgPhoto;
    @Bind(R.id.photo_wrapper)
    LinearLayout photoWrapper;
    @Bind(R.id.bottom_checkin)
    LinearLayout bottomCheckin;
    @Bind(R.id.bottom_checkout)
    LinearLayout bottomCheckout;
    /**
     * Request code for the system location settings screen. When it returns, with any result,
     * locating starts again.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 0;
    private ConfirmDialog mConfirmDialog;
    private CRMClientRecordBean mRecordBean;
    /**
     * Request code for the camera capture; its result is only handled when it comes back with
     * RESULT_OK.
     */
    public static final int REQUEST_CAMERA = 8;
    /**
     * Temporary file the camera writes into. It is null until a picture is requested, and it is
     * uploaded whenever it is non-null.
     */
    private File mTmpFile;
    private CRMClientConfig mCrmClientConfig;
    private double mLatitude;
    private double mLongitude;
    private String mAddressValue;
    /**
     * Set to true on the first successful fix and never reset, so a later failed refresh keeps the
     * earlier coordinates usable for submitting.
     */
    private boolean IS_LOCATION_SUCCESS;
    /**
     * Distance to the record's place in whole meters, truncated from the computed double. It stays
     * 0 if no distance could be computed, and 0 is then what gets submitted.
     */
    private int distance;
    private String distanceStr;
    /**
     * Overwrite flag sent as is_cover. It starts at 1, so a first entry that needs no confirmation
     * dialog is still sent with 1.
     */
    private int mIsConver = 1;
    private ClockConfirmDialog mCheckinTypeConfirmDialog;

    /**
     * initVariable must run before initView, because initView reads the record it loads. Binding
     * comes first so that the views exist before any text is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_client_checkin_submit_layout);
        ButterKnife.bind(this);
        initVariable();
        initView();
        initData();
    }

    /**
     * Type 1 means check-in and type 2 check-out throughout; checkCover and submit both branch on
     * that value.
     */
    @OnClick({R.id.photo_wrapper, R.id.img_back, R.id.txt_right, R.id.img_refresh, R.id.bottom_checkin, R.id.bottom_checkout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_right:
                startActivity(new Intent(this, CRMClientCheckinRecordActivity.class));
                break;
            case R.id.img_refresh:
                // A refresh restarts the shared client and the spinner. The next fix stops the
                // spinner and stops the client again.
                BaseApplication.getInstance().mLocationClient2.startLocation();
                startRotateAnim();
                break;
            case R.id.photo_wrapper:
                // The photo is written to a file on external storage, so without mounted storage
                // the camera is not opened.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    takePicture();
                } else {
                    Toast.makeText(CRMClientCheckinSubmitActivity.this, R.string.toast_nosd, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bottom_checkin:
                checkCover(1);
                break;
            case R.id.bottom_checkout:
                checkCover(2);
                break;
        }
    }


    /**
     * The config request and the location request run at the same time. Either may finish first,
     * and checkForm tolerates a config that has not arrived yet.
     */
    private void initData() {
        loadConfig();
        initGPS();
    }

    /**
     * The spinner starts before any fix arrives, and onLocationChanged ends it.
     */
    private void initView() {
        startRotateAnim();

        // Only the title is guarded; if setting it throws, the stack trace is printed and the
        // other fields are still filled.
        try {
            txtTitle.setText(mRecordBean.content.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtTypeName.setText(mRecordBean.getType_name());
        txtDate.setText(mRecordBean.getAttend_date());
        txtLocation.setText(mRecordBean.content.address);
        txtIntro.setText(mRecordBean.content.intro);
        // The intro row is hidden when the intro is null or empty; the text is still set on the
        // hidden view.
        if (null == mRecordBean.content.intro || mRecordBean.content.intro.equals("")) {
            introWrapper.setVisibility(View.GONE);
        }

    }

    private void initVariable() {
        // Expects a Parcelable CRMClientRecordBean under the key record. Nothing here checks for
        // null, and initView dereferences it straight away.
        mRecordBean = getIntent().getParcelableExtra("record");
        // The client is shared across the app, so this replaces whatever listener it had.
        // onDestroy unregisters this activity again.
        BaseApplication.getInstance().mLocationClient2.setLocationListener(this);
    }

    /**
     * Blocks the screen with a non-cancelable progress dialog until the callback hides it on every
     * path.
     */
    public void loadConfig() {
        ProgressDialogUtils.showProgress("获取配置信息...", false, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CLIENT_CONFIG_INFO;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {

                ProgressDialogUtils.hideProgress();
                System.out.println("CRM_CLIENT_CONFIG_INFO=" + object);
                // An HTTP status other than 200, a null body, a JSON parse error or any other
                // exception each shows the same server-error toast. A JSON code other than 0 is
                // passed to ShowServiceMessage instead.
                if (status.getCode() != 200) {
                    Toast.makeText(CRMClientCheckinSubmitActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (object == null) {
                        Toast.makeText(CRMClientCheckinSubmitActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                    } else {
                        try {

                            JSONObject jsonObject = new JSONObject(object);
                            if (jsonObject.getInt("code") != 0) {
                                ShowServiceMessage.Show(CRMClientCheckinSubmitActivity.this, jsonObject.getString("code"));
                            } else {
                                mCrmClientConfig = CRMClientConfig.json2Obj(jsonObject.getString("data"));
                                // The photo row appears only when visiting_check_need_photo is
                                // exactly 1. A null config or any other value hides it, which
                                // matches checkForm, which then does not require a photo.
                                if (null != mCrmClientConfig && mCrmClientConfig.visiting_check_need_photo == 1) {
                                    photoWrapper.setVisibility(View.VISIBLE);
                                } else {
                                    photoWrapper.setVisibility(View.GONE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CRMClientCheckinSubmitActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CRMClientCheckinSubmitActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * The first call loads the rotation, repeats it forever at 1100 ms per turn, and adds a
     * listener. Later calls reuse the animation already on the view at 1200 ms per turn, so that
     * listener is kept.
     */
    void startRotateAnim() {
        if (mImgRefresh.getAnimation() == null) {
            Animation rotateAnim = AnimationUtils.loadAnimation(CRMClientCheckinSubmitActivity.this, R.anim.refresh_icon_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setDuration(1100);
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
            Animation rotateAnim = mImgRefresh.getAnimation();
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setDuration(1200);
            mImgRefresh.startAnimation(rotateAnim);
        }
    }

    /**
     * Locating starts right away only when both the GPS and the network providers are enabled.
     * Otherwise a dialog offers the system location settings.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示去设置中开启
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                && locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            location();
        } else {
            mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_location_settings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_confirm:
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Whatever the settings screen returns, onActivityResult treats this
                            // request code as a cue to call location().
                            startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                            mConfirmDialog.dismiss();
                            break;
                        case R.id.btn_cancel:
                            // Cancel still requests a fix, using whatever providers are enabled.
                            location();
                            break;
                        default:
                            break;
                    }
                }
            });
            mConfirmDialog.show(getSupportFragmentManager(), "edit_group_name");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is handled only on RESULT_OK. The settings request is let through for
        // any result code, because the user may just press back after changing the setting.
        if (resultCode == RESULT_OK || requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (mTmpFile != null) {
                        String urlpath = mTmpFile.getAbsolutePath();
                        // The image is compressed in place, with the same path as source and
                        // target, so the file that gets uploaded is the compressed one.
                        ImUtils.compressImage(urlpath, urlpath);
                        mImgPhoto.setImageURI(Uri.parse(urlpath));
                        mImgPhoto.setVisibility(View.VISIBLE);
                    }
                    break;
                case REQUEST_CODE_LOCATION_SETTINGS:
                    location();
                    break;
            }
        }
    }


    /**
     * Starts the shared client. Results arrive asynchronously in onLocationChanged.
     */
    void location() {
        BaseApplication.getInstance().mLocationClient2.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 is a successful fix. Any other code leaves the stored coordinates
            // as they were and only shows the error text.
            if (amapLocation.getErrorCode() == 0) {
                IS_LOCATION_SUCCESS = true;
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getRoad();//街道信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                mAddressValue = amapLocation.getAddress();
                // A repeat count of 0 lets the running spin finish its current turn and end, which
                // fires onAnimationEnd.
                if (mImgRefresh.getAnimation() != null) {
                    mImgRefresh.getAnimation().setRepeatCount(0);
                }
                // Stopping after the first good fix keeps one fix per start, so the coordinates
                // shown are the ones that get submitted.
                BaseApplication.getInstance().mLocationClient2.stopLocation();

                // setText resets the label to the bare address, so the distance appended below
                // never piles up across refreshes.
                mTxtLocationAddress.setText(mAddressValue);

                Log.e("zj", "getLocationType =" + amapLocation.getLocationType() + " ,getAccuracy=" + amapLocation.getAccuracy() + " ,mLatitude=" + mLatitude + " ,mLongitude=" + mLongitude
                        + " ,address=" + mAddressValue);


                // Double.parseDouble throws if the record's latitude or longitude is null or not
                // numeric. The distance is then not shown.
                try {
                // The record's coordinates are converted into the location provider's coordinate
                // system before the distance is measured, so that both points are in the same
                // system.
                DPoint dPoint = new DPoint(Double.parseDouble(mRecordBean.content.latitude), Double.parseDouble(mRecordBean.content.longitude));
                dPoint = PointConvertUtil.convertToAmap(dPoint, this);
                // This local hides the int field of the same name, so the field is set from it here.
                double distance = AMapUtil.computeDistanceAndBearing(mLatitude, mLongitude, dPoint.getLatitude(), dPoint.getLongitude());
                this.distance = (int) distance;
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMaximumFractionDigits(2);
                distanceStr = "";
                // For example, 2345.678 m is stored in the field as 2345 and shown as 2.35 with
                // the kilometer suffix in a dot-decimal locale, while 850.4 m is shown as 850.4
                // with the meter suffix.
                if (distance > 1000) {
                    distance /= 1000;
                    distanceStr = numberFormat.format(distance) + "公里";
                } else {
                    distanceStr = numberFormat.format(distance) + "米";
                }

                // The distance suffix is added only when the record's coordinates parsed. On
                // failure the label keeps just the address and distanceStr keeps its earlier
                // value.
                mTxtLocationAddress.append(" (距离地点" + distanceStr + ")");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.i("zj", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // A failed fix does not stop the client or the spinner.
                Toast.makeText(this, amapLocation.getErrorInfo(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The camera app is asked to write the full image straight into mTmpFile through EXTRA_OUTPUT,
     * so onActivityResult reads the file rather than the returned intent.
     */
    public void takePicture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // A new temp file is created on each attempt, so only the latest capture is submitted.
            mTmpFile = FileUtils.createTmpFile(CRMClientCheckinSubmitActivity.this);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when a fix has succeeded and, if the loaded config requires a photo, a
     * non-empty photo file exists. A missing config skips the photo rule.
     */
    boolean checkForm() {
        boolean flag = false;
        if (!IS_LOCATION_SUCCESS) {
            Toast.makeText(this, "请等待定位成功", Toast.LENGTH_SHORT).show();
        } else if (null != mCrmClientConfig && mCrmClientConfig.visiting_check_need_photo == 1
                && (null == mTmpFile || mTmpFile.length() == 0)) {
            Toast.makeText(this, R.string.toast_check_prompt_9, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * A record that already has a check-in id (for type 1) or a check-out id (for type 2) above 0
     * needs confirmation before it is overwritten. Otherwise it is submitted directly.
     */
    public void checkCover(final int checkinType) {
        if (checkForm()) {
            if (checkinType == 1) {
                if (mRecordBean.getCheckin_id() > 0) {
                    showCoverDialog(checkinType);
                } else {
                    submit(checkinType);
                }
            } else {
                if (mRecordBean.getCheckout_id() > 0) {
                    showCoverDialog(checkinType);
                } else {
                    submit(checkinType);
                }
            }
        }
    }

    private void showCoverDialog(final int checkinType) {
        mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(R.layout.crm_confirm_cover_dialog_layout, R.layout.dialog_crm_checkin_conver, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed on any click before its outcome is handled.
                mCheckinTypeConfirmDialog.dismiss();
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        mIsConver = 1;
                        submit(checkinType);
                        break;
                    case R.id.btn_cancel:
                        // Cancel only stores 0 and submits nothing.
                        mIsConver = 0;
                        break;
                }
            }
        });
        mCheckinTypeConfirmDialog.show(getSupportFragmentManager(), "conver");
    }

    /**
     * Uses the latest fix, with longitude and latitude swapped into the order convert2BD takes.
     * Index 0 of the returned array is sent as longitude and index 1 as latitude.
     */
    private void submit(final int checkinType) {
        ProgressDialogUtils.showProgress("签到中...", false, this);
        //bd_09
        double[] bdPoint = PointConvertUtil.convert2BD(mLongitude, mLatitude);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", mRecordBean.action_id);
        params.put("longitude", bdPoint[0]);
        params.put("latitude", bdPoint[1]);
        params.put("address", mAddressValue);
        // Sends the int field in meters, not the formatted text.
        params.put("distance", distance);
        // The file is attached whenever a capture was started, even when the photo is not
        // required.
        if (mTmpFile != null) {
            params.put("imgFile", mTmpFile);
        }

        params.put("checkin_type", checkinType);
        params.put("is_cover", mIsConver);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CHECKIN;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    // A null body or a status other than 200 gives the server-error toast. Any
                    // exception, including a failure to parse type_id below, lands in the catch
                    // with the same toast.
                    if (responseInfo.result == null || responseInfo.statusCode != 200) {
                        Toast.makeText(CRMClientCheckinSubmitActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(CRMClientCheckinSubmitActivity.this, jsonObject.getString("code"));
                        } else {

                            if (checkinType == 1) {
                                Toast.makeText(CRMClientCheckinSubmitActivity.this, "签入成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CRMClientCheckinSubmitActivity.this, "签退成功", Toast.LENGTH_SHORT).show();
                            }
                            // Broadcasts the refresh action so that other screens listening for it
                            // can reload.
                            sendBroadcast(new Intent("refresh"));
                            CheckinResult result = new CheckinResult();
                            result.setCheckType(checkinType);

                            // The check time is the now value of data, or 0 when that key is
                            // missing, because optLong is used.
                            result.setCheckTime(jsonObject.getJSONObject("data").optLong("now"));
                            result.setLocation(mAddressValue);
                            result.setTypeName(txtTypeName.getText().toString());
                            result.setTypeId(Integer.parseInt(mRecordBean.getType_id()));
                            // For type ids 1 and 2 the result subject is the client name; for
                            // every other type it is the record title.
                            if (result.typeId == 1 || result.typeId == 2) {
                                result.setSubject(mRecordBean.content.client_name);
                            } else {
                                result.setSubject(mRecordBean.content.title);
                            }
                            result.setAddress(txtLocation.getText().toString());
                            result.setIntro(txtIntro.getText().toString());
                            result.setDistance(distanceStr);
                            Intent intent = new Intent(CRMClientCheckinSubmitActivity.this, CRMClientCheckinResultActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                            // Finishing removes this screen, so back from the result screen skips
                            // it.
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CRMClientCheckinSubmitActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CRMClientCheckinSubmitActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            if (BaseApplication.getInstance().mLocationClient2.isStarted()) {
                BaseApplication.getInstance().mLocationClient2.stopLocation();
            }
            BaseApplication.getInstance().mLocationClient2.unRegisterLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
