/*
 * Sits between a workflow view and ImplBaseWorkFlowModel. The view calls sendHttpRequest and the
 * model posts the request. The model's callbacks return here, where the loading indicator is
 * toggled and the results are forwarded to the view. The view is held twice: as a strong field
 * used by every callback, and as a weak reference returned by getView. detachView clears both, and
 * after that every model callback is dropped at its null check.
 */
package cn.com.pelrovio.projectk.act.work_flow.Presenter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.work_flow.Base.Presenter.IWorkFlowDetailPresenter;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlow_HttpRequestType;
import cn.com.pelrovio.projectk.act.work_flow.Model.ImplBaseWorkFlowModel;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImplWorkFlowPresenter implements WorkFlowContract.IWorkFlowPresenter<WorkFlowContract.IWorkFlowView<IWorkFlowDetailPresenter>>,
        ImplBaseWorkFlowModel.OnDataLListener {
    /**
     * Strong view reference used by all callbacks. It is null after detachView, which the null
     * checks depend on.
     */
    private WorkFlowContract.IWorkFlowView iView;
    private ImplBaseWorkFlowModel model;
    private Reference<WorkFlowContract.IWorkFlowView> mReference;

    @Override
    public void sendHttpRequest(HashMap<String, Object> params, String url, int type, String message) {
        // The loading indicator is shown only when a message is given, but the success and failure
        // callbacks hide it either way.
        if (!TextUtils.isEmpty(message))
            iView.showLoading(message);
        model.sendHttpRequest(params, url, type);
    }

    @Override
    public void init() {
        iView.init();
    }

    /**
     * The model gets this presenter as its listener, so every response it produces lands in the
     * onSuccess and onFailed methods below.
     */
    public ImplWorkFlowPresenter(WorkFlowContract.IWorkFlowView view) {
        model = new ImplBaseWorkFlowModel(this);
        attachView(view);
        iView = view;
    }

    @Override
    public void onSuccess(int type, String json) {
        if (iView == null) {
            return;
        }
        // CODE_WORKFLOW_UPLOAD_FILE leaves the loading indicator showing. Every other success hides it before the
        // view is told.
        if (type != WorkFlow_HttpRequestType.CODE_WORKFLOW_UPLOAD_FILE)
            iView.hideLoading();
        iView.onSuccess(type, json);
    }

    @Override
    public void onSuccess(String source, TextView editText) {
        if (iView == null) {
            return;
        }
        iView.onSuccess(source, editText);
    }

    @Override
    public void onFailed(String message, int status) {
        if (iView == null) {
            return;
        }
        // Failures always hide the loading indicator, including uploads, whose success leaves it
        // showing.
        iView.hideLoading();
        iView.onFailed(message, status);
    }

    @Override
    public void attachView(WorkFlowContract.IWorkFlowView mIview) {
        // Only the first view passed in is kept; later calls change nothing until detachView
        // resets the reference.
        if (mReference == null){
            mReference = new WeakReference<WorkFlowContract.IWorkFlowView>(mIview);
        }
    }

    @Override
    public void detachView(WorkFlowContract.IWorkFlowView mIview) {
        if (mReference != null){
            mReference.clear();
            mReference = null;
        }
        iView = null;
        Log.d("View","已经释放...");
    }

    @Override
    public WorkFlowContract.IWorkFlowView getView() {
        return mReference.get();
    }
}
