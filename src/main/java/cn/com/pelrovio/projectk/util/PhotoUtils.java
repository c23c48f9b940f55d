/*
 * Helps the contact-scan flow. It launches the camera to write a photo into a given file, and it
 * uploads a business-card image with the login token to the scan endpoint. An upload dialog shows
 * progress during the request, and a successful parse opens ScanCreateContactsActivity with the
 * returned entity. Every call works on the static context last passed to getInstance;
 * showCameraAction casts that context to Activity, so it must have come from an Activity.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.contacts.ContactsScanEntity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsScanJson;
import cn.com.pelrovio.projectk.act.crm.contacts.ScanCreateContactsActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.UploadDialog;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class PhotoUtils {
    /**
     * Static and replaced on every getInstance call, so all methods act on the most recently
     * supplied context.
     */
    static Context mContext;                                                                     // 上下文
    /**
     * Request code the calling Activity should match in onActivityResult to pick up the photo.
     */
    public static final int REQUEST_CAMERA = 10001;                                              //拍照请求code
    public static PhotoUtils photoUtils;

    /**
     * The instance is created once, but the context is swapped on each call.
     */
    public static PhotoUtils getInstance(Context context) {
        if (photoUtils == null) {
            photoUtils = new PhotoUtils();
        }
        mContext = context;
        return photoUtils;
    }

    /**
     * 调用相机拍照
     *
     * @param mTmpFile 缓存文件
     */
    public void showCameraAction(File mTmpFile) {
        // check if system have camera
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only if some installed app can handle image capture; otherwise it shows a
        // no-camera toast.
        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // With EXTRA_OUTPUT, the camera app writes the full-size image to this file instead of
            // returning a thumbnail.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            ((Activity) mContext).startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(mContext, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the dialog of the most recent upload only.
     */
    private UploadDialog dialog;

    /**
     * 上传名片图片并解析
     *
     * @param url 图片文件路径
     */
    public void uploadAdjunct(String url) {
        // The callbacks below read a local copy of this field, so each acts on the dialog its own
        // call created.
        dialog = new UploadDialog(mContext);
        final UploadDialog uploadDialog = dialog;
        dialog.setCanceledOnTouchOutside(true);
        // Back on key-down dismisses the dialog; returning false still lets default key handling
        // run.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }

                return false;
            }
        });

        // Request parameters are the login token and the image file to upload.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", Login_util.getInstance().getToken(mContext));

        File file = new File(url);
        map.put("upfile", file);
        HttpHelperBean<HashMap<String, Object>> httpHelperBean = new HttpHelperBean<HashMap<String, Object>>();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CONTACT_SCANE;
        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is closed before parsing, so it goes away even if the
                            // parsing below throws.
                            uploadDialog.cancel();
                            String result = responseInfo.result;
                            JSONObject j = new JSONObject(result);
                            // A response without "data" throws JSONException, which is caught
                            // below and shown as a server-error toast.
                            String str = j.getString("data");
                            // A data value of "[]" means nothing was recognised and ends in the
                            // failure toast.
                            if (!"[]".equals(str)) {
                                ContactsScanJson contactsScanJson = new Gson().fromJson(result, ContactsScanJson.class);
                                String code = contactsScanJson.code;
                                // Code "0" means the card was parsed; any other code is passed to
                                // ShowServiceMessage to display.
                                if ("0".equals(code)) {//解析成功
                                    ContactsScanEntity scanEntity = contactsScanJson.data;
                                    if (scanEntity != null) {
                                        Intent intent = new Intent(mContext, ScanCreateContactsActivity.class);
                                        intent.putExtra("scanEntity", scanEntity);
                                        mContext.startActivity(intent);
                                    } else {
                                        Toast.makeText(mContext, "名片解析失败，请重试!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    ShowServiceMessage.Show(mContext, code);
                                }
                            } else {
                                Toast.makeText(mContext, "名片解析失败，请重试!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The views found here are kept in fields.
                        uploadDialog.show();
                        View view = uploadDialog.getCustomView();
                        file_uoload_loading_iv = (ImageView) view
                                .findViewById(R.id.file_uoload_loading_iv);
                        tv_loading = (TextView) view.findViewById(R.id.tv_loading);
                        tv_loading.setText("名片解析中，请稍候。。。");
                        file_uoload_loading_iv
                                .setImageResource(R.drawable.progressround);

                        animationDrawable = (AnimationDrawable) file_uoload_loading_iv
                                .getDrawable();

                        animationDrawable.start();

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        View view = uploadDialog.getCustomView();
                        TextView file_uoload_complete_percent_tv = (TextView) view
                                .findViewById(R.id.file_uoload_complete_percent_tv);
                        TextView file_uoload_complete_size_tv = (TextView) view
                                .findViewById(R.id.file_uoload_complete_size_tv);

                        // While bytes remain, the percent is current/total × 100 with no decimals;
                        // for example, 250 of 1000 shows "已完成25%". When current reaches total, the
                        // animation stops instead.
                        if (total > current) {
                            NumberFormat formatter = new DecimalFormat("0");
                            Double x = new Double((double) current / total) * 100;
                            String xx = formatter.format(x);
                            file_uoload_complete_percent_tv.setText("已完成"
                                    + xx + "%");
                            file_uoload_complete_size_tv
                                    .setText(DailogUtils.getFileSize(current)
                                            + "/"
                                            + DailogUtils.getFileSize(total));
                        } else {
                            // Re-reads the drawable from the dialog view rather than relying on
                            // the field set in onStart.
                            animationDrawable = (AnimationDrawable) ((ImageView) view
                                    .findViewById(R.id.file_uoload_loading_iv)).getDrawable();
                            animationDrawable.stop();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On any network failure, the dialog is closed and a generic
                        // request-failed toast is shown.
                        uploadDialog.cancel();
                        Toast.makeText(mContext, mContext.getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shared across uploads and overwritten by each request's onStart.
     */
    AnimationDrawable animationDrawable;
    ImageView file_uoload_loading_iv;
    TextView tv_loading;
}
