package cn.push_ali;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.com.pelrovio.projectk.act.crm.checkin.service.TraceService;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.TrackUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * The app's push glue. This device has one push token, made once and kept; bundAccount binds the
 * signed-in account to it and unBundAccount releases it. No outside push service is reached.
 * checkCRMTracingData loads the field-work tracking settings and starts tracking when they say so.
 */
public class InitAliPush {

	private static final String TAG = "InitAliPush";
	private static final String PREFS = "ali_push";
	private static final String KEY_TOKEN = "device_token";
	private static final String KEY_ACCOUNT = "account";

	/** This device's push token; null until getInstance has run. */
	public static String device_token;

	private static InitAliPush instance;
	private final SharedPreferences prefs;

	private InitAliPush(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		device_token = prefs.getString(KEY_TOKEN, null);
		if (device_token == null) {
			device_token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_TOKEN, device_token).apply();
		}
	}

	public static synchronized InitAliPush getInstance(Context context) {
		if (instance == null) {
			instance = new InitAliPush(context);
		}
		return instance;
	}

	public void bundAccount(String account) {
		prefs.edit().putString(KEY_ACCOUNT, account).apply();
		Log.d(TAG, "bound account " + account + " to " + device_token);
	}

	/** Releases the account bound to the given token, if it is this device's. */
	public void unBundAccount(String token) {
		if (token != null && token.equals(device_token)) {
			prefs.edit().remove(KEY_ACCOUNT).apply();
			Log.d(TAG, "unbound " + token);
		}
	}

	/**
	 * Saves the server's tracking settings as "crm_tracing" (read by TrackUtils) and starts
	 * TraceService when tracking is due now.
	 */
	public void checkCRMTracingData(final Context context) {
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = new HashMap<String, Object>();
		httpHelperBean.url = HttpAddress.DRAW_TRACING_INFO;
		httpHelperBean.isParse = false;
		HttpHelpers.xutilsPostRequest(context, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (responseInfo.result == null) {
						return;
					}
					JSONObject object = new JSONObject(responseInfo.result);
					if (object.getInt("code") == 0 && object.has("data")) {
						PreferencesUtils.putString(context, "crm_tracing", object.getJSONObject("data").toString());
						if (TrackUtils.isUpload(context)) {
							context.startService(new Intent(context, TraceService.class));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Log.d(TAG, "tracing settings not loaded: " + msg);
			}
		});
	}
}
