/*
 * Groups the view and presenter interfaces for workflow screens. The outer class holds no state,
 * and its nested interfaces are implicitly static.
 */
package cn.com.pelrovio.projectk.act.work_flow.Base;

import android.widget.TextView;

import cn.com.pelrovio.projectk.act.work_flow.Base.Presenter.IWorkFlowDetailPresenter;
import cn.com.pelrovio.projectk.act.work_flow.Base.View.BaseWorkFlowView;

import java.util.HashMap;

public class WorkFlowContract {


    public interface IWorkFlowView<T> extends BaseWorkFlowView<T> {
        public void onSuccess(String result, TextView textView);

        public void onSuccess(int httpRequestType, String message);

        /**
         * Takes the message before the request type, the reverse of the order in onSuccess(int,
         * String).
         */
        public void onFailed(String msg, int httpRequestType);

    }

    public interface IWorkFlowPresenter<T extends BaseWorkFlowView> extends IWorkFlowDetailPresenter {
        void attachView(T view);

        void detachView(T view);

        /**
         * Adds a key argument compared with BaseWorkFlowDetailModel.sendHttpRequest.
         */
        void sendHttpRequest(HashMap<String, Object> hashMap, String dataUrl, int httpRequestType,String key);

        T getView();
    }

}
