package cn.com.pelrovio.projectk.act.callstation;

import android.content.Context;
import android.text.TextUtils;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PreferencesUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The company's call-station setting for the signed-in member: whether the member works outside
 * (and so reports locations), is a manager, and on which days and hours. It is kept in memory and
 * in the preferences, and fetched from the server again the first time it is asked for in a run.
 */
public class CallConfigUtil {

    private static final String KEY_CALL_CONFIG = "call_config";

    /** The last setting read; null until one was saved or fetched. */
    public static CallConfig callConfig;

    private static boolean requested;

    /** The setting known now (possibly null); a fresh copy replaces it when the server answers. */
    public static CallConfig getCallConfig(Context context) {
        if (callConfig == null) {
            callConfig = parse(PreferencesUtils.getString(context, KEY_CALL_CONFIG));
        }
        if (!requested) {
            requested = true;
            requestCallConfig(context.getApplicationContext());
        }
        return callConfig;
    }

    private static void requestCallConfig(final Context context) {
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = new HashMap<String, Object>();
        httpHelperBean.url = HttpAddress.CALL_CONFIG;
        HttpHelpers.xutilsPostRequest(context, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if (json.getInt("code") == 0) {
                        String data = json.getString("data");
                        CallConfig config = parse(data);
                        if (config != null) {
                            callConfig = config;
                            PreferencesUtils.putString(context, KEY_CALL_CONFIG, data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Asked again the next time the setting is needed.
                requested = false;
            }
        });
    }

    private static CallConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, CallConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
