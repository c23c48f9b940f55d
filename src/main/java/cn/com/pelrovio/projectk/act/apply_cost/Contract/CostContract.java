/*
 * Pairs the cost view with its presenter. The view receives either a response string tagged with
 * its CostType or a failure message with an error number. The presenter's sendHttpRequest takes
 * the request parameters, URL, CostType and a tag.
 */
package cn.com.pelrovio.projectk.act.apply_cost.Contract;

import cn.com.pelrovio.projectk.act.apply_cost.Presenter.Base.ICostPresenter;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Base.CostType;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Base.ICostView;

import java.util.HashMap;

public class CostContract {

    /**
     * 视图层
     */
    public interface CostView extends ICostView {
        void onSuccess(String result, CostType type);

        void onFailed(String t, int errorNo);
    }

    /**
     * 基本的逻辑层
     *
     * @param <T> 泛型
     */
    public interface BaseCostPresenter<T> extends ICostPresenter<T> {
        void sendHttpRequest(HashMap<String, Object> params, String url, CostType type, String tag);

    }
}
