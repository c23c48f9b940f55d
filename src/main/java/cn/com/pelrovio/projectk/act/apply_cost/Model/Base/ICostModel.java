/*
 * Model contract that runs an HTTP request to a url with a params map, tagged with a cost type.
 */
package cn.com.pelrovio.projectk.act.apply_cost.Model.Base;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Base.CostType;

import java.util.HashMap;

public interface ICostModel {

    void handleHttpRequest(HashMap<String, Object> params, CostType type, String url);

}
