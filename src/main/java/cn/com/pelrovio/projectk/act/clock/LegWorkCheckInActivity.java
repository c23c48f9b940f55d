/*
 * Runs the field-work check-in screen. It asks the server whether field check-in is allowed, loads
 * the target place and the check-in settings, then starts location and shows whether the fix lies
 * within the allowed radius of the target. Start-up requests chain through success callbacks:
 * checkIsFieldClock, loadAddress, loadData, then onLocationChanged and, for fixes without an
 * address, onRegeocodeSearched. The confirm menu item drives submission through checkForm, the
 * optional dialogs of checkSettings and isCover, getAuthCode, an optional late or early check, and
 * submit. Shared fields carry the fix, target, distance and dialog answers between steps.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.approve.widget.ApproveConfirmDialog;
import cn.com.pelrovio.projectk.act.clock.bean.BuKaEntity;
import cn.com.pelrovio.projectk.act.clock.bean.ClockRecord;
import cn.com.pelrovio.projectk.act.clock.bean.LegworkPlaceEntity;
import cn.com.pelrovio.projectk.act.clock.view.CheckinTypeView;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.CheckInResult;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.AMapUtil;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Address;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外勤打卡界面
 */
public class LegWorkCheckInActivity extends FrameActivity implements
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * These fields are bound by LegWorkCheckInActivity$$ViewBinder, which assigns them directly
     * and so needs them visible within the package.
     */
    @Bind(R.id.txt_tips)
    TextView mTxtTips;
    @Bind(R.id.txt_secondary)
    TextView mTxtAddress;
    @Bind(R.id.img_photo)
    ImageView mImgPhoto;
    @Bind(R.id.photo_wrapper)
    LinearLayout mPhotoWrapper;
    @Bind(R.id.img_switch)
    ImageView mImgSwitch;
    @Bind(R.id.progressbar_wrapper)
    View mProgressWrapper;
    @Bind(R.id.txt_nodata_msg)
    TextView mTxtNoData;
    @Bind(R.id.checkintype_shangban)
    CheckinTypeView mCheckinTypeShangBan;
    @Bind(R.id.checkintype_xiaban)
    CheckinTypeView mCheckinTypeXiaBan;
    @Bind(R.id.llyout_attendance_in_time)
    LinearLayout llyout_attendance_in_time;
    @Bind(R.id.nodata_wrapper)
    LinearLayout nodata_wrapper;
    @Bind(R.id.et_input_reason)
    EditText et_input_reason;

    /**
     * Hold the current fix in AMap coordinates and are overwritten by every successful fix.
     * checkForm blocks check-in until IS_LOCATION_SUCCESS is set, so the confirm path never
     * submits these starting values.
     */
    private double mLatitude = 23.65;
    private double mLongitude = 53.52;
    /**
     * Set true on the first fix with error code 0 and never reset, so a later failed fix still
     * allows check-in with the last good coordinates.
     */
    private boolean IS_LOCATION_SUCCESS;
    /**
     * Sent as address. It is replaced by the fix's address or, when that is empty, by the
     * reverse-geocoded address.
     */
    private String mAddressValue = "成都市";
    /**
     * Created by takePicture before the camera starts, and the camera writes into it. The file may
     * therefore exist with zero length, and checkForm and submit treat that as no photo.
     */
    private File mTmpFile;
    /**
     * Reflects the switch image and is sent as sync. It also decides whether checkIn runs the
     * settings dialogs and whether getAuthCode runs the late and early check.
     */
    private boolean mIsAsync;
    private int mCheckinType = 1;// 1-上班 2-下班
    private int mIsConver = 1;// 1-覆盖 0-不覆盖
    private int mIsYesterdayEnd = 0;// 1-不是 0-是
    private BuKaEntity mBuKaEntity;// 补卡实体
    /**
     * Holds whichever ClockConfirmDialog is currently built. The click handlers dismiss through
     * this field, so building a new dialog replaces the reference to the old one.
     */
    ClockConfirmDialog mCheckinTypeConfirmDialog;
    /**
     * Holds the check-in settings parsed in loadData. It stays null until that request succeeds,
     * and checkForm uses that to block submission.
     */
    public Address mAddress;
    ConfirmDialog mConfirmDialog;
    /**
     * The late or early dialog from showEnsureDialog; it is set back to null after any button, so
     * each attempt builds a fresh one.
     */
    private ApproveConfirmDialog confirmDialog;
    /**
     * Written by loadSelectDayData and read by leavePatchGoPop.
     */
    private ClockRecord mSelectedClockRecord;
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 0x8;
    private boolean leavePatchGoPopMFlag;// 早请假或者补卡的上班卡
    private boolean leavePatchGoPopPFlag;// 晚请假或者补卡的下班卡
    private int isLoadComplete = 0;// 是否加载完成
    /**
     * Gates onLocationChanged: every location update is ignored until loadData sets this.
     */
    private boolean isLoadCompleteB = false;// 获取打卡地址是否加载完成
    /**
     * Shared by onLocationChanged and showDioalog, so only the first location or network problem
     * dialog of this screen is shown.
     */
    private boolean isFrist = true;
    /**
     * Created anew for each fix that arrives without an address, with this activity as its
     * listener.
     */
    GeocodeSearch geocodeSearch;// 地理编码
    /**
     * Allowed radius copied from the settings. A measured distance at or below it counts as inside
     * the valid range.
     */
    private int outwork_checkin_distance;
    /**
     * Filled from the first place in action_list by loadAddress, and left at 0 when the list is
     * empty. Both distance paths convert them to AMap coordinates before measuring.
     */
    private double latitude;//目标地点纬度
    private double longitude;//目标地点经度
    /**
     * Latest measured distance in metres. It is sent as distance only when a target address
     * exists.
     */
    private float distance;//针对目标地点与当前位置的距离
    /**
     * Becomes true when loadAddress finds no place or an empty address; nothing in this class sets
     * it back to false.
     */
    private boolean address_is_null = false;//地址是否为空
    /**
     * Starts true and changes only when a distance is measured against a target. When false,
     * submit sends the reason text and checkForm requires a photo if photos are enabled.
     */
    private boolean is_effectivity_distance = true;// 是否是有效打卡范围（不在有效范围内则需要备注）

    /**
     * One handler serves the four clickable views wired by the binder. The two check-in type views
     * stay mutually exclusive because each case selects one and deselects the other.
     */
    @OnClick({R.id.photo_wrapper, R.id.img_switch,
            R.id.checkintype_shangban, R.id.checkintype_xiaban})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_wrapper:
                try {
                    // If mAddress has not loaded yet this throws, and the catch below turns that
                    // into a try-again toast. A setting of 0 means this screen takes no photo at
                    // all.
                    if (mAddress.outwork_need_take_photo == 0) {
                        Toast.makeText(this, R.string.toast_nophoto,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, R.string.toast_nosd,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    takePicture();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "手机卡顿，请稍后再试!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_switch:
                // Flipping the switch also shows or hides the in-time block. The same flag is sent
                // as sync and gates the dialogs in checkIn.
                mIsAsync = !mIsAsync;
                if (mIsAsync) {
                    mImgSwitch.setImageResource(R.drawable.switch_on);
                    llyout_attendance_in_time.setVisibility(View.VISIBLE);
                } else {
                    mImgSwitch.setImageResource(R.drawable.switch_off);
                    llyout_attendance_in_time.setVisibility(View.GONE);
                }
                break;
            case R.id.checkintype_shangban:
                // mCheckinType is sent as checkin_type and picks the start or end work time in
                // checkIsLate.
                mCheckinType = 1;
                mCheckinTypeShangBan.setCheckinType(true);
                mCheckinTypeXiaBan.setCheckinType(false);
                break;
            case R.id.checkintype_xiaban:
                mCheckinType = 2;
                mCheckinTypeShangBan.setCheckinType(false);
                mCheckinTypeXiaBan.setCheckinType(true);
                break;
        }
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // The output file is created only when some camera app can handle the intent; otherwise
        // mTmpFile keeps whatever it held before.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 跳转到相机Activity
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            /** 通知相机应用程序它应该用来存储照片的文件保存路径。 */
            mTmpFile = FileUtils.createTmpFile(this);
            // EXTRA_OUTPUT makes the camera save the full image into mTmpFile, which is why
            // onActivityResult reads the file and ignores the returned intent data.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            // The result comes back to onActivityResult under REQUEST_CAMERA.
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled; a cancelled capture leaves the image view
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CAMERA:
                        try {
                            /** 发生于点击了"保存"之后 */
                            if (null != mTmpFile) {
                                String pathName = mTmpFile.getAbsolutePath();
                                // Compresses in place, since source and destination are the same
                                // path, so the file later uploaded as imgFile is the compressed
                                // one.
                                ImUtils.compressImage(pathName, pathName);
                                // The preview is loaded from the same file, so it shows exactly
                                // what will be uploaded.
                                mImgPhoto.setImageURI(Uri.parse(pathName));
                                mImgPhoto.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Used for a repeated check-in. It shows the server's last check-in record on the result
     * screen, with checkin_type and status both forced to 1 before it is passed on.
     */
    private void launchCheckinFailed(
            String checkinResult) {
        CheckInResult checkInResult = CheckInResult.json2Obj(checkinResult);
        checkInResult.setCheckin_type(1);
        checkInResult.setStatus(1);
        Intent intent = new Intent(LegWorkCheckInActivity.this,
                LegWorkCheckInResultActivity.class);
        intent.putExtra("result", checkInResult);
        startActivity(intent);
    }

    /**
     * Sends the check-in with the auth code from getAuthCode and handles every reply code. On the
     * confirm path, checkForm has already ensured a fix, loaded settings and a network connection
     * before this runs.
     */
    void submit(String auth_code) throws Exception {
        HashMap<String, Object> params1 = new HashMap<String, Object>();
        // 转换成百度坐标
        double[] doubles2 = PointConvertUtil.convert2BD(mLongitude, mLatitude);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", Login_util.getInstance()
                .getToken(LegWorkCheckInActivity.this));
        map.put("longitude", String.valueOf(doubles2[0]));
        map.put("latitude", String.valueOf(doubles2[1]));
        map.put("address", mAddressValue);
        map.put("sn", Basic_Util.getSN(LegWorkCheckInActivity.this));
        map.put("sync", mIsAsync ? String.valueOf(1) : String.valueOf(0));
        map.put("auth_code", auth_code);

        map.put("checkin_type", String.valueOf(mCheckinType));
        map.put("is_cover", String.valueOf(mIsConver));
        // The yesterday question's answer (0 unless its dialog set it), keyed as CheckInActivity3 sends it.
        map.put("is_yearterday_end", String.valueOf(mIsYesterdayEnd));
        // The reason text is sent only when the fix was judged outside the radius; an empty box
        // sends an empty string.
        if (!is_effectivity_distance) {
            String content = et_input_reason.getEditableText().toString();
            map.put("content", content);
        }
        // Without a target there is nothing to measure against, so the key is left out.
        if (!address_is_null) {
            map.put("distance", String.valueOf(distance));
        }
        String status = mIsAsync ? String.valueOf(1) : String
                .valueOf(0);

        HashMap<String, Object> params = new HashMap<String, Object>();

        // 除了这些普通参数，再放入图片文件参数
        if (mTmpFile != null && mTmpFile.length() != 0 && mAddress.getOutwork_need_take_photo() == 1) {
            map.put("imgFile", mTmpFile);
        }

        // The callback reads errorCode and jsonObjectDate back from this bean, so the bean is
        // shared with it.
        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLOCKING_CHECK_IN_OUTWORK;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(LegWorkCheckInActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                // The progress dialog opened in getAuthCode is hidden first, so every branch below
                // starts without it.
                ProgressDialogUtils.hideProgress();
                LogUtils.erroLog("___responseInfo.result:", stringResponseInfo.result + "");
                try {
                    LogUtils.erroLog("wangzhuang", "-----" + httpHelperBean.errorCode);
                    // An errorCode of -1 ends handling here, with no further change on screen.
                    if (-1 == httpHelperBean.errorCode) return;

                    // Pulls data from the raw body again. The test is a plain substring check, so
                    // a body that mentions data without having that key makes getString throw into
                    // the catch block.
                    if (stringResponseInfo.result != null && stringResponseInfo.result.contains("data")){
                        httpHelperBean.jsonObjectDate = new JSONObject(stringResponseInfo.result).getString("data");
                    }


                    // Both codes are handled the same way, by reading last_checkin_info from the
                    // reply's data object.
                    if (httpHelperBean.errorCode == 1230010 || httpHelperBean.errorCode == 1230007) {// 重复打卡
                        JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                        String checkinResult = jsonObject
                                .getString("last_checkin_info");
                        launchCheckinFailed(checkinResult);
                    }else if (httpHelperBean.errorCode == 1230019) {// 还需要提交请假或者补卡申请
                        // Both buttons close this screen. Confirm first opens ClockApplyActivity
                        // with action_type_id 5.
                        mCheckinTypeConfirmDialog = ClockConfirmDialog
                                .newInstance(R.layout.confirm_dialog_layout2,
                                        R.layout.dialog_ensure_layout2,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switch (v.getId()) {
                                                    case R.id.btn_confirm:
                                                        Intent intent = new Intent(
                                                                LegWorkCheckInActivity.this,
                                                                ClockApplyActivity.class);
                                                        intent.putExtra(
                                                                "action_type_id", 5);
                                                        startActivity(intent);
                                                        finish();
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                    case R.id.btn_cancel:
                                                        finish();
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                }

                                            }
                                        });
                        mCheckinTypeConfirmDialog.show(
                                getSupportFragmentManager(), "ensure_is_");

                    } else if (httpHelperBean.errorCode == 1230020) {// 在休假中需要先取消休假
                        // Confirm reads action_id from the reply's data and opens
                        // BukaDetailActivity for it. If action_id is missing, the dialog still
                        // closes but this screen stays open.
                        mCheckinTypeConfirmDialog = ClockConfirmDialog
                                .newInstance(R.layout.confirm_dialog_layout3,
                                        R.layout.dialog_ensure_layout3,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switch (v.getId()) {
                                                    case R.id.btn_confirm:
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(
                                                                    httpHelperBean.jsonObjectDate);
                                                            int action_id = jsonObject
                                                                    .getInt("action_id");
                                                            Intent intent = new Intent(
                                                                    LegWorkCheckInActivity.this,
                                                                    BukaDetailActivity.class);
                                                            intent.putExtra(
                                                                    "action_id",
                                                                    action_id);
                                                            intent.putExtra(
                                                                    "member_identity",
                                                                    1);
                                                            startActivity(intent);
                                                            finish();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                    case R.id.btn_cancel:
                                                        finish();
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                }

                                            }
                                        });
                        mCheckinTypeConfirmDialog.show(
                                getSupportFragmentManager(), "ensure_is_");

                    } else if (1230021 == httpHelperBean.errorCode) {// 在请假中需要先取消请假
                        // Same flow as the previous code, using a different message layout.
                        mCheckinTypeConfirmDialog = ClockConfirmDialog
                                .newInstance(R.layout.confirm_dialog_layout3,
                                        R.layout.dialog_ensure_layout4,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switch (v.getId()) {
                                                    case R.id.btn_confirm:
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(
                                                                    httpHelperBean.jsonObjectDate);
                                                            int action_id = jsonObject
                                                                    .getInt("action_id");
                                                            Intent intent = new Intent(
                                                                    LegWorkCheckInActivity.this,
                                                                    BukaDetailActivity.class);
                                                            intent.putExtra(
                                                                    "action_id",
                                                                    action_id);
                                                            intent.putExtra(
                                                                    "member_identity",
                                                                    1);
                                                            startActivity(intent);
                                                            finish();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                    case R.id.btn_cancel:
                                                        finish();
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                }

                                            }
                                        });
                        mCheckinTypeConfirmDialog.show(
                                getSupportFragmentManager(), "ensure_is_");

                    }else if (1230022 == httpHelperBean.errorCode){ // 外勤打卡已提交，等待审批
                        // Beyond the broadcast and a toast, nothing else is shown; the screen
                        // closes without opening the result screen.
                        BroadcastUtils.sendBrodcast(LegWorkCheckInActivity.this, "upadte_list_appication", null);//更新列表
                        Toast.makeText(LegWorkCheckInActivity.this, "外勤打卡成功，等待审批", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (httpHelperBean.jsonObjectDate != null && httpHelperBean.errorCode == 0) {
                        String workData = httpHelperBean.jsonObjectDate;
                        if (workData == null || "".equals(workData)
                                || "[]".equals(workData)) {
                            return;
                        }
                        CheckInResult result = CheckInResult
                                .json2Obj(workData);

                        // The result screen receives the local sync choice together with the
                        // server's data.
                        result.setIsSync(LegWorkCheckInActivity.this.mIsAsync ? 1 : 0);
                        Intent intent = new Intent(LegWorkCheckInActivity.this,
                                LegWorkCheckInResultActivity.class);
                        intent.putExtra("result", result);
                        intent.putExtra("code", httpHelperBean.errorCode);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other code is passed to ShowServiceMessage as text.
                        ShowServiceMessage.Show(LegWorkCheckInActivity.this,
                                httpHelperBean.errorCode + "");
                    }
                } catch (Exception e) {
                    // Parse failures, including a missing last_checkin_info, replace the screen
                    // with the busy-server message and hide mImgRight1 and mImgRight2.
                    e.printStackTrace();
                    ProgressDialogUtils.hideProgress();
                    mProgressWrapper.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    mTxtNoData.setText("您好，当前网络或者服务器繁忙，请您稍后再试");
                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

                ProgressDialogUtils.hideProgress();
                mProgressWrapper.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                mTxtNoData.setText("您好，当前网络可能出现故障，请咨询客服，或者稍后再试。");
                showDioalog();
                mImgRight2.setVisibility(View.GONE);
                mImgRight1.setVisibility(View.GONE);
            }
        });


    }

    /**
     * First network step of a check-in. It shows a non-cancellable progress dialog, fetches
     * auth_code and server_time, then hands over to checkIsLate or submit. The progress dialog is
     * hidden by whichever later step finishes or fails.
     */
    void getAuthCode() {
        ProgressDialogUtils.showProgress("打卡中...", false,
                LegWorkCheckInActivity.this);
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token",
                Login_util.getInstance().getToken(LegWorkCheckInActivity.this));

        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_AUTH_CODE;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(LegWorkCheckInActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {

                    if (-1 == httpHelperBean.errorCode) return;

                    if (httpHelperBean.errorCode != 0) {
                        ProgressDialogUtils.hideProgress();
                        ShowServiceMessage.Show(LegWorkCheckInActivity.this, httpHelperBean.errorCode + "");
                        return;
                    }
                    // getString throws when a key is missing, so a reply without auth_code or
                    // server_time ends in the catch block below.
                    String auth_code = new JSONObject(httpHelperBean.jsonObjectDate)
                            .getString("auth_code");
                    String server_time = new JSONObject(httpHelperBean.jsonObjectDate).getString("server_time");
                    if (auth_code != null && server_time != null) {
                        // The late and early check runs only when HttpAddress.isXinFlag is set and
                        // the sync switch is on; otherwise the code goes straight to submit.
                        if (HttpAddress.isXinFlag && mIsAsync) {
                            checkIsLate(auth_code, server_time);
                        } else {
                            submit(auth_code);
                        }
                    } else {
                        ProgressDialogUtils.hideProgress();
                        Toast.makeText(LegWorkCheckInActivity.this, "获取验证码失败",
                                Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Exceptions from parsing, from checkIsLate or from submit all land here and
                    // replace the screen with the busy-server message.
                    e.printStackTrace();
                    ProgressDialogUtils.hideProgress();
                    mProgressWrapper.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    mTxtNoData.setText("您好，当前网络或者服务器繁忙，请您稍后再试");
                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

                ProgressDialogUtils.hideProgress();
                mProgressWrapper.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                mTxtNoData.setText("您好，当前网络可能出现故障，请咨询客服，或者稍后再试。");
                mImgRight2.setVisibility(View.GONE);
                mImgRight1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 询问是否覆盖今天已有的打卡
     */
    private void isCover() {
        // Called only from the yesterday dialog in checkSettings, after that dialog's confirm
        // answer. Confirm here continues to getAuthCode with mIsConver 1; cancel stores 0 and
        // submits nothing.
        if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1) {
            mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(
                    R.layout.clock_confirm_cover_dialog_step2_layout,
                    R.layout.dialog_checkin_start_conver,
                    new View.OnClickListener() {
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
            mCheckinTypeConfirmDialog.show(getSupportFragmentManager(),
                    "conver_start");
        } else if (mCheckinType == 2 && mAddress.ask_cover_today_end == 1) {
            mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(
                    R.layout.clock_confirm_cover_dialog_step2_layout,
                    R.layout.dialog_checkin_end_conver,
                    new View.OnClickListener() {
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
            mCheckinTypeConfirmDialog.show(getSupportFragmentManager(),
                    "conver_end");
        }
    }

    /**
     * 考勤设置开启判断
     */
    private void checkSettings() {
        // Does nothing until settings are loaded. The branches are tried in order, so when
        // ask_chose_yesterday_end is 1 the yesterday question always comes first and a cover
        // question can only follow it. Example: type 2 with both end flags at 1. Confirm sets
        // mIsYesterdayEnd to 0 and opens isCover; cancel sets it to 1 and goes straight to
        // getAuthCode.
        if (mAddress != null) {
            Log.i("wanghzhuang", "---mCheckinType=" + mCheckinType
                    + "-----mAddress.ask_chose_yesterday_end=" + mAddress.ask_chose_yesterday_end);
            if (mCheckinType == 2 && mAddress.ask_chose_yesterday_end == 1) {
                mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(
                        R.layout.clock_confirm_dialog_step1_layout,
                        R.layout.dialog_checkin_type,
                        new View.OnClickListener() {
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
                                // The answer picks the next step: 0 together with the matching
                                // cover flag leads to the cover question, and anything else
                                // submits at once.
                                if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1 && mIsYesterdayEnd == 0) {
                                    isCover();
                                } else if (mCheckinType == 2 && mAddress.ask_cover_today_end == 1 && mIsYesterdayEnd == 0) {
                                    isCover();
                                } else {
                                    getAuthCode();
                                }
                            }
                        });
                mCheckinTypeConfirmDialog.show(getSupportFragmentManager(),
                        "checkin_type");
            } else if (mCheckinType == 1 && mAddress.ask_chose_yesterday_end == 1) {
                mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(
                        R.layout.clock_confirm_dialog_step1_layout_2,
                        R.layout.dialog_checkin_type_2,
                        new View.OnClickListener() {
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
                                if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1 && mIsYesterdayEnd == 0) {
                                    isCover();
                                } else if (mCheckinType == 2 && mAddress.ask_cover_today_end == 1 && mIsYesterdayEnd == 0) {
                                    isCover();
                                } else {
                                    getAuthCode();
                                }
                            }
                        });
                mCheckinTypeConfirmDialog.show(getSupportFragmentManager(),
                        "checkin_type");
            } else if (mCheckinType == 1 && mAddress.ask_cover_today_start == 1) {
                // Without the yesterday question, the cover question is asked directly with a
                // second layout. Cancel here only closes it, leaving mIsConver untouched and
                // submitting nothing.
                mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(
                        R.layout.clock_confirm_cover_dialog_step2_layout2,
                        R.layout.dialog_checkin_start_conver,
                        new View.OnClickListener() {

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
                mCheckinTypeConfirmDialog.show(getSupportFragmentManager(),
                        "conver_start");
            } else if (mCheckinType == 2 && mAddress.ask_cover_today_end == 1) {
                mCheckinTypeConfirmDialog = ClockConfirmDialog.newInstance(
                        R.layout.clock_confirm_cover_dialog_step2_layout2,
                        R.layout.dialog_checkin_end_conver,
                        new View.OnClickListener() {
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
                mCheckinTypeConfirmDialog.show(getSupportFragmentManager(),
                        "conver_end");
            }
        }
    }

    /**
     * 获取当前考勤地点的打卡设置情况
     */
    private void loadData() {
        // Fetches the check-in settings into mAddress. It is the third request of the start-up
        // chain and the only place that starts location.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(LegWorkCheckInActivity.this));

        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_CHECK_IN_PLACE;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = true;
        HttpHelpers.xutilsPostRequest(LegWorkCheckInActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {

                    Log.i("zj", "CLOCKING_CHECK_IN_PLACE onResponse=" + stringResponseInfo.result);

                    if (-1 == httpHelperBean.errorCode) return;

                    // On an error code the location client is never started, so onLocationChanged
                    // never acts and checkForm keeps check-in blocked.
                    if (httpHelperBean.jsonObjectDate == null || httpHelperBean.errorCode != 0) {
                        ShowServiceMessage.Show(LegWorkCheckInActivity.this, httpHelperBean.errorCode + "");
                        return;
                    }

                    mAddress = Address.json2Obj(httpHelperBean.jsonObjectDate);
                    if (null != mAddress) {

                        // A setting of 0 hides the photo block. onLocationChanged checks the same
                        // setting before showing the block again.
                        if (mAddress.outwork_need_take_photo == 0) {// 不需要拍照
                            mPhotoWrapper.setVisibility(View.GONE);
                        }

                        outwork_checkin_distance = mAddress.outwork_checkin_distance;
                    }

                    // isLoadCompleteB must be set before startLocation so that the first fix is
                    // not ignored. It is set even when parsing produced a null mAddress.
                    isLoadCompleteB = true;
                    BaseApplication.getInstance().mLocationClient2.startLocation();

                } catch (Exception e) {
                    mProgressWrapper.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    mTxtNoData.setText("您好，当前网络或者服务器繁忙，请您稍后再试");
                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressWrapper.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                mTxtNoData.setText("您好，当前网络可能出现故障，请咨询客服，或者稍后再试。");
                mImgRight2.setVisibility(View.GONE);
                mImgRight1.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Starts the chain of start-up requests; each later request is posted from the success
        // callback of the one before it.
        checkIsFieldClock();
    }

    /**
     * Fetches the field-work target place. Its first entry becomes the target for distance checks,
     * and on success it posts loadData.
     */
    private void loadAddress() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(LegWorkCheckInActivity.this));
        params.put("now_outwork_action", "1");//1 表示正在进行外勤打卡

        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.FIELD_URL;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = true;
        HttpHelpers.xutilsPostRequest(LegWorkCheckInActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    // A -1 or any other non-zero code, or missing data, returns without calling
                    // loadData, so the start-up chain stops here.
                    if (-1 == httpHelperBean.errorCode) return;


                    if (httpHelperBean.jsonObjectDate == null || httpHelperBean.errorCode != 0) {
                        return;
                    }

                    String result = httpHelperBean.jsonObjectDate;
                    JSONObject jsonObject1 = new JSONObject(httpHelperBean.jsonObjectDate);
                    // getJSONArray throws when action_list is absent, which lands in the catch
                    // block; only an empty array sets address_is_null here.
                    if (jsonObject1.getJSONArray("action_list") == null || "[]".equals(jsonObject1.getString("action_list"))){//活动列表为空
                        address_is_null = true;
                    }else {
                        // Only the first action in the list is used. An entry with an empty
                        // address still supplies its coordinates but is treated as having no
                        // target.
                        LegworkPlaceEntity legworkPlaceEntity = new Gson().fromJson(result, LegworkPlaceEntity.class);
                        latitude = legworkPlaceEntity.action_list.get(0).action_child_type_intro.latitude;
                        longitude = legworkPlaceEntity.action_list.get(0).action_child_type_intro.longitude;
                        if (TextUtils.isEmpty(legworkPlaceEntity.action_list.get(0).action_child_type_intro.address)){//地址为空
                            address_is_null = true;
                        }
                    }

                    // With no target, the tip is hidden and the reason box is shown before any fix
                    // arrives.
                    if (address_is_null){//目标地址为空，则需要用户填写备注
                        mTxtTips.setVisibility(View.GONE);
                        et_input_reason.setVisibility(View.VISIBLE);
                    }

                    // Posted to mMainHandler, so loadData starts on the main thread after this
                    // callback returns.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //加载打卡地址
                            loadData();
                        }
                    });
                } catch (Exception e) {
                    mProgressWrapper.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    mTxtNoData.setText("您好，当前网络或者服务器繁忙，请您稍后再试");
                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgressWrapper.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                mTxtNoData.setText("您好，当前网络可能出现故障，请咨询客服，或者稍后再试。");
                mImgRight2.setVisibility(View.GONE);
                mImgRight1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 判断是否能进行外勤打卡
     */
    private void checkIsFieldClock() {
        // Asks the server whether field check-in is allowed now. Code 0 continues to loadAddress,
        // the codes below show a dialog or message, and any other code leaves the screen as it is.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Login_util.getInstance().getToken(LegWorkCheckInActivity.this));

        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CHECK_IS_SIGN;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(LegWorkCheckInActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                try {

                    int code = httpHelperBean.errorCode;

                    // data is extracted even for error codes because the leave and vacation
                    // dialogs read action_id from it.
                    if (code != -1 && stringResponseInfo.result != null && stringResponseInfo.result.contains("data")) {
                        httpHelperBean.jsonObjectDate = new JSONObject("" + stringResponseInfo.result).getString("data");
                    }

                    Log.i("wz", "------code=" + code);
                    // These three dialogs match the ones submit shows for the same codes, so a
                    // blocked user gets the same choices before and after trying.
                    if (1230019 == code) {// 还需要提交请假或者补卡申请
                        mCheckinTypeConfirmDialog = ClockConfirmDialog
                                .newInstance(R.layout.confirm_dialog_layout2,
                                        R.layout.dialog_ensure_layout2,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switch (v.getId()) {
                                                    case R.id.btn_confirm:
                                                        Intent intent = new Intent(
                                                                LegWorkCheckInActivity.this,
                                                                ClockApplyActivity.class);
                                                        intent.putExtra(
                                                                "action_type_id", 5);
                                                        startActivity(intent);
                                                        finish();
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                    case R.id.btn_cancel:
                                                        finish();
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                }

                                            }
                                        });
                        mCheckinTypeConfirmDialog.show(
                                getSupportFragmentManager(), "ensure_is_");
                    } else if (1230020 == code) {// 在休假中需要先取消休假
                        mCheckinTypeConfirmDialog = ClockConfirmDialog
                                .newInstance(R.layout.confirm_dialog_layout3,
                                        R.layout.dialog_ensure_layout3,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switch (v.getId()) {
                                                    case R.id.btn_confirm:
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(
                                                                    httpHelperBean.jsonObjectDate);
                                                            int action_id = jsonObject
                                                                    .getInt("action_id");
                                                            Intent intent = new Intent(
                                                                    LegWorkCheckInActivity.this,
                                                                    BukaDetailActivity.class);
                                                            intent.putExtra(
                                                                    "action_id",
                                                                    action_id);
                                                            intent.putExtra(
                                                                    "member_identity",
                                                                    1);
                                                            startActivity(intent);
                                                            finish();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                    case R.id.btn_cancel:
                                                        finish();
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                }

                                            }
                                        });
                        mCheckinTypeConfirmDialog.show(
                                getSupportFragmentManager(), "ensure_is_");
                    } else if (1230021 == code) {// 在请假中需要先取消请假
                        mCheckinTypeConfirmDialog = ClockConfirmDialog
                                .newInstance(R.layout.confirm_dialog_layout3,
                                        R.layout.dialog_ensure_layout4,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switch (v.getId()) {
                                                    case R.id.btn_confirm:
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(
                                                                    httpHelperBean.jsonObjectDate);
                                                            int action_id = jsonObject
                                                                    .getInt("action_id");
                                                            Intent intent = new Intent(
                                                                    LegWorkCheckInActivity.this,
                                                                    BukaDetailActivity.class);
                                                            intent.putExtra(
                                                                    "action_id",
                                                                    action_id);
                                                            intent.putExtra(
                                                                    "member_identity",
                                                                    1);
                                                            startActivity(intent);
                                                            finish();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                    case R.id.btn_cancel:
                                                        finish();
                                                        mCheckinTypeConfirmDialog
                                                                .dismiss();
                                                        break;
                                                }

                                            }
                                        });
                        mCheckinTypeConfirmDialog.show(
                                getSupportFragmentManager(), "ensure_is_");
                    }else if (1230028 == code){ // 客户端版本旧
                        // The no-data view replaces the screen and the chain stops, so location
                        // never starts.
                        mProgressWrapper.setVisibility(View.GONE);
                        nodata_wrapper.setVisibility(View.VISIBLE);
                        mTxtNoData.setText("该版本不支持外勤打卡功能");
                        mImgRight2.setVisibility(View.GONE);
                        mImgRight1.setVisibility(View.GONE);
                    }else if (code == 0) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //加载目标地址
                                loadAddress();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception, including a data value that is not a JSON object, shows the
                    // busy-server message.
                    e.printStackTrace();
                    mProgressWrapper.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    mTxtNoData.setText("您好，当前网络或者服务器繁忙，请您稍后再试");
                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                mProgressWrapper.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                mTxtNoData.setText("您好，当前网络可能出现故障，请咨询客服，或者稍后再试。");
                mImgRight2.setVisibility(View.GONE);
                mImgRight1.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        // Builds a span over the last four characters, from length() - 4 to length(). The span is
        // drawn in green, without underline, at 14sp, and a click on it shows a toast.
        SpannableString spannableString = new SpannableString("注: 如果您是外勤工作状态, 请选择外勤打卡");
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Toast.makeText(LegWorkCheckInActivity.this, "c", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff7ba749);
                ds.setUnderlineText(false);//去下划线
                ds.setTextSize(DisplayUtil.sp2px(LegWorkCheckInActivity.this, 14));
            }
        }, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void initVariable() {
        // The location client is shared through BaseApplication. This screen registers as its
        // listener here; loadData starts it, and onDestroy stops it and removes the listener.
        BaseApplication.getInstance().mLocationClient2.setLocationListener(this);
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    /**
     * The confirm icon returned by getOptionsMenu1 is this screen's submit button.
     */
    @Override
    protected void onOptionsMenu1Click() {

        // With isXinFlag set, a sync start check-in is refused when ask_cover_today_start is 1;
        // every other case goes to checkIn.
        if (HttpAddress.isXinFlag) {
            if (mAddress != null && mAddress.ask_cover_today_start == 1
                    && mCheckinType == 1
                    && mIsAsync) {
                Toast.makeText(this, "您今天已经打过上班卡，不能再打上班卡了", Toast.LENGTH_SHORT).show();
            } else {
                checkIn();
            }
        } else {
            checkIn();
        }

    }

    /**
     * mAddress is non-null inside because checkForm tested it first. The settings dialogs run only
     * with the sync switch on; otherwise mIsConver goes back to 1 and the request goes straight
     * out.
     */
    private void checkIn() {
        if (checkForm()) {
            // Example: sync on, type 2 and ask_cover_today_end 1 goes to checkSettings, while the
            // same case with sync off skips every dialog.
            if ((mCheckinType == 1 && mAddress.ask_cover_today_start == 1
                    && mIsAsync)
                    || (mCheckinType == 2 && mAddress.ask_cover_today_end == 1
                    && mIsAsync)
                    || (mAddress.ask_chose_yesterday_end == 1 && mIsAsync)) {
                checkSettings();
            } else {
                // Resetting to 1 here undoes a 0 left by an earlier cancelled cover question.
                mIsConver = 1;
                getAuthCode();
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast: location, loaded settings,
     * photo, then network. A photo is required only when photos are enabled and the fix is outside
     * the radius, so inside the radius no photo is needed even when enabled.
     */
    private boolean checkForm() {

        if (!IS_LOCATION_SUCCESS) {
            Toast.makeText(this, "亲，定位成功后才能打卡", Toast.LENGTH_SHORT).show();

        } else if (mAddress == null) {
            Toast.makeText(this, "亲，请等待加载完成", Toast.LENGTH_SHORT).show();

        } else if (mAddress.getOutwork_need_take_photo() == 1 && (mTmpFile == null || mTmpFile.length() == 0) && !is_effectivity_distance) {// 需要拍照但没有照片
            Toast.makeText(this, R.string.toast_check_prompt_9, Toast.LENGTH_SHORT).show();

        } else {
            // The network is checked last, so a missing connection is reported only when
            // everything else is ready.
            if (!Basic_Util.isNetworkConnected(this)) {
                Toast.makeText(this, "您好，当前网络可能出现故障，请咨询客服，或者稍后再试。", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据服务器时间判断是否迟到或早退，是则先让用户确认再提交
     */
    private void checkIsLate(String code, String serverTime) throws Exception {
        if (mAddress != null) {
            List<String> times = mAddress.work_time;
            String startTime = null;
            String endTime = null;
            String startTime1 = null;
            String endTime1 = null;
            // A list of two gives the start and end at indexes 0 and 1. A list of four uses only
            // the second pair, at indexes 2 and 3. Any other size leaves all four null, and submit
            // runs without a check.
            if (times != null && times.size() > 0) {
                int size = times.size();
                if (size == 2) {
                    startTime = times.get(0);
                    endTime = times.get(1);
                } else if (size == 4) {
                    startTime1 = times.get(2);
                    endTime1 = times.get(3);
                }
            }
            // Hour and minute come from server_time through DateUtils, so the device clock plays
            // no part.
            String hour = DateUtils.timestampToDate(serverTime, "HH");
            String min = DateUtils.timestampToDate(serverTime, "mm");
            LogUtils.erroLog("__hh:", hour);
            LogUtils.erroLog("___min:", min);
            LogUtils.erroLog("__ startTime:", "" + startTime);
            LogUtils.erroLog("___endTime:", "" + endTime);
            LogUtils.erroLog("__ startTime1:", "" + startTime1);
            LogUtils.erroLog("___endTime1:", "" + endTime1);
            if (mCheckinType == 1) {
                if (startTime1 != null && !TextUtils.isEmpty(startTime1)) {
                    // Work times are counts of seconds. For "30600", 30600 / 3600 = 8 and 30600 %
                    // 3600 / 60 = 30, which gives 08:30.
                    int startHour = Integer.parseInt(startTime1) / 3600;
                    int startMin = Integer.parseInt(startTime1) % 3600 / 60;
                    LogUtils.erroLog("__startHour:", "" + startHour);
                    LogUtils.erroLog("___startMin:", "" + startMin);
                    // Late means strictly after the start. At 08:35 against 08:30 the hours tie
                    // and 35 > 30, so the dialog shows; at exactly 08:30 it submits.
                    if (checkTime(Integer.parseInt(hour), startHour, Integer.parseInt(min), startMin)) {
                        showEnsureDialog("您本次打卡为【迟到】\n是否继续提交本次打卡？", code);
                    } else {
                        submit(code);
                    }
                } else if (startTime != null && !TextUtils.isEmpty(startTime)) {
                    int startHour = Integer.parseInt(startTime) / 3600;
                    int startMin = Integer.parseInt(startTime) % 3600 / 60;
                    LogUtils.erroLog("__startHour:", "" + startHour);
                    LogUtils.erroLog("___startMin:", "" + startMin);
                    if (checkTime(Integer.parseInt(hour), startHour, Integer.parseInt(min), startMin)) {
                        showEnsureDialog("您本次打卡为【迟到】\n是否继续提交本次打卡？", code);
                    } else {
                        submit(code);
                    }
                } else {
                    submit(code);
                }
            } else if (mCheckinType == 2) {
                if (endTime1 != null && !TextUtils.isEmpty(endTime1)) {
                    int endHour = Integer.parseInt(endTime1) / 3600;
                    int endMin = Integer.parseInt(endTime1) % 3600 / 60;
                    LogUtils.erroLog("__startHour:", "" + endHour);
                    LogUtils.erroLog("___startMin:", "" + endMin);
                    // For leaving, the arguments are swapped to ask whether the end time is after
                    // the server time. End 18:00 against 17:59 gives 18 > 17, so the early-leave
                    // dialog shows.
                    if (checkTime(endHour, Integer.parseInt(hour), endMin, Integer.parseInt(min))) {
                        showEnsureDialog("您本次打卡为【早退】\n是否继续提交本次打卡？", code);
                    } else {
                        submit(code);
                    }
                } else if (endTime != null && !TextUtils.isEmpty(endTime)) {
                    int endHour = Integer.parseInt(endTime) / 3600;
                    int endMin = Integer.parseInt(endTime) % 3600 / 60;
                    LogUtils.erroLog("__startHour:", "" + endHour);
                    LogUtils.erroLog("___startMin:", "" + endMin);
                    if (checkTime(endHour, Integer.parseInt(hour), endMin, Integer.parseInt(min))) {
                        showEnsureDialog("您本次打卡为【早退】\n是否继续提交本次打卡？", code);
                    } else {
                        submit(code);
                    }
                } else {
                    submit(code);
                }
            }
        }
    }

    /**
     * 时:分 time1:tiem3 是否晚于 time2:time4
     */
    private boolean checkTime(int time1, int time2, int tiem3, int time4) {
        // Returns true only when time1:tiem3 is strictly later than time2:time4. checkTime(10, 9,
        // 0, 30) is true because 10 > 9, while checkTime(9, 9, 30, 30) is false because equal
        // minutes do not count.
        boolean isMore = false;
        if (time1 > time2) {
            isMore = true;
        } else if (time1 == time2 && tiem3 > time4) {
            isMore = true;
        }
        return isMore;
    }

    /**
     * Shows the late or early message and submits only on confirm. After any button it hides the
     * progress dialog, dismisses itself and clears confirmDialog.
     */
    private void showEnsureDialog(final String str, final String code) {
        confirmDialog = ApproveConfirmDialog.newInstance(R.layout.common_confirm_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        try {
                            submit(code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                ProgressDialogUtils.hideProgress();
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        }, new ApproveConfirmDialog.OnCreateViewListener() {
            @Override
            public void onCreateViewFinish(View contentView) {
                // The text is set in onCreateViewFinish because the dialog's content view exists
                // only once the dialog has created it.
                TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                txtContent.setText(str);
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "edit");
    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getContentView() {
        return R.layout.legwork_checkin_layout;
    }


    /**
     * Created on the thread that constructs the activity, the main thread, so the requests posted
     * to it start there.
     */
    Handler mMainHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client outlives this screen, so it is stopped if running and this listener
        // is removed; any exception is only printed.
        try {
            if (BaseApplication.getInstance().mLocationClient2 != null
                    && BaseApplication.getInstance().mLocationClient2.isStarted()) {
                BaseApplication.getInstance().mLocationClient2.stopLocation();// 停止定位
            }
            BaseApplication.getInstance().mLocationClient2.unRegisterLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after super.onBackPressed has finished the activity.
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
        mTxtTitle.setText("外勤打卡");
    }

    /**
     * Holds the last coloured address text built by either distance path.
     */
    Spanned html;

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Updates that arrive before loadData has finished are ignored, so the radius, photo
        // setting and target are known before any distance is judged.
        if (isLoadCompleteB)
            mProgressWrapper.setVisibility(View.GONE);

        if (amapLocation != null && isLoadCompleteB) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {

                IS_LOCATION_SUCCESS = true;


                //获取定位类型
                int locationType = amapLocation.getLocationType();
                double accuracy = amapLocation.getAccuracy();//获取精度信息
                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                String date2 = df.format(date);

                String address = amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
                String country = amapLocation.getCountry();	//国家信息
                String province = amapLocation.getProvince();//省信息
                String city = amapLocation.getCity();//城市信息
                String district = amapLocation.getDistrict();//城区信息
                String road = amapLocation.getRoad();//街道信息
                String cityCode = amapLocation.getCityCode();//城市编码
                String adCode = amapLocation.getAdCode();//地区编码

                // Each good fix replaces the coordinates and address, so submit sends the latest
                // fix.
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                mAddressValue = amapLocation.getAddress();

                mAddressValue = amapLocation.getAddress();

                mProgressWrapper.setVisibility(View.GONE);

                // When the fix carries no address, the address comes from a reverse-geocode search
                // with a 200 m radius. That search is answered in onRegeocodeSearched, which also
                // measures the distance.
                if (TextUtils.isEmpty(mAddressValue)) {
                    //创建地理编码类
                    geocodeSearch = new GeocodeSearch(this);
                    geocodeSearch.setOnGeocodeSearchListener(this);
                    LatLonPoint latLonPoint = new LatLonPoint(mLatitude, mLongitude);
                    RegeocodeQuery  mQuery = new RegeocodeQuery (
                            latLonPoint, 200, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(mQuery);
                } else {
                    DPoint dPoint = new DPoint();// 目标地点坐标
                    dPoint.setLatitude(latitude);// 目标纬度
                    dPoint.setLongitude(longitude);// 目标经度
                    // The target is converted to AMap coordinates so that both points share one
                    // system before calculateLineDistance returns metres.
                    dPoint = PointConvertUtil.convertToAmap(dPoint, this);// 再将百度坐标转换成高德
                    LatLng startLatlng = new LatLng(mLatitude, mLongitude);
                    LatLng endLatlng = new LatLng(dPoint.getLatitude(), dPoint.getLongitude());
                    // Example with a 500 m radius: 320.4 m shows the address with the green
                    // in-range label, and 820.7 m shows it with the red label reading 820 m,
                    // because the int cast drops the fraction.
                    distance = AMapUtils.calculateLineDistance(startLatlng, endLatlng);

                    // Inside the radius, the reason box and photo block are hidden. Outside it,
                    // the reason box, the distance and, when photos are enabled, the photo block
                    // are shown. With no target, only the address
                    // is shown and is_effectivity_distance keeps its current value.
                    if (distance <= outwork_checkin_distance && !address_is_null){//距离目标地点的距离在有效范围内
                        et_input_reason.setVisibility(View.GONE);//隐藏备注
                        mPhotoWrapper.setVisibility(View.GONE);//隐藏拍照
                        html = Html.fromHtml(mAddressValue + "<font color = '#7aa843'>[有效打卡范围]");
                        mTxtAddress.setText(html);
                        mTxtTips.setVisibility(View.GONE);
                        is_effectivity_distance = true;
                    }else if (distance > outwork_checkin_distance && !address_is_null){//距离目标地点的距离不在有效范围内
                        is_effectivity_distance = false;
                        et_input_reason.setVisibility(View.VISIBLE);//显示备注
                        // The photo block is shown again only when photos are enabled, undoing the
                        // hide from the in-range branch.
                        if (mAddress != null && mAddress.outwork_need_take_photo != 0) {
                            mPhotoWrapper.setVisibility(View.VISIBLE);//显示拍照
                        }
                        html = Html.fromHtml(mAddressValue + "<font color = '#D0021B'>[距离外勤目标地点：" + (int)distance +"米" +"]");
                        mTxtAddress.setText(html);
                    }else {//目标地址为空
                        // With no target, the plain address is shown and the reason box set up by
                        // loadAddress stays visible.
                        mTxtAddress.setText(mAddressValue);
                    }

                }


            } else if (amapLocation != null && amapLocation.getErrorCode() == 12) {
                // 定位缺少权限
                if (isFrist) {
                    // Shown only for the first such fix. Confirm opens the system settings screen
                    // and cancel closes this screen.
                    mCheckinTypeConfirmDialog = ClockConfirmDialog
                            .newInstance(
                                    R.layout.clock_confirm_cover_dialog_step2_layout3,
                                    R.layout.dialog_checkin_start_conver_2,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCheckinTypeConfirmDialog
                                                    .dismiss();
                                            switch (v.getId()) {
                                                case R.id.btn_confirm:
                                                    Intent intent = new Intent(
                                                            "android.settings.SETTINGS");
                                                    startActivity(intent);
                                                    mCheckinTypeConfirmDialog
                                                            .dismiss();
                                                    break;
                                                case R.id.btn_cancel:
                                                    finish();
                                                    break;
                                            }

                                        }
                                    });
                    mCheckinTypeConfirmDialog.show(
                            getSupportFragmentManager(), "conver_start");

                    isFrist = false;
                }
            } else {
                // Any other location error shows the location dialog once, and IS_LOCATION_SUCCESS
                // keeps its previous value.
                if (isFrist) {
                    mConfirmDialog = ConfirmDialog.newInstance(
                            R.layout.dialog_location_show_all, new View.OnClickListener() {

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

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {//地址
        // Answers the search started in onLocationChanged; a null result leaves the previous
        // address text in place.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        //解析result获取地址描述信息
        mAddressValue = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        // Without a target only the address is shown, and is_effectivity_distance keeps its value.
        if (address_is_null) {//目标地址为空
            mTxtAddress.setText(mAddressValue);
            return;
        }

        DPoint sourceLatLng = new DPoint(latitude, longitude);

        CoordinateConverter converter = new CoordinateConverter(this);
        // 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.BAIDU);
        DPoint desLatLng = null;
        try {
            // sourceLatLng待转换坐标点 DPoint类型
            converter.coord(sourceLatLng);
            // 执行转换操作
            desLatLng = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (desLatLng == null) {
            mTxtAddress.setText(mAddressValue);
            return;
        }
        // The distance comes from AMapUtil.computeDistanceAndBearing, and the radius test that
        // follows picks the label and sets is_effectivity_distance.
        distance = AMapUtil.computeDistanceAndBearing(mLatitude,
                mLongitude, desLatLng.getLatitude(), desLatLng.getLongitude());

        if (distance <= outwork_checkin_distance) {
            et_input_reason.setVisibility(View.GONE);//隐藏备注
            mPhotoWrapper.setVisibility(View.GONE);//隐藏拍照
            html = Html.fromHtml(mAddressValue + "<font color = '#7aa843'>[有效打卡范围]");
            mTxtAddress.setText(html);
            is_effectivity_distance = true;

        } else {
            is_effectivity_distance = false;
            et_input_reason.setVisibility(View.VISIBLE);//显示备注
            mPhotoWrapper.setVisibility(View.VISIBLE);//显示拍照
            html = Html.fromHtml(mAddressValue + "<font color = '#D0021B'>[距离外勤目标地点：" + (int) distance + "米" + "]");
            mTxtAddress.setText(html);
        }

    }

    /**
     * Only reverse-geocode searches are started in this class, so this callback has nothing to
     * handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void showDioalog() {

        // Shown after a failed check-in request, at most once per screen, because isFrist is
        // shared with the location dialogs.
        if (isFrist) {
            mConfirmDialog = ConfirmDialog.newInstance(
                    R.layout.dialog_location_show_network, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_cancel:
                                    mConfirmDialog.dismiss();
                                    break;
                            }
                        }
                    }, null, true,false);
            mConfirmDialog.show(getSupportFragmentManager(), "edit_group_name");
            isFrist = false;
        }
    }


    /**
     * Fetches the day's attendance record without parameters. When a record comes back it is
     * stored and the flags are set through leavePatchGoPop; failures are only printed.
     */
    private void loadSelectDayData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.KAOQIN_WORK_RECORD_DAY;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(LegWorkCheckInActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                if (stringResponseInfo.result == null) {
                    return;
                }
                try {
                    if (-1 == httpHelperBean.errorCode) return;
                    if (httpHelperBean.errorCode != 0) return;

                    // record is read from data; a missing key throws and is only printed.
                    String data = new JSONObject(httpHelperBean.jsonObjectDate)
                            .getString("record");
                    if (data == null || "".equals(data)) {
                        return;
                    }
                    mSelectedClockRecord = ClockRecord.json2Obj(data);
                    leavePatchGoPop();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 判断当天或者第二天上班是否为请假或者补卡
     */

    private void leavePatchGoPop() {

        // Sets the start flag when the start's unusual type is 3 or 5 and its action is active,
        // and sets the end flag the same way for the end. The flags are only ever set here, never
        // cleared.
        if (mSelectedClockRecord != null) {
            if ((mSelectedClockRecord.unusual_type_id_start == 3
                    || mSelectedClockRecord.unusual_type_id_start == 5)
                    && mSelectedClockRecord.action_start_active == 1) {
                leavePatchGoPopMFlag = true;
            }
            if ((mSelectedClockRecord.unusual_type_id_end == 3
                    || mSelectedClockRecord.unusual_type_id_end == 5)
                    && mSelectedClockRecord.action_end_active == 1) {
                leavePatchGoPopPFlag = true;
            }
        }
    }


}
