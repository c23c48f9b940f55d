/*
 * Declares one request call that takes parameters, a URL and an int type, and returns nothing.
 */
package cn.com.pelrovio.projectk.act.work_flow.Base.Model;

import java.util.HashMap;

public interface BaseWorkFlowDetailModel {
    void sendHttpRequest(HashMap<String, Object> hashMap, String dataUrl, int httpRequestType);

}
