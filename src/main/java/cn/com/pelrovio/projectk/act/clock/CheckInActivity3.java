/*
 * Runs the mobile check-in screen: it loads the user's day record and the check-in configuration
 * from the server, starts the shared AMap location client, and measures each configured place
 * against the device fix to pre-select the nearest one. Confirming the action-bar button validates
 * the form. It may then step through dialogs about yesterday's end record and about overwriting
 * today's record, request an auth code, and post the check-in with the optional photo. Fields such
 * as mAddress, mPlace, mCheckinType, mIsConver and mIsYesterdayEnd carry state between these
 * asynchronous steps, so the configuration must load before location starts, and a successful fix
 * must arrive before a check-in is accepted. On success it cancels a pending alarm, reschedules
 * reminders and opens the result screen.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.approve.widget.ApproveConfirmDialog;
import cn.com.pelrovio.projectk.act.clock.bean.ClockRecord;
import cn.com.pelrovio.projectk.act.clock.view.CheckinTypeView;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.AddressListActivity;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.CheckInResult;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.AMapUtil;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Address;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.RemindUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener and reverse-geocode listener, so fixes and address lookups
 * come back to onLocationChanged and onRegeocodeSearched.
 */
public class CheckInActivity3 extends FrameActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.txt_tips)
    TextView mTxtTips;
    @Bind(R.id.progressbar_wrapper)
    RelativeLayout mProgressbarWrapper;
    @Bind(R.id.nodata_wrapper)
    View mNoDataWrapper;
    @Bind(R.id.txt_nodata_msg)
    TextView mTxtNoData;
    @Bind(R.id.txt_member_name)
    TextView mTxtMemberName;
    @Bind(R.id.txt_location_address)
    TextView mTxtLocationAddress;
    @Bind(R.id.txt_secondary)
    TextView mTxtAddress;
    @Bind(R.id.address_wrapper)
    LinearLayout mAddressWrapper;
    @Bind(R.id.txt_distance)
    TextView mTxtDistance;
    @Bind(R.id.txt_distance_tips)
    TextView mTxtDistanceTips;
    @Bind(R.id.img_photo)
    ImageView mImgPhoto;
    @Bind(R.id.photo_wrapper)
    LinearLayout mPhotoWrapper;
    @Bind(R.id.photo_wrapper_line)
    View photo_wrapper_line;
    @Bind(R.id.current_address_wrapper)
    View mCurrentAddressWrapper;
    @Bind(R.id.checkintype_shangban)
    CheckinTypeView mCheckinTypeShangBan;
    @Bind(R.id.checkintype_xiaban)
    CheckinTypeView mCheckinTypeXiaBan;
    /**
     * Holds whichever step dialog is showing; each prompt replaces it, so handlers dismiss through
     * this field the dialog created most recently.
     */
    ClockConfirmDialog mCheckinTypeConfirmDialog;
    @Bind(R.id.question_noitce_layout)
    LinearLayout question_noitce_layout;


    public static final int REQUEST_LOCATION = 9;

    public static final int REQUEST_CAMERA = 8;

    /**
     * Both the system settings screen and the location-source settings screen return under this
     * code, and any result reloads the configuration.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 0;

    /**
     * Filled asynchronously by loadSelectDayData; it stays null if that request fails or returns
     * no record, and then leavePatchGoPop raises no flag.
     */
    private ClockRecord mSelectedClockRecord;            // 选中的日期打卡信息
    /**
     * Server configuration (places, allowed distance, photo rule, ask flags, work times). It is
     * null until loadCheckinAddress parses it, and most check-in steps dereference it.
     */
    public Address mAddress;
    /**
     * Set on the first successful fix and never cleared; onOptionsMenu1Click and checkForm both
     * require it.
     */
    private boolean IS_LOCATION_SUCCESS;

    /**
     * Shared by every one-time dialog here (location failure, network failure, out of range), so
     * only the first of them to fire is shown.
     */
    private boolean isFrist = true;                       // 只弹窗一次
    ConfirmDialog mConfirmDialog;
    private int mDaddyCount;                             // 校验大神模式
    private int mDaddyCount1;                             // 校验大神模式
    private boolean mIsCheckOutWork;                 // 是否选择了外勤打卡

    private double mLongitude;                           // 经度
    private double mLatitude;                            // 纬度
    private String mAddressValue;                           // 地址信息
    private Address.Place mPlace;                           // 当前选中的位置
    private long mLocationTime;                             // 定位时间

    /**
     * False until autoSelectPlace first picks the nearest place; after that it only redraws
     * mPlace, so later fixes do not override a place chosen from the list.
     */
    private boolean mIsAutoSelect;

    /**
     * When true, checkForm accepts a place farther away than the allowed check-in distance.
     */
    private boolean mWhosYourDaddy;     // 该用户是否被大神特殊对待

    /**
     * Camera output file created by takePicture; it is compressed in place after capture and
     * attached as imgFile when a photo is required.
     */
    private File mTmpFile;
    /**
     * 0 or 1 as chosen in the yesterday-end dialogs; sent as is_yearterday_end and passed on to
     * the result screen.
     */
    private int mIsYesterdayEnd = 0;
    /**
     * 1 or 2, matching the two type views; initVariable sets 2 in the afternoon, and a tap on
     * either view changes it.
     */
    private int mCheckinType = 1;
    /**
     * Sent as is_cover; the dialogs set it, and either leave flag forces it to 0 in buildParams.
     */
    private int mIsConver = 1;

    /**
     * Background thread created once in initData to run the startup requests, and quit in
     * onDestroy.
     */
    private HandlerThread mThread;
    private Handler mThreadHandler;

    /**
     * Set only by leavePatchGoPop from the day record, and never reset for the life of the screen.
     */
    private boolean leavePatchGoPopMFlag = false;
    private boolean leavePatchGoPopPFlag = false;
    /**
     * Limits for calculateScaleSize: a file under 300 KB is left at full size, otherwise the
     * longer side is scaled toward 720 or 1280 pixels.
     */
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;
    private static final double MAX_IMAGE_FILE_SIZE = 300d;    // 300kb

    /**
     * Single handler for all bound clicks, dispatched by view id; the two current-location image
     * ids have no case and do nothing here.
     */
    @OnClick({R.id.address_wrapper, R.id.photo_wrapper, R.id.checkintype_shangban, R.id.checkintype_xiaban,
            R.id.question_noitce_layout, R.id.img_current_location, R.id.img_current_location_2,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_wrapper:
                try {
                    // The photo rule comes from the configuration, so a tap before it loads only
                    // shows a wait message.
                    if (mAddress == null) {
                        Toast.makeText(this, R.string.toast_wait_address_loading, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mAddress.getNeed_take_photo() == 0) {
                        Toast.makeText(this, R.string.toast_nophoto, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The camera writes its output to external storage, so capture is offered only
                    // when that storage is mounted.
                    String state = Environment.getExternalStorageState();

                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        takePicture();

                    } else {
                        Toast.makeText(this, R.string.toast_nosd, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "手机卡顿，请稍后再试!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                break;
            case R.id.checkintype_shangban:
                // Type 1 belongs to the first view; both views are updated so exactly one shows as
                // selected.
                mCheckinType = 1;
                mCheckinTypeShangBan.setCheckinType(true);
                mCheckinTypeXiaBan.setCheckinType(false);

                break;
            case R.id.checkintype_xiaban:
                mCheckinType = 2;
                mCheckinTypeShangBan.setCheckinType(false);
                mCheckinTypeXiaBan.setCheckinType(true);

                break;
            case R.id.address_wrapper:
                Intent intent = new Intent(this, AddressListActivity.class);
                // Passes the configured place list to the picker; the chosen place comes back in
                // onActivityResult under REQUEST_LOCATION.
                intent.putExtra("place", mAddress.getPlace_list());
                startActivityForResult(intent, REQUEST_LOCATION);
                ActivityTransitionUtils.slideVerticalEnter(this);
                break;
            case R.id.question_noitce_layout:
                Intent questionIntent = new Intent(this, ClockQuestionNoticeActivity.class);
                startActivity(questionIntent);
                break;
        }
    }

    /**
     * Parses the previous check-in JSON into a CheckInResult, forces its checkin type and status
     * to 1, opens the result screen and closes this one.
     */
    private void launchCheckinFailed(String json) {
        CheckInResult checkInResult = CheckInResult.json2Obj(json);
        checkInResult.setCheckin_type(1);
        checkInResult.setStatus(1);
        Intent intent = new Intent(this, CheckInResultActivity.class);
        intent.putExtra("checkin_result", checkInResult);
        startActivity(intent);
        finish();
    }

    /**
     * First network step of a check-in: posts the login token to fetch an auth code and the server
     * time. With error code 0 it goes on to checkIsLate when HttpAddress.isXinFlag is set, or
     * straight to submit otherwise, and leaves the progress dialog up for that step. Any other
     * code hides the progress, and every such code except -1 also shows the server message.
     */
    void getAuthCode() {
        ProgressDialogUtils.showProgress("打卡中...", false, this);

        final HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));

        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_AUTH_CODE;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    if (0 != httpHelperBean.errorCode) {
                        ProgressDialogUtils.hideProgress();
                    }
                    if (-1 != httpHelperBean.errorCode) {
                        if (0 != httpHelperBean.errorCode) {
                            ShowServiceMessage.Show(CheckInActivity3.this, "" + httpHelperBean.errorCode);
                        } else {
                            // A missing key throws a JSONException, which the catch below turns
                            // into the failure toast.
                            String code = new JSONObject(httpHelperBean.jsonObjectDate).getString("auth_code");
                            String server_time = new JSONObject(httpHelperBean.jsonObjectDate).getString("server_time");
                            if (code != null && server_time != null) {
                                if (HttpAddress.isXinFlag) {
                                    checkIsLate(code, server_time);
                                } else {
                                    submit(code);
                                }
                            } else {
                                ProgressDialogUtils.hideProgress();
                                Toast.makeText(CheckInActivity3.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(CheckInActivity3.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CheckInActivity3.this, "您好，当前网络可能出现故障，请咨询客服，或者稍后再试。", Toast.LENGTH_SHORT).show();
                // Also shows the one-time network dialog, provided no other one-time dialog has
                // appeared yet.
                showDioalog();
            }
        });
    }

    /**
     * Sends the check-in itself; buildParams reads mPlace and the photo check reads mAddress, so
     * both must be set. It reuses a progress dialog already shown by getAuthCode or
     * showEnsureDialog, and opens one only if none is visible.
     */
    void submit(final String code) throws Exception {

        if (!ProgressDialogUtils.isShowing()) {
            ProgressDialogUtils.showProgress("打卡中...", false, this);
        }
        final HashMap<String, Object> params = new HashMap<String, Object>();
        buildParams(code, params);
        // When the configuration demands a photo and the file is missing or empty, it stops here
        // with a toast and sends nothing.
        if (mTmpFile == null || mTmpFile.length() == 0) {
            if (mAddress.getNeed_take_photo() == 1) {
                Toast.makeText(this, "上传图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (mTmpFile != null && mTmpFile.length() != 0) {
            if (mAddress.getNeed_take_photo() == 1) {
                // The photo is attached only when the configuration asks for one, even if a file
                // was taken.
                params.put("imgFile", mTmpFile);
            }
        }

        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_CHECK_IN;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                ProgressDialogUtils.hideProgress();

                try {
                    if (-1 != httpHelperBean.errorCode) {
                        if (responseInfo.result != null) {
                            // For these two codes the server returns the previous check-in under
                            // data.last_checkin_info. A value of at least four characters is shown
                            // as a failed result; a shorter one such as "[]" (length 2) only shows
                            // the server message.
                            if (httpHelperBean.errorCode == 1230010 || httpHelperBean.errorCode == 1230007) {
                                String data = new JSONObject(responseInfo.result).getJSONObject("data").getString("last_checkin_info");
                                if (!(data != null && data.length() >= 4)) {
                                    ShowServiceMessage.Show(CheckInActivity3.this, "" + httpHelperBean.errorCode);
                                    return;
                                }
                                launchCheckinFailed(data);
                                finish();

                                return;
                            }

                            // On success it stores the check-in time under checkin_start or
                            // checkin_end and cancels the pending broadcast for this type: request
                            // code 1 for type 1, 2 for type 2. Cancel matches a PendingIntent with
                            // the same action and request code.
                            if (httpHelperBean.jsonObjectDate != null && 0 == httpHelperBean.errorCode) {
                                AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                if (mCheckinType == 1) {
                                    PreferencesUtils.putLong(CheckInActivity3.this, "checkin_start", System.currentTimeMillis());
                                    Intent intent = new Intent("com.gouuse.projectk.crm.checkin.alarm");
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CheckInActivity3.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    mAlarmManager.cancel(pendingIntent);
                                } else {
                                    PreferencesUtils.putLong(CheckInActivity3.this, "checkin_end", System.currentTimeMillis());
                                    Intent intent = new Intent("com.gouuse.projectk.crm.checkin.alarm");
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CheckInActivity3.this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    mAlarmManager.cancel(pendingIntent);
                                }

                                // Reminders are then rescheduled from the loaded configuration.
                                RemindUtils.startAlarm(CheckInActivity3.this, mAddress);
                                String dataJson = httpHelperBean.jsonObjectDate;
                                CheckInResult checkInResult = CheckInResult.json2Obj(dataJson);
                                // The result screen opens only for a non-empty payload other than
                                // "[]"; otherwise the user stays here with the progress hidden.
                                if (dataJson != null && !dataJson.equals("") && !dataJson.equals("[]")) {

                                    // Posts an empty string on the default EventBus, which reaches
                                    // subscribers that take a String event.
                                    EventBus.getDefault().post("");

                                    Intent intent = new Intent(CheckInActivity3.this, CheckInResultActivity.class);
                                    intent.putExtra("checkin_result", checkInResult);
                                    intent.putExtra("is_yesterday_end", mIsYesterdayEnd);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                ShowServiceMessage.Show(CheckInActivity3.this, "" + httpHelperBean.errorCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(CheckInActivity3.this, "您好，当前网络可能出现故障，请咨询客服，或者稍后再试。", Toast.LENGTH_SHORT).show();
                    mProgressbarWrapper.setVisibility(View.GONE);
                    mNoDataWrapper.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CheckInActivity3.this, "您好，当前网络可能出现故障，请咨询客服，或者稍后再试。", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills the check-in fields; the coordinates and address come from the device fix, and the
     * selected place contributes only its id. Either leave flag forces is_cover to 0, whatever the
     * dialogs chose.
     */
    private void buildParams(String code, HashMap<String, Object> params) throws JSONException {

        if (leavePatchGoPopMFlag || leavePatchGoPopPFlag) {
            mIsConver = 0;
        }
        params.put("checkin_place_id", mPlace.getCheckin_place_id());
        params.put("longitude", mLongitude);
        params.put("latitude", mLatitude);
        params.put("address", mAddressValue);
        Log.e("longitude------========",mPlace.getLongitude()+"------"+mPlace.getLatitude());
        params.put("is_yearterday_end", mIsYesterdayEnd);
        params.put("checkin_type", mCheckinType);
        params.put("is_cover", mIsConver);
        Log.i("zhangsan","------"+Basic_Util.getSN(this));
        params.put("sn", Basic_Util.getSN(this));
        params.put("auth_code", code);
    }


    /**
     * Creates the output file before launching, so the full-size image is written there rather
     * than returned as a thumbnail. Without a camera app it only shows a toast, and mTmpFile keeps
     * its previous value.
     */
    public void takePicture(){
        Intent intentPhotoPick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intentPhotoPick.resolveActivity(getPackageManager()) != null) {

            mTmpFile = FileUtils.createPhoneFile(this);
            intentPhotoPick.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTmpFile)));
            startActivityForResult(intentPhotoPick, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK) {
                    // Only RESULT_OK is handled, so backing out of the list keeps the current
                    // place.
                    Address.Place place = (Address.Place) data.getSerializableExtra("place");
                    mPlace = place;
                    Spanned distance;
                    // The distance is cut to whole metres for display and shown in red when over
                    // the limit. With a limit of 500, 499.9 m shows as 499 in normal colour and
                    // 500.4 m shows as 500 in red.
                    if (mPlace.getDistance() > mAddress.getCheckin_distance()) {
                        distance = Html.fromHtml("距离指定打卡位置:  " + "<font color='#D0021B'>" + ((int) mPlace.getDistance()) + "米" + "</font>");
                    } else {
                        distance = Html.fromHtml("距离指定打卡位置: " + ((int) mPlace.getDistance()) + "米");
                    }
                    mTxtDistance.setText(distance);
                    mTxtAddress.setText(mPlace.getAddress());
                }

                break;
            case REQUEST_CODE_LOCATION_SETTINGS:
                loadCheckinAddress();
                break;
            case REQUEST_CAMERA:

                try {
                    // A cancelled capture leaves the file untouched; only RESULT_OK with a file
                    // compresses and shows the photo.
                    if (resultCode == RESULT_OK && mTmpFile != null) {
                    String filePath = mTmpFile.getAbsolutePath();
                    ImUtils.compressImage(filePath, filePath);

                    mImgPhoto.setImageURI(Uri.parse(filePath));
                    mImgPhoto.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                        e.printStackTrace();
                    }

                break;
        }
    }


    /**
     * Returns the inSampleSize for compressImage: 1 for files under MAX_IMAGE_FILE_SIZE KB,
     * otherwise the integer ratio of the longer side to its limit. A 4000x3000 photo gives 4000 /
     * 720 = 5, a 3000x4000 one gives 4000 / 1280 = 3, and a square image stays at 1.
     */
    private static int calculateScaleSize(final String filePath, BitmapFactory.Options options) {
        int scale = 1;

        if (SDCardUtils.getFileKBSize(filePath) < MAX_IMAGE_FILE_SIZE) {
            return scale;
        }

        // Bounds-only decoding fills outWidth and outHeight without allocating pixels;
        // compressImage resets the flag before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        if (width > height) {
            if (width > MAX_WIDTH) {
                scale = width / MAX_WIDTH;
            }
        } else if (width < height) {
            if (height > MAX_HEIGHT) {
                scale = height / MAX_HEIGHT;
            }
        }

        return scale <= 0 ? 1 : scale;
    }

    /**
     * Decodes the file at the computed sample size and writes it as JPEG at quality 90; the target
     * path may equal the source path, which then overwrites the source.
     */
    public static void compressImage(String filePath, String saveFilePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        int scale = calculateScaleSize(filePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;

        Bitmap mScaleBitmap = BitmapFactory.decodeFile(filePath, options);
        int outWidth = mScaleBitmap.getWidth();
        int outHeight = mScaleBitmap.getHeight();

        try {
            File saveFile = new File(saveFilePath);
            FileOutputStream fos = new FileOutputStream(saveFile);
            mScaleBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call with a non-empty place list picks the place with the smallest distance and
     * sets mIsAutoSelect; later calls only redraw the current mPlace. Either way the address row
     * becomes clickable once a place exists.
     */
    private void autoSelectPlace() {

        if (mIsAutoSelect) {
            Spanned distance;
            if (mPlace.getDistance() > mAddress.getCheckin_distance()) {
                distance = Html.fromHtml("距离指定打卡位置:  " + "<font color='#D0021B'>" + ((int) mPlace.getDistance()) + "米" + "</font>");
            } else {
                distance = Html.fromHtml("距离指定打卡位置: " + ((int) mPlace.getDistance()) + "米");
            }
            mTxtDistance.setText(distance);
            mTxtAddress.setText(mPlace.getAddress());
            mAddressWrapper.setClickable(true);
            Log.i("wz", "-----distance----" + mPlace.getDistance() + "--------" + mPlace.getAddress());
        } else {
            if (mAddress.getPlace_list().size() != 0) {
                mIsAutoSelect = true;
                // A distance of 0 marks that no place has been taken yet. Ties keep the earlier
                // place, so distances 300, 150, 150 select the second entry.
                float distance = 0;
                for (Address.Place place : mAddress.getPlace_list()) {
                    if (distance == 0) {
                        distance = place.getDistance();
                        mPlace = place;
                    } else {
                        if (place.getDistance() >= distance) {
                        } else {
                            mPlace = place;
                            distance = place.getDistance();
                        }
                    }
                }

                Spanned spanned;
                if (mPlace.getDistance() > mAddress.getCheckin_distance()) {
                    spanned = Html.fromHtml("距离指定打卡位置:  " + "<font color='#D0021B'>" + ((int) mPlace.getDistance()) + "米" + "</font>");
                } else {
                    spanned = Html.fromHtml("距离指定打卡位置: " + ((int) mPlace.getDistance()) + "米");
                }
                mTxtDistance.setText(spanned);
                mTxtAddress.setText(mPlace.getAddress());
                mAddressWrapper.setClickable(true);
            }
        }
        // 没有打卡地点时 mPlace 为空
        if (mPlace != null && mPlace.getDistance() > mAddress.getCheckin_distance()) {
            Log.i("wz", "------" + ClockUtils.isGpsOPen(this) + "-------" + ClockUtils.GetNetworkType(this) + "-----" + isFrist);
            if ((!ClockUtils.isGpsOPen(this) || ClockUtils.GetNetworkType(this) != 0) && isFrist) {
                mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_location_show_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_cancel:
                                mConfirmDialog.dismiss();
                                break;
                        }
                    }
                }, null, true, false);
                mConfirmDialog.show(getSupportFragmentManager(), "edit_group_name");
                isFrist = false;
            }
        }
    }

    /**
     * 计算位置信息到用户当前位置的距离
     */
    private void calculateDistance() {
        DPoint sourceLatLng;
        DPoint desLatLng;
        // Each place's stored coordinates are converted from the BAIDU coordinate type before
        // measuring against the device fix. The result is written back into the place for
        // autoSelectPlace and checkForm.
        if (mAddress != null && mAddress.getPlace_list() != null) {
            Log.i("wz", "-------" + mAddress.getPlace_list().size());
            for (int i = 0; i < mAddress.getPlace_list().size(); i++) {
                try {
                    Address.Place place = mAddress.getPlace_list().get(i);
                    // 这里后台传的是百度地图的经纬度信息,需要转换成高德
                    sourceLatLng = new DPoint(place.getLatitude(), place.getLongitude());
                    CoordinateConverter converter = new CoordinateConverter(this);
                    converter.from(CoordinateConverter.CoordType.BAIDU);
                    converter.coord(sourceLatLng);
                    desLatLng = converter.convert();

                    float distance = AMapUtil.computeDistanceAndBearing(mLatitude, mLongitude,
                            desLatLng.getLatitude(), desLatLng.getLongitude());

                    // Distances strictly between 300 and 400 m lose 100 m, and those from 400 up
                    // to but not including 500 m lose 200 m: 350 becomes 250 and 450 becomes 250,
                    // while 300 and 500 stay as they are.
                    if (distance > 300 && distance < 400) {
                        distance -= 100;
                    } else if (distance >= 400 && distance < 500) {
                        distance -= 200;
                    }

                    place.setmDistance(distance);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                IS_LOCATION_SUCCESS = true;
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                double lat = amapLocation.getLatitude();//获取纬度
                double lon = amapLocation.getLongitude();//获取经度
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
                LatLonPoint privatePoint = new LatLonPoint(lat,lon);

                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                Log.i("wz", "-------" + mLatitude + "------" + mLongitude);
                mAddressValue = amapLocation.getAddress();

                Log.i("wz", "------" + mAddressValue);

                // A fix without an address gets one from an asynchronous reverse geocode over a
                // 100 m radius, answered in onRegeocodeSearched; until then mAddressValue stays
                // empty.
                if (TextUtils.isEmpty(mAddressValue)){
                    Log.i("wz","----GPS定位结果--");

                    geocodeSearch = new GeocodeSearch(this);
                    geocodeSearch.setOnGeocodeSearchListener(this);
                    LatLonPoint   point =  new LatLonPoint(lat,lon);

                    RegeocodeQuery query = new RegeocodeQuery(point , 100,"autonavi");

                    geocodeSearch.getFromLocationAsyn(query);
                }else {
                    mTxtLocationAddress.setText(mAddressValue);
                }


                mLocationTime = amapLocation.getTime();
                mProgressbarWrapper.setVisibility(View.GONE);

                Log.i("zj", "getLocationType =" + amapLocation.getLocationType() + " ,getAccuracy=" +
                        amapLocation.getAccuracy() + " ,mLatitude=" + mLatitude + " ,mLongitude=" + mLongitude + " ,address=" +
                        mAddressValue);

                calculateDistance();
                autoSelectPlace();

            } else {
                //定位失败

                LogUtils.erroLog("zj", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Error code 12 gets a dialog whose confirm opens the system settings under
                // REQUEST_CODE_LOCATION_SETTINGS and whose cancel closes the screen; other codes
                // get the general location hint.
                if (amapLocation.getErrorCode() == 12) {

                    if (isFrist) {
                        mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(R.layout.clock_confirm_cover_dialog_step2_layout3, R.layout.dialog_checkin_start_conver_2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                switch (v.getId()) {
                                    case R.id.btn_confirm:

                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                                        mCheckinTypeConfirmDialog.dismiss();

                                        break;
                                    case R.id.btn_cancel:
                                        finish();
                                        break;
                                }
                            }
                        });
                        mCheckinTypeConfirmDialog.show(getSupportFragmentManager(), "conver_start");

                        isFrist = false;
                    }
                } else {
                    if (isFrist) {
                        mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_location_show_all, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_cancel:
                                        mConfirmDialog.dismiss();
                                        break;
                                }
                            }
                        }, null, true, false);
                        mConfirmDialog.show(getSupportFragmentManager(), "edit_group_name");
                        isFrist = false;
                    }
                }
            }
        }
    }

    /**
     * Starts the application-wide client mLocationClient2 unless it is already running; its
     * listener was attached in initVariable.
     */
    void location() {
        if (mAddress.getNeed_take_photo() == 0) {

        }

        if (!BaseApplication.getInstance().mLocationClient2.isStarted()) {
            BaseApplication.getInstance().mLocationClient2.startLocation();
        }
    }

    /**
     * 加载打卡的基础信息
     */
    private void loadCheckinAddress() {
        // Loads the configuration with the login token. On code 0 it stores mAddress and copies
        // close_mobile_checkin into GlobalVar. When that value is 0 it schedules reminders, hides
        // the photo row if no photo is needed, and starts location even when no place is
        // configured; any other value shows the no-data message. Code 70001 closes the screen
        // after its message.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));

        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_CHECK_IN_PLACE;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    if (-1 != httpHelperBean.errorCode) {
                        if (httpHelperBean.errorCode == 0) {
                            mAddress = Address.json2Obj(httpHelperBean.jsonObjectDate);
                            if (mAddress != null) {

                                GlobalVar.UserInfo.close_mobile_checkin = mAddress.close_mobile_checkin;
                                if (GlobalVar.UserInfo.close_mobile_checkin == 0) {
                                    RemindUtils.startAlarm(CheckInActivity3.this, mAddress);
                                }

                                if (mAddress.close_mobile_checkin == 0) {
                                    if (mAddress.getNeed_take_photo() == 0) {
                                        mPhotoWrapper.setVisibility(View.GONE);
                                        photo_wrapper_line.setVisibility(View.GONE);
                                    }
                                    // With no places the address rows are hidden and mPlace stays
                                    // null, so checkForm later refuses the check-in.
                                    if (mAddress.getPlace_list().size() == 0) {
                                        mTxtDistanceTips.setText("管理员未设置打卡地点");
                                        mTxtDistance.setText("管理员未设置打卡地点");
                                        mAddressWrapper.setVisibility(View.GONE);
                                        mCurrentAddressWrapper.setVisibility(View.GONE);
                                        mNoDataWrapper.setVisibility(View.VISIBLE);
                                        mProgressbarWrapper.setVisibility(View.GONE);
                                    } else {
                                        mTxtDistanceTips.setText(Html.fromHtml("注: 打卡需在距指定打卡位置" +
                                                mAddress.getCheckin_distance() + "米内有效"));
                                    }

                                    location();
                                } else {
                                    mNoDataWrapper.setVisibility(View.VISIBLE);
                                    mProgressbarWrapper.setVisibility(View.GONE);
                                    mTxtNoData.setText("管理员未开启手机打卡功能");
                                }
                            }
                        } else {
                            ShowServiceMessage.Show(CheckInActivity3.this, "" + httpHelperBean.errorCode);
                            if (httpHelperBean.errorCode == 70001){
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressbarWrapper.setVisibility(View.GONE);
                    mNoDataWrapper.setVisibility(View.VISIBLE);
                    mTxtNoData.setText("您好，当前网络或者服务器繁忙，请您稍后再试");
                    // mImgRight1 and mImgRight2 are inherited action-bar icons, hidden after a
                    // failed load.
                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                try {
                    mProgressbarWrapper.setVisibility(View.GONE);
                    mNoDataWrapper.setVisibility(View.VISIBLE);
                    mTxtNoData.setText("您好，当前网络可能出现故障，请咨询客服，或者稍后再试。");
                    showDioalog();
                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // 加载数据
        if (null == mThread || null == mThreadHandler) {
            mThread = new HandlerThread("");
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper());
        }
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadSelectDayData();
            }
        });

        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                initGPS();
            }
        });

    }

    /**
     * Reads the mode of a freshly built option, which is the SDK default and not the running
     * client's setting. In Device_Sensors mode it offers the location-source settings, which
     * return under REQUEST_CODE_LOCATION_SETTINGS; on cancel it loads the configuration directly.
     * Any other mode loads at once.
     */
    private void initGPS() {
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        AMapLocationClientOption.AMapLocationMode locationMode = mLocationOption.getLocationMode();
        if (AMapLocationClientOption.AMapLocationMode.Device_Sensors == locationMode) {
            mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_location_settings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_confirm:

                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                            mConfirmDialog.dismiss();
                            break;
                        case R.id.btn_cancel:
                            loadCheckinAddress();
                            break;
                    }
                }
            });
            mConfirmDialog.show(getSupportFragmentManager(), "edit_group_name");
        } else {
            loadCheckinAddress();
        }
    }

    @Override
    protected void initView() {

        mTxtMemberName.setText("" + GlobalVar.UserInfo.member_name);

        SpannableString spannableString = new SpannableString("注: 如果您是外勤工作状态, 请选择外勤打卡");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mIsCheckOutWork = true;
                Intent intent = new Intent(CheckInActivity3.this, LegWorkCheckInActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff7BA749);
                ds.setUnderlineText(false);
                ds.setTextSize(DisplayUtil.sp2px(CheckInActivity3.this, 14));
            }
        }, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtTips.setText(spannableString);

        mTxtTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initVariable() {
        mAddressWrapper.setClickable(false);
        BaseApplication.getInstance().mLocationClient2.setLocationListener(this);

        LocalDateTime time = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
        if (time.getHourOfDay() > 12) {
            mCheckinType = 2;
            mCheckinTypeShangBan.setCheckinType(false);
            mCheckinTypeXiaBan.setCheckinType(true);
        }
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {
        if (IS_LOCATION_SUCCESS) {
            if (HttpAddress.isXinFlag) {
                LogUtils.erroLog("isXinFlag---======", mAddress.ask_cover_today_start + "," + mCheckinType);
                if (mAddress.ask_cover_today_start == 1 && mCheckinType == 1) {
                    Toast.makeText(this, "您今天已经打过上班卡，不能再打上班卡了", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    checkIn();
                }
            } else {
                checkIn();
            }

        }
    }

    /**
     * After validation the leave flags are derived from the day record. Any ask flag for the
     * current type or for yesterday's end routes through checkSettings; otherwise is_cover is 1
     * and the auth code is requested.
     */
    private void checkIn() {
        if (checkForm()) {
            leavePatchGoPop();
            if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1 ||
                    mCheckinType == 2 && mAddress.ask_cover_today_end == 1 ||
                    mAddress.ask_chose_yesterday_end == 1) {
                checkSettings();
            } else {
                mIsConver = 1;
                getAuthCode();
            }
        }
    }

    //判断是否迟到
    private void checkIsLate(String code, String server_time) throws Exception {
        // With no leave flag, the server time is compared against work_time, a list of
        // second-of-day strings. With a flag the late check is skipped and is_cover goes out as 0.
        if (!leavePatchGoPopMFlag && !leavePatchGoPopPFlag) {
            int hh, min;
            if (mAddress != null) {
                List<String> work_time = mAddress.work_time;
                String startTime = null, endTime = null, startTime1 = null, endTime1 = null;
                if (work_time != null && work_time.size() > 0) {
                    int size = work_time.size();
                    // A two-entry list gives the start and end from entries 0 and 1. A four-entry
                    // list uses only entries 2 and 3, and any other size leaves all four null so
                    // submit runs directly.
                    if (size == 2) {
                        startTime = work_time.get(0);
                        endTime = work_time.get(1);

                    } else if (size == 4) {
                        startTime1 = work_time.get(2);
                        endTime1 = work_time.get(3);

                    }
                }
                String hh1 = DateUtils.timestampToDate(server_time, "HH");
                String min1 = DateUtils.timestampToDate(server_time, "mm");
                LogUtils.erroLog("__hh:", hh1);
                LogUtils.erroLog("___min:", min1);
                LogUtils.erroLog("__ startTime:", "" + startTime);
                LogUtils.erroLog("___endTime:", "" + endTime);
                LogUtils.erroLog("__ startTime1:", "" + startTime1);
                LogUtils.erroLog("___endTime1:", "" + endTime1);

                if (mCheckinType == 1) {
                    if (null != startTime1 && !TextUtils.isEmpty(startTime1)) {
                        // Seconds become hour and minute: "32400" gives 32400 / 3600 = 9 and
                        // (32400 % 3600) / 60 = 0, that is 09:00. A server time of 09:01 then
                        // counts as later and brings up the confirm dialog, while 09:00 submits.
                        hh = Integer.parseInt(startTime1) / (60 * 60);
                        min = (Integer.parseInt(startTime1) % (60 * 60)) / 60;
                        LogUtils.erroLog("__startHour:", "" + hh);
                        LogUtils.erroLog("___startMin:", "" + min);
                        if (checkTime(Integer.parseInt(hh1), hh, Integer.parseInt(min1), min)) {
                            showEnsureDialog("您本次打卡为【迟到】\n是否继续提交本次打卡？", code);
                        } else {
                            submit(code);
                        }
                    } else if (null != startTime && !TextUtils.isEmpty(startTime)) {
                        hh = Integer.parseInt(startTime) / (60 * 60);
                        min = (Integer.parseInt(startTime) % (60 * 60)) / 60;
                        LogUtils.erroLog("__startHour:", "" + hh);
                        LogUtils.erroLog("___startMin:", "" + min);
                        if (checkTime(Integer.parseInt(hh1), hh, Integer.parseInt(min1), min)) {
                            showEnsureDialog("您本次打卡为【迟到】\n是否继续提交本次打卡？", code);
                        } else {
                            submit(code);
                        }
                    } else {
                        submit(code);
                    }


                } else if (mCheckinType == 2) {
                    if (null != endTime1 && !TextUtils.isEmpty(endTime1)) {
                        hh = Integer.parseInt(endTime1) / (60 * 60);
                        min = (Integer.parseInt(endTime1) % (60 * 60)) / 60;
                        LogUtils.erroLog("__startHour:", "" + hh);
                        LogUtils.erroLog("___startMin:", "" + min);
                        // For type 2 the arguments are swapped, so the dialog appears when the end
                        // time is later than the server time: with an 18:00 end, 17:59 asks and
                        // 18:00 submits.
                        if (checkTime(hh, Integer.parseInt(hh1), min, Integer.parseInt(min1))) {
                            showEnsureDialog("您本次打卡为【早退】\n是否继续提交本次打卡？", code);
                        } else {
                            submit(code);
                        }
                    } else if (null != endTime && !TextUtils.isEmpty(endTime)) {
                        hh = Integer.parseInt(endTime) / (60 * 60);
                        min = (Integer.parseInt(endTime) % (60 * 60)) / 60;
                        LogUtils.erroLog("__startHour:", "" + hh);
                        LogUtils.erroLog("___startMin:", "" + min);
                        if (checkTime(hh, Integer.parseInt(hh1), min, Integer.parseInt(min1))) {
                            showEnsureDialog("您本次打卡为【早退】\n是否继续提交本次打卡？", code);
                        } else {
                            submit(code);
                        }
                    } else {
                        submit(code);
                    }
                }
            }
        } else {
            mIsConver = 0;
            submit(code);
        }
    }

    /**
     * True when hh:min is strictly later than Hour:Minute; equal times give false.
     */
    private boolean checkTime(int hh, int Hour, int min, int Minute) {
        boolean isMore = false;
        if (hh > Hour) {
            isMore = true;
        } else if (hh == Hour) {
            if (min > Minute)
                isMore = true;
        }
        return isMore;
    }

    private ApproveConfirmDialog confirmDialog;

    /**
     * Hides the progress while waiting for the user; confirm shows it again and calls submit, and
     * every button dismisses the dialog and drops the reference.
     */
    private void showEnsureDialog(final String message, final String code) {

        ProgressDialogUtils.hideProgress();

        confirmDialog = ApproveConfirmDialog.newInstance(R.layout.common_confirm_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btn_confirm:
                        try {
                            //确定
                            ProgressDialogUtils.showProgress("打卡中...", false, CheckInActivity3.this);
                            submit(code);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        }, new ApproveConfirmDialog.OnCreateViewListener() {
            @Override
            public void onCreateViewFinish(View contentView) {
                TextView editText = (TextView) contentView.findViewById(R.id.txt_content);
                editText.setText(message);
            }
        });

        confirmDialog.show(getSupportFragmentManager(), "edit");
    }

    /**
     * 询问用户是否需要覆盖前面的打卡信息
     */
    private void checkSettings() {


        // Branches are tried in order and the first match wins. The yesterday-end choice comes
        // first for type 2, then for type 1; next the cover prompt for type 1 or type 2 when the
        // opposite leave flag is unset; last, a leave flag alone submits with is_cover 0. When
        // none match, nothing is sent.
        if (mAddress != null) {
            if (mCheckinType == 2 && mAddress.ask_chose_yesterday_end == 1) {
                mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(R.layout.clock_confirm_dialog_step1_layout, R.layout.dialog_checkin_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                // Confirm gives 0 and may lead on to the cover prompt; cancel
                                // gives 1 and goes straight to the auth code.
                                mIsYesterdayEnd = 0;
                                break;
                            case R.id.btn_cancel:
                                mIsYesterdayEnd = 1;
                                break;
                        }
                        mCheckinTypeConfirmDialog.dismiss();

                        if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1 && mIsYesterdayEnd == 0 && !leavePatchGoPopPFlag) {
                            isCover();
                        } else if (mCheckinType == 2 && mAddress.ask_cover_today_end == 1 && mIsYesterdayEnd == 0 && !leavePatchGoPopMFlag) {
                            isCover();
                        } else {
                            getAuthCode();
                        }
                    }
                });
                mCheckinTypeConfirmDialog.show(getSupportFragmentManager(), "checkin_type");
            } else if (mCheckinType == 1 && mAddress.ask_chose_yesterday_end == 1) {
                mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(R.layout.clock_confirm_dialog_step1_layout_2, R.layout.dialog_checkin_type_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                mIsYesterdayEnd = 0;
                                break;
                            case R.id.btn_cancel:
                                mIsYesterdayEnd = 1;
                                break;
                        }
                        mCheckinTypeConfirmDialog.dismiss();

                        if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1 && mIsYesterdayEnd == 0 && !leavePatchGoPopPFlag) {
                            isCover();
                        } else if (mCheckinType == 2 && mAddress.ask_cover_today_end == 1 && mIsYesterdayEnd == 0 && !leavePatchGoPopMFlag) {
                            isCover();
                        } else {
                            getAuthCode();
                        }
                    }
                });
                mCheckinTypeConfirmDialog.show(getSupportFragmentManager(), "checkin_type");
            } else if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1 && !leavePatchGoPopPFlag) {
                mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(R.layout.clock_confirm_cover_dialog_step2_layout2, R.layout.dialog_checkin_start_conver, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckinTypeConfirmDialog.dismiss();
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                mIsConver = 1;
                                getAuthCode();
                                break;
                            // Cancel only closes the prompt; no check-in is sent, and the user can
                            // confirm again.
                            case R.id.btn_cancel:
                                mCheckinTypeConfirmDialog.dismiss();
                                break;
                        }
                    }
                });
                mCheckinTypeConfirmDialog.show(getSupportFragmentManager(), "conver_start");
            } else if (mCheckinType == 2 && mAddress.ask_cover_today_end == 1 && !leavePatchGoPopMFlag) {
                mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(R.layout.clock_confirm_cover_dialog_step2_layout2, R.layout.dialog_checkin_end_conver, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckinTypeConfirmDialog.dismiss();
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                mIsConver = 1;
                                getAuthCode();
                                break;
                            case R.id.btn_cancel:
                                mCheckinTypeConfirmDialog.dismiss();
                                break;
                        }
                    }
                });
                mCheckinTypeConfirmDialog.show(getSupportFragmentManager(), "conver_end");
            } else if (leavePatchGoPopMFlag || leavePatchGoPopPFlag) {
                mIsConver = 0;
                getAuthCode();
            }

        }
    }

    /**
     * Second-level cover prompt after a yesterday-end choice: confirm requests the auth code with
     * is_cover 1, and cancel sets is_cover 0 but sends nothing.
     */
    private void isCover() {

        if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1) {
            mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(R.layout.clock_confirm_cover_dialog_step2_layout, R.layout.dialog_checkin_start_conver, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckinTypeConfirmDialog.dismiss();

                    switch (v.getId()) {
                        case R.id.btn_confirm:
                            mIsConver = 1;
                            getAuthCode();

                            break;
                        case R.id.btn_cancel:
                            mIsConver = 0;
                            mCheckinTypeConfirmDialog.dismiss();
                            break;
                    }
                }
            });
            mCheckinTypeConfirmDialog.show(getSupportFragmentManager(), "conver_start");
        } else if (mCheckinType == 2 && mAddress.ask_cover_today_end == 1) {
            mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(R.layout.clock_confirm_cover_dialog_step2_layout, R.layout.dialog_checkin_end_conver, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckinTypeConfirmDialog.dismiss();

                    switch (v.getId()) {
                        case R.id.btn_confirm:
                            mIsConver = 1;
                            getAuthCode();

                            break;
                        case R.id.btn_cancel:
                            mIsConver = 0;
                            mCheckinTypeConfirmDialog.dismiss();
                            break;
                    }
                }
            });
            mCheckinTypeConfirmDialog.show(getSupportFragmentManager(), "conver_end");
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The order is:
     * a fix, the configuration, a selected place, the distance limit unless mWhosYourDaddy is set,
     * the photo when required, then network connectivity.
     */
    private boolean checkForm() {
        if (!IS_LOCATION_SUCCESS) {
            Toast.makeText(this, "亲，定位成功后才能打卡", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mAddress == null) {
            Toast.makeText(this, "亲，请等待加载完成", Toast.LENGTH_SHORT).show();
            return false;
        }


        if (mPlace == null) {
            Toast.makeText(this, "管理员未设置打卡地点,不能打卡", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mAddress.getPlace_list() != null && mAddress.getPlace_list().size() != 0) {
            if (mPlace == null) {
                Toast.makeText(this, "亲，请选择一个打卡位置再打卡", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The distance here is the adjusted one from calculateDistance, so a measured 450 m
            // counts as 250 m against the limit.
            if (mPlace.getDistance() > mAddress.getCheckin_distance()) {
                if (!mWhosYourDaddy) {
                    Toast.makeText(this, "当前地址距离打卡位置超出有效范围", Toast.LENGTH_SHORT).show();
                    return false;
                }

            }
        }

        if (mAddress.getNeed_take_photo() == 1) {
            if (mTmpFile == null || mTmpFile.length() == 0) {
                Toast.makeText(this, R.string.toast_check_prompt_9, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (!Basic_Util.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Plays the slide-out transition after the default back handling.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getOptionsMenu1() {
        return R.drawable.icon_confirm_white;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("手机打卡");
    }

    @Override
    protected int getContentView() {
        return R.layout.checkin_gaode_layout2;
    }

    /**
     * Stops the shared client only if it is running and detaches this listener. A failure there is
     * logged, so the thread is still quit and super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (BaseApplication.getInstance().mLocationClient2 != null && BaseApplication.getInstance().mLocationClient2.isStarted()) {
                //停止定位后，本地定位服务并不会被销毁
                BaseApplication.getInstance().mLocationClient2.stopLocation();
            }
            BaseApplication.getInstance().mLocationClient2.unRegisterLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mThread != null) {
            mThread.quit();
        }
        super.onDestroy();
    }

    /**
     * Recreated for each fix that lacks an address.
     */
    GeocodeSearch geocodeSearch;



    /**
     * Fills in the address missing from the last fix; the formatted address is what buildParams
     * then sends.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        // The result code is not checked; a missing result or address is skipped.
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            mAddressValue = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            mTxtLocationAddress.setText(mAddressValue);
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * One-time network-failure dialog, guarded by the same isFrist flag as the location dialogs.
     */
    private void showDioalog() {
        if (isFrist) {
            mConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_location_show_network, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_cancel:
                            mConfirmDialog.dismiss();
                            break;
                    }
                }
            }, null, true, false);
            mConfirmDialog.show(getSupportFragmentManager(), "edit_group_name");
            isFrist = false;
        }
    }

    /**
     * 加载选中的日期打卡信息
     */
    private void loadSelectDayData() {
        // Requests the day record without a token parameter. On code 0 a non-empty "record" string
        // is parsed into mSelectedClockRecord; any failure is only logged and leaves it null.
        HashMap<String, Object> params = new HashMap<>();
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.KAOQIN_WORK_RECORD_DAY;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    try {
                        if (-1 != httpHelperBean.errorCode) {
                            if (httpHelperBean.errorCode == 0) {
                                String data = new JSONObject(httpHelperBean.jsonObjectDate).getString("record");
                                if (data != null && !"".equals(data)) {
                                    mSelectedClockRecord = ClockRecord.json2Obj(data);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Raises the M flag when the start record has unusual type 3 or 5 with action_start_active 1,
     * and the P flag likewise from the end fields. The M flag suppresses the type 2 cover prompt
     * and the P flag the type 1 prompt; either one skips the late check and forces is_cover to 0.
     */
    private void leavePatchGoPop() {
        if (null != mSelectedClockRecord) {
            if (mSelectedClockRecord.unusual_type_id_start == 3 ||
                    mSelectedClockRecord.unusual_type_id_start == 5) {
                if (mSelectedClockRecord.action_start_active == 1) {
                    leavePatchGoPopMFlag = true;
                }
            }
            if (mSelectedClockRecord.unusual_type_id_end == 3 ||
                    mSelectedClockRecord.unusual_type_id_end == 5) {
                if (mSelectedClockRecord.action_end_active == 1) {
                    leavePatchGoPopPFlag = true;
                }
            }
        }
    }
}
