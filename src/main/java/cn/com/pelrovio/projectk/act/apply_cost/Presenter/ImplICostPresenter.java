/*
 * Connects a cost view to an ImplICostModel. The view asks for a request through sendHttpRequest,
 * and the presenter shows optional loading text and forwards the call to the model. The model
 * reports back through onSuccess or onError, which hide the loading indicator and pass the result
 * to the view. The view is held directly and through a weak reference, and detachView clears both
 * so that results arriving later are dropped.
 */
package cn.com.pelrovio.projectk.act.apply_cost.Presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.Contract.CostContract;
import cn.com.pelrovio.projectk.act.apply_cost.Model.ImplICostModel;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Base.CostType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImplICostPresenter implements CostContract.BaseCostPresenter<CostContract.CostView>,ImplICostModel.OnGetDataListener {

    private Reference<CostContract.CostView> mReference; //持有view的弱引用

    private ImplICostModel mModel;

    public ImplICostPresenter(Context activity, CostContract.CostView costView){

        mCostView = costView;

        // When the caller passes an Activity, the model gets the application's context instead, so
        // the model holds no reference to that Activity.
        mModel = new ImplICostModel(this,activity instanceof Activity ? BaseApplication.getInstance().getApplicationContext() : activity);

        attchView(costView);
    }

    @Override
    public void attchView(CostContract.CostView mView) {
        // Only the first view is kept: a later call while a reference already exists does nothing.
        if (mReference == null) {
            mReference = new WeakReference<CostContract.CostView>(mView);
        }
    }

    @Override
    public void detachView(CostContract.CostView mView) {
        if (mReference != null) {
            mReference.clear();
        }
        mCostView = null;
    }

    private CostContract.CostView mCostView;

    @Override
    public void init() {
        mCostView.init();
    }

    @Override
    public void sendHttpRequest(HashMap<String, Object> params, String url, CostType type, String msg) {

        // An empty or null msg sends the request without showing a loading indicator.
        if(!TextUtils.isEmpty(msg)) {
            mCostView.showLoading(msg);
        }

        mModel.handleHttpRequest(params,type,url);
    }


    @Override
    public void onSuccess(String result,CostType type) {
        // The view is null after detachView, so results that arrive after the view is gone are
        // ignored.
        if (mCostView == null) {
            return;
        }
        mCostView.hideLoading();
        mCostView.onSuccess(result,type);
    }

    @Override
    public void onError(int code, String result) {
        if (mCostView == null) {
            return;
        }
        mCostView.hideLoading();
        mCostView.onFailed(result,code);
    }
}
