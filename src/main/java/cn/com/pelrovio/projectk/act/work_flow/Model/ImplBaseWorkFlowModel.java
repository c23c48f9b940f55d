/*
 * Posts workflow requests through HttpHelpers and reports each outcome to the one OnDataLListener
 * given at construction. A caller-chosen integer type is passed back on success, so one listener
 * can tell responses apart. Failures do not carry that type; they report only a message and a
 * status.
 */
package cn.com.pelrovio.projectk.act.work_flow.Model;

import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.work_flow.Base.Model.BaseWorkFlowDetailModel;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class ImplBaseWorkFlowModel implements BaseWorkFlowDetailModel {
    /**
     * Receives the callbacks for every request this instance sends; it is not replaced after
     * construction.
     */
    private OnDataLListener onDataLListener;

    public ImplBaseWorkFlowModel(OnDataLListener onDataLListener){
        this.onDataLListener = onDataLListener;
    }

    public interface OnDataLListener<T> {
        void onSuccess(int type, String response);

        void onSuccess(String source, TextView editText);

        void onFailed(String message, int status);
    }
    /**
     * The result comes back only through the callback below. The type is captured there so the
     * listener can match each response to its request.
     */
    @Override
    public void sendHttpRequest(HashMap<String, Object> params, String url, final int type) {
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = url;
        HttpHelpers.xutilsPostRequest(BaseApplication.getInstance().getApplicationContext(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // A null body counts as a failure and is reported with the real HTTP status code.
                if (result != null) {
                    onDataLListener.onSuccess(type, result);
                } else {
                    onDataLListener.onFailed(responseInfo.toString(), responseInfo.statusCode);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport errors always report status 408, whatever the cause, with the
                // exception message as the text.
                onDataLListener.onFailed(e.getMessage(), 408);
            }
        });
    }

}
