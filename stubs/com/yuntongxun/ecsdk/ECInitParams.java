// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECInitParams: the sign-in parameters that
// ECDevice.login checks.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ECInitParams {

    public enum LoginMode {
        FORCE_LOGIN
    }

    public enum LoginAuthType {
        NORMAL_AUTH
    }

    private final Map<String, Object> params = new HashMap<String, Object>();

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public Map<String, Object> getInitParams() {
        return params;
    }

    public void reset() {
        params.clear();
    }

    public void setUserid(String userid) {
        params.put("userid", userid);
    }

    public void setAppKey(String appKey) {
        params.put("appkey", appKey);
    }

    public void setToken(String token) {
        params.put("token", token);
    }

    public void setAuthType(LoginAuthType authType) {
        params.put("authType", authType);
    }

    public void setMode(LoginMode mode) {
        params.put("mode", mode);
    }

    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
        params.put("connectListener", listener);
    }

    public void setOnChatReceiveListener(OnChatReceiveListener listener) {
        params.put("chatReceiveListener", listener);
    }

    /** True when user id, app key, token and auth type are all given. */
    public boolean validate() {
        return !TextUtils.isEmpty(getUserid()) && !TextUtils.isEmpty((String) params.get("appkey"))
                && !TextUtils.isEmpty((String) params.get("token")) && params.get("authType") != null;
    }

    String getUserid() {
        return (String) params.get("userid");
    }

    ECDevice.OnECDeviceConnectListener getConnectListener() {
        return (ECDevice.OnECDeviceConnectListener) params.get("connectListener");
    }
}
