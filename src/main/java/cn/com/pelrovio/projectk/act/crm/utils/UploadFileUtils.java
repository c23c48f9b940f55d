/*
 * Runs a sequential upload chain: uploadPhoto posts the file at bean.index, and its success
 * callback advances the index and calls uploadPhoto again until the index passes the list's end.
 * The progress dialog stays up across steps, and finish() hides it and sends the broadcast on
 * every way out. One instance is shared and holds the context from the latest getInstance call,
 * which each step reads.
 */
package cn.com.pelrovio.projectk.act.crm.utils;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Uploads the attachment files of a CRM record one after another: each file of bean.list, from
 * bean.index on, is posted to bean.url under bean.file_name with the record's id under
 * bean.id_name. When the last one is done, or one fails, bean.action is broadcast so the
 * attachment list reloads.
 */
public class UploadFileUtils {
    public static final String ACTION_BROAD = "projectk.act.crm.upload_file";
    private static UploadFileUtils instance;
    private Context mContext;

    private UploadFileUtils() {
    }

    /** The shared instance, now working for the given context. */
    public static synchronized UploadFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UploadFileUtils();
        }
        // Each call replaces the context, even one an upload chain is still using.
        instance.mContext = context;
        return instance;
    }

    public void uploadPhoto(final UploadBean bean) {
        final Context context = mContext;
        // Base case: with a null list or every file sent, e.g. index 3 of three files, the chain
        // ends with the success toast; an empty list reports success at once.
        if (bean.list == null || bean.index >= bean.list.size()) {
            finish(context, bean);
            ToastUtils.showShort(context, R.string.toast_upload_success);
            return;
        }
        ProgressDialogUtils.showProgress(context.getString(R.string.uploading), context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(bean.id_name, bean.id);
        params.put(bean.file_name, new File(bean.list.get(bean.index)));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = bean.url;
        HttpHelpers.xutilsPostRequest(context, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    int code = new JSONObject(responseInfo.result).getInt("code");
                    // A nonzero code stops the chain: later files are not sent, and the code goes
                    // to ShowServiceMessage.
                    if (code != 0) {
                        ShowServiceMessage.Show(context, "" + code);
                        finish(context, bean);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(context, R.string.upload_failure);
                    finish(context, bean);
                    return;
                }
                // The bean is changed in place, so after a failure its index still points at the
                // file that failed.
                bean.index++;
                // Restores the context this step began with, so a getInstance call made meanwhile
                // does not switch the rest of the chain.
                mContext = context;
                uploadPhoto(bean);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort(context, R.string.upload_failure);
                finish(context, bean);
            }
        });
    }

    private static void finish(Context context, UploadBean bean) {
        ProgressDialogUtils.hideProgress();
        BroadcastUtils.sendBrodcast(context, new Intent(bean.action));
    }
}
