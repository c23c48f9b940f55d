/*
 * Sends cost requests as xUtils POSTs through HttpHelpers and reports each outcome to the
 * OnGetDataListener supplied at construction.
 */
package cn.com.pelrovio.projectk.act.apply_cost.Model;

import android.content.Context;

import cn.com.pelrovio.projectk.act.apply_cost.Model.Base.ICostModel;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Base.CostType;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class ImplICostModel implements ICostModel {

    private ImplICostModel.OnGetDataListener mDataListener;
    private Context mContext;

    public ImplICostModel(ImplICostModel.OnGetDataListener mOnGetDataListener, Context mContext) {
        this.mContext = mContext;
        this.mDataListener = mOnGetDataListener;
    }


    @Override
    public void handleHttpRequest(HashMap<String, Object> params, final CostType type, String url) {
        HttpHelperBean<HashMap<String, Object>> mHttpHelperBean = new HttpHelperBean<>();
        mHttpHelperBean.params = params;
        mHttpHelperBean.url = url;
        HttpHelpers.xutilsPostRequest(mContext, mHttpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // A null body reaches neither listener method, so the caller gets no callback at
                // all for that request.
                if (result != null)
                    mDataListener.onSuccess(result, type);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                  // Every transport failure is reported with the same fixed error number and the
                  // exception's message; the callback's second argument is not forwarded.
                  mDataListener.onError(408, e.getMessage());
            }
        });
    }


    public interface OnGetDataListener {
        void onSuccess(String result, CostType type);

        void onError(int errorno, String description);
    }
}
