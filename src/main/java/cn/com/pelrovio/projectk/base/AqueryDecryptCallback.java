/*
 * Wraps another AjaxCallback so a string reply is checked, decrypted and parsed into the
 * HttpHelperBean before the wrapped callback sees it. The bean is shared state: this class writes
 * errorCode, jsonObjectDate and t or listT into it, and the wrapped callback reads them after it
 * receives the decrypted text.
 */
package cn.com.pelrovio.projectk.base;

import android.content.Context;

import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class AqueryDecryptCallback extends AjaxCallback<String> {
	final HttpHelperBean httpHelperBean;
	final AjaxCallback callback;
	final Context mContext;
	/**
	 * Chooses the parse mode: 0 fills t, 1 fills listT, and -1 or any other value skips parsing.
	 */
	final int isArray;

	AqueryDecryptCallback(HttpHelperBean httpHelperBean, AjaxCallback callback, Context mContext, int isArray) {
		this.httpHelperBean = httpHelperBean;
		this.callback = callback;
		this.mContext = mContext;
		this.isArray = isArray;
	}

	@Override
	public void callback(String url, String object, AjaxStatus status) {
		super.callback(url, object, status);
		String objectStr = object;
		LogUtils.erroLog(url + "解密前，---", "" + objectStr);
		// 解析异常
		try {
			// A null or HTML body reaches the wrapped callback as null with the original status,
			// so callers must handle a null string.
			if (object == null || object.contains("<div")) {
				if (httpHelperBean.isRequestError) {
					HttpHelpers.submitErro(httpHelperBean, "" + object);
				}
				objectStr = null;
				callback.callback(url, objectStr, status);
				return;
			}
			if (httpHelperBean.decrypt) {// 是否需要解密字符串
				objectStr = HttpHelpers.stringDecryption(httpHelperBean,objectStr);
				LogUtils.erroLog(url+"解密后，",""+objectStr);
				JSONObject objects = new JSONObject(objectStr);
				
				httpHelperBean.errorCode = objects.getInt("code");
				// Copying the server code into the status message lets the wrapped callback read
				// it without the bean.
				status.message("" + objects.getInt("code"));//解析的时候将code 回调出去!
				if (objects.getInt("code") != 0) {// 是异常信息，不继续解析数据集合
					if (httpHelperBean.isShowErrorCode) {
						ShowServiceMessage.Show(mContext, "" + objects.getInt("code"));
					}
				} else {
					if (httpHelperBean.isParse && objects.toString().contains("data")) {
						String objectData = objects.getString("data");
						httpHelperBean.jsonObjectDate = objectData;
						if (-1 != isArray) {
							if (isArray == 0) {// 泛型解析
								httpHelperBean.t = httpHelperBean.json2Obj(objectData);
							} else if (1 == isArray) {
								httpHelperBean.listT = httpHelperBean.lsitjson2Obj(objectData);
							}
						}
					}
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (httpHelperBean.isRequestError) {
				HttpHelpers.submitErro(httpHelperBean, "" + objectStr);
			}
		}
		// Reached on success, on a non-zero code and after a caught parse error; in the error case
		// objectStr holds the last text decrypted.
		callback.callback(url, objectStr, status);
	}
}
