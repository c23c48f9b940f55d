/*
 * Sends POST requests through the application's xUtils client and turns the replies into state on
 * an HttpHelperBean. Each request puts fixed header fields (source, version, device fields, token,
 * style type) and the bean's params into a JSON object, which is AES-encrypted and sent as the
 * body field info. Files, and plain values when encryption is off, go as separate body parts. Each
 * reply is logged, rejected when null or HTML, decrypted when the bean asks, and parsed by its
 * isArray mode before the caller's AjaxCallback or RequestCallBack runs. Failures can be reported
 * to HttpAddress.ERROR_REQUEST through submitErro, which uses the same request path.
 */
package cn.com.pelrovio.projectk.base;

import android.content.Context;
import android.text.TextUtils;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.AESCrypt;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.pelrovio.projectk.util.Utils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.im.init.ImInitUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static; the state for each call lives in the HttpHelperBean passed in.
 */
public class HttpHelpers {
	/**
	 * aquery请求封装
	 * 
	 * @param mContext
	 * @param httpHelperBean
	 * @param callback
	 */
	public static void aqueryPostRequestEncrypt(Context mContext, HttpHelperBean httpHelperBean,
			AjaxCallback<String> callback) {
		// This aquery-style entry point only delegates: xUtils makes the request, and aquery types
		// carry the result.
		xutilsPostRequestToAquery(mContext, httpHelperBean, callback);
	}
 

	/**
	 * xUtils请求，结果通过aquery回调返回
	 */
	public static void xutilsPostRequestToAquery(final Context mContext, final HttpHelperBean httpHelperBean,
			final AjaxCallback<String> callback) {
		// With a null bean, params or url the method returns without calling the callback, so a
		// caller waiting on it gets no reply.
		if (httpHelperBean == null)return;
		final Map<?,?> params = httpHelperBean.params;
		final String url = httpHelperBean.url;
		final int isArray = httpHelperBean.isArray;// 是否需要解析集合 0 是解析T对象；1 是解析集合泛型对象；-1 不解析
		LogUtils.erroLog("params_____" + url, "" + params);
		if(params==null||url==null) {
			return;
		}
		try {
			RequestParams encryptParams = new RequestParams();// 默认加密
			Iterator<?> i = params.entrySet().iterator();// 获得url中的所有请求参数
			JSONObject infoJSONObject = new JSONObject(); // 加密对象

			infoJSONObject.put("source", HttpAddress.source);
			infoJSONObject.put("version", Utils.getAppVersionName());

			infoJSONObject.put("sm", "" + Basic_Util.returnPhoneName());// 品牌
			infoJSONObject.put("sv", "" + Basic_Util.returnPhoneVersion()); // 版本
			infoJSONObject.put("sn", "" + Basic_Util.getSN(BaseApplication.getInstance()));// 手机序列号
			infoJSONObject.put("token", Login_util.getInstance().getToken(BaseApplication.getInstance()));
			infoJSONObject.put("style_type", "" + HttpAddress.CRM_STYLE_TYPE);

			while (i.hasNext()) {
				Map.Entry<?,?> entry = (Map.Entry<?,?>) i.next();
				String key = entry.getKey().toString();
				// Null values are sent as empty strings rather than left out.
				Object value = entry.getValue() == null ? "" : entry.getValue();
				// Files always go as separate body parts whatever encrypt says; only non-file
				// values can go into the JSON.
				if (value instanceof File) {
					encryptParams.addBodyParameter(key, (File) value);
					continue;
				}
				// With encrypt off, values go as plain body parts, yet the info field is still
				// added, carrying only the header fields.
				if(!httpHelperBean.encrypt)
					encryptParams.addBodyParameter(key, "" + value);
				else
					infoJSONObject.put(key, "" + value);
			}

			AESCrypt aesCrypt = AESCrypt.getInstance();
			// The header fields are always encrypted; if this throws, the outer catch passes -101
			// to the callback.
			String encrStr = aesCrypt.encrypt(infoJSONObject.toString());
			encryptParams.addBodyParameter("info", encrStr);

			BaseApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, encryptParams, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {// 这里是下载百分比

					super.onLoading(total, current, isUploading);
				}

				@Override
				public void onCancelled() {

					super.onCancelled();
				}

				@Override
				public void onFailure(HttpException exception, String errorMsg) {

					// The callback runs first with code -101 and the xUtils error text, then the
					// failure is reported if the bean allows it.
					callback.callback(httpHelperBean.url, errorMsg, new AjaxStatus().code(-101));
					if (httpHelperBean.isRequestError) {
						submitErro(httpHelperBean, "" + errorMsg);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						LogUtils.erroLog(url + "解密前，---", "" + responseInfo.result);
						// A null body, or one containing a div tag, counts as a server error page:
						// it is reported, passed on as null with code -101, and nothing is parsed.
						if (responseInfo.result == null || responseInfo.result.contains("<div")) {
							if (httpHelperBean.isRequestError) {
								submitErro(httpHelperBean, "" + responseInfo.result);
							}
							responseInfo.result = null;
							callback.callback(httpHelperBean.url, responseInfo.result, new AjaxStatus().code(-101));
							return;
						}
						if (httpHelperBean.decrypt) {// 需要里面的获取里面的值!
							// result is replaced by the decrypted text, so the callback receives
							// plaintext; if decryption fails, stringDecryption returns the input
							// unchanged, and the JSON parse below may then throw into the catch.
							responseInfo.result = stringDecryption(httpHelperBean, responseInfo.result);
							String objectStr = responseInfo.result;
							LogUtils.erroLog(url + "解密后，---", "" + objectStr); 
							JSONObject objects = new JSONObject(objectStr);
							// errorCode is where callers find the server code, because the final
							// status always carries message 0 and code 200.
							httpHelperBean.errorCode = objects.getInt("code");
							if (httpHelperBean.errorCode != 0) {// 是异常信息，不继续解析数据集合
								freezeApplyToast(httpHelperBean, mContext, objects);
							} else {
								// The data test is a substring search over the whole serialized
								// object, so the word data anywhere passes it; if no data key
								// exists, getString throws and the catch reports the reply.
								if (httpHelperBean.isParse && objects.toString().contains("data")) {
									String objectData = objects.getString("data");
									httpHelperBean.jsonObjectDate = objectData;
									// Mode 0 fills the single object t and mode 1 the list listT;
									// jsonObjectDate keeps the raw data string in every mode.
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
						// A parse error does not stop delivery: the callback below still runs with
						// whatever result holds, decrypted or not.
						e.printStackTrace();
						if (httpHelperBean.isRequestError) {
							submitErro(httpHelperBean, "" + responseInfo.result);
						}
					}

					// Reached on success, on a non-zero server code and after a caught parse error
					// alike; with decrypt off the raw body is passed on unparsed.
					callback.callback(httpHelperBean.url, responseInfo.result, new AjaxStatus().message("0").code(200));
				}
			});
		} catch (Exception e) {
			// An error while building or sending the request reaches the callback as null with
			// code -101, and the stack trace text is reported.
			callback.callback(httpHelperBean.url, null, new AjaxStatus().code(-101));
			e.printStackTrace();
			if (httpHelperBean.isRequestError) {
				try {
					submitErro(httpHelperBean, "" + exception(e));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * xUtils原生回调接口
	 */
	public static void xutilsPostRequest(final Context mContext, final HttpHelperBean httpHelperBean, final RequestCallBack<String> callback) {
		// Builds the request the same way as xutilsPostRequestToAquery, but forwards every xUtils
		// event to the caller's RequestCallBack instead of turning it into aquery types.
		if (httpHelperBean == null)return;
		final Map<?,?> params = httpHelperBean.params;
		final String url = httpHelperBean.url;
		final int isArray = httpHelperBean.isArray;// 是否需要解析集合 0 是解析T对象；1 是解析集合泛型对象；-1 不解析
		LogUtils.erroLog("params_____" + url, "" + params);
		if(params==null||url==null) {
			return;
		}
		try {
			RequestParams encryptParams = new RequestParams();// 默认加密
			Iterator<?> i = params.entrySet().iterator();// 获得url中的所有请求参数
			JSONObject infoJSONObject = new JSONObject(); // 加密对象
			infoJSONObject.put("source", HttpAddress.source);
			infoJSONObject.put("version", Utils.getAppVersionName());

			infoJSONObject.put("sm", "" + Basic_Util.returnPhoneName());// 品牌
			infoJSONObject.put("sv", "" + Basic_Util.returnPhoneVersion()); // 版本
			infoJSONObject.put("sn", "" + Basic_Util.getSN(BaseApplication.getInstance()));// 手机序列号
			infoJSONObject.put("token", Login_util.getInstance().getToken(BaseApplication.getInstance()));
			infoJSONObject.put("style_type", "" + HttpAddress.CRM_STYLE_TYPE);
			while (i.hasNext()) {
				Map.Entry<?,?> entry = (Map.Entry<?,?>) i.next();
				String key = entry.getKey().toString();
				Object value = entry.getValue() == null ? "" : entry.getValue();
				// Files, and all values when encrypt is off, become body parts; the rest go into
				// the encrypted JSON.
				if (value instanceof File ||!httpHelperBean.encrypt) {
					if (value instanceof File)
						encryptParams.addBodyParameter(key, (File) value);
					else
						encryptParams.addBodyParameter(key, "" + value);
					continue;
				}
				infoJSONObject.put(key, String.valueOf(value));
				System.err.println(key + ":" + value);
			}

			AESCrypt aesCrypt = AESCrypt.getInstance();
			String encrStr = aesCrypt.encrypt(infoJSONObject.toString());
			encryptParams.addBodyParameter("info", encrStr);

			BaseApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, encryptParams, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					callback.onStart();
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {// 这里是下载百分比
					super.onLoading(total, current, isUploading);
					callback.onLoading(total, current, isUploading);
				}

				@Override
				public void onCancelled() {
					super.onCancelled();
					callback.onCancelled();
				}

				@Override
				public void onFailure(HttpException exception, String errorMsg) {
					callback.onFailure(exception, errorMsg);
					if (httpHelperBean.isRequestError) {
						submitErro(httpHelperBean, "" + errorMsg);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						LogUtils.erroLog(url + "解密前，---", "" + responseInfo.result);
						if (responseInfo.result == null || responseInfo.result.contains("<div")) {
							if (httpHelperBean.isRequestError) {
								submitErro(httpHelperBean, "" + responseInfo.result);
							}
							// Unlike the aquery variant, a null or HTML body is delivered through
							// onSuccess with a null result, not onFailure, so callers must check
							// for null there.
							responseInfo.result = null;
							callback.onSuccess(responseInfo);
							return;
						}
						if (httpHelperBean.decrypt) {// 需要里面的获取里面的值!
							responseInfo.result = stringDecryption(httpHelperBean, responseInfo.result);
							String objectStr = responseInfo.result;
							LogUtils.erroLog(url + "解密后，---", "" + objectStr);
							JSONObject objects = new JSONObject(objectStr);
							httpHelperBean.errorCode = objects.getInt("code");
							if (httpHelperBean.errorCode != 0) {// 是异常信息，不继续解析数据集合
								freezeApplyToast(httpHelperBean, mContext, objects);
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
							submitErro(httpHelperBean, "" + responseInfo.result);
						}
					}

					// The caller's onSuccess receives the same ResponseInfo, whose result holds
					// the decrypted text when decrypt was set.
					callback.onSuccess(responseInfo);
				}
			});
		} catch (Exception e) {
			// In this variant no callback runs when building or sending fails; only the optional
			// report is sent.
			e.printStackTrace();
			if (httpHelperBean.isRequestError) {
				try {
					submitErro(httpHelperBean, "" + exception(e));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解密字符串
	 * 
	 * @param encryptStr
	 *            加密字符串
	 */
	public static String stringDecryption(HttpHelperBean httpHelperBean,String encryptStr) {
		// Both reply paths use this; on any decryption error the input comes back unchanged after
		// an optional report, so the return value alone does not show whether decryption happened.
		try {
			AESCrypt aesCrypt = AESCrypt.getInstance();
			return aesCrypt.decrypt(encryptStr);
		} catch (Exception e) {
			if (httpHelperBean.isRequestError) {
				// 将这个请求接口提交服务器
				submitErro(httpHelperBean, "" + encryptStr);
			}
			return encryptStr;
		}
	}

	/**
	 * 将错误信息和错误接口提交自己的服务器
	 * 
	 * @param errorString
	 */
	public static void submitErro(HttpHelperBean httpHelperBean,String errorString) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The report joins the original params and url into one string under request_data and puts
		// the error text under response_code.
		params.put("request_data", httpHelperBean.params + ",url:" + httpHelperBean.url);
		params.put("response_code", errorString);
		HttpHelperBean<Void> httpHelperBean1 = new HttpHelperBean<Void>();
		httpHelperBean1.params = params;
		httpHelperBean1.url = HttpAddress.ERROR_REQUEST;
		// Turning isRequestError off stops a failing report from calling submitErro again and
		// looping.
		httpHelperBean1.isRequestError = false;
		LogUtils.erroLog(HttpAddress.ERROR_REQUEST, "" + httpHelperBean.params + "|" + errorString);
		// The report goes through the normal encrypted path; its reply is only logged.
		aqueryPostRequestEncrypt(BaseApplication.getInstance(), httpHelperBean1, new AjaxCallback<String>() {

			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				LogUtils.erroLog("ERROR_REQUEST", object_str);
			}
		});
	}

	/**
	 * erro 收集
	 */
	public static String exception(Throwable t) throws IOException {
		// Returns null for a null throwable; otherwise it returns the full printed stack trace,
		// captured in memory and decoded with the platform default charset.
		if (t == null)
			return null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			t.printStackTrace(new PrintStream(baos));
		} finally {
			baos.close();
		}

		return baos.toString();
	}

	/**
	 * 加密字符串
	 * 
	 * @param encryptStr
	 *            加密字符串
	 */
	public static String stringEncrypt(String encryptStr) {
		// On any failure the input itself is returned; a null input throws on toString inside the
		// try, so it yields null.
		try {
			AESCrypt aesCrypt = AESCrypt.getInstance();
			return aesCrypt.encrypt(encryptStr.toString());
		} catch (Exception e) {
			return encryptStr;
		}

	}

	public static synchronized void writeBmobInfo(Context mContext,String errorStr, String name) {
	}

	/**
	 * Builds a string map from the object's own declared fields via reflection; inherited fields
	 * are not read.
	 */
	public static HashMap<?,?> paresCostPremote(Object param) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (null == param)
			return map;
		Class<?> paramClass = param.getClass();
		Field[] fields = paramClass.getDeclaredFields();
		for (Field f : fields) {
			String key = f.getName();
			String value = null;
			try {
				// A field that is null, not a String, or not readable without setAccessible gets
				// an empty string, because the read or cast throws into the catch.
				if (f.get(param) == null)
					value = "";
				else
					value = (String) f.get(param);
			} catch (Exception e) {
				key = TextUtils.isEmpty(key) ? "" : key;
				value = "";
			}

			map.put(key, value);
		}
		return map;
	}
	
	/**
	 * Adds only source and version to the given entries, without the device and token fields the
	 * request methods add; files are skipped, and null values become the text null through
	 * String.valueOf.
	 */
	public static String getEncryptJson(HashMap<String, Object> params) {
		String string = "";
		try {
			Iterator<Map.Entry<String, Object>> i = params.entrySet().iterator();// 获得url中的所有请求参数
			JSONObject infoJSONObject = new JSONObject(); // 加密对象
			infoJSONObject.put("source", HttpAddress.source);
			infoJSONObject.put("version", Utils.getAppVersionName());
 	
			while (i.hasNext()) {
				Map.Entry<String,Object> entry = i.next();
				String key = entry.getKey().toString();
				Object value = entry.getValue();
				if (value instanceof File) {
					continue;
				}
				infoJSONObject.put(key, String.valueOf(value));
			}
			AESCrypt aesCrypt = AESCrypt.getInstance();
			string = aesCrypt.encrypt(infoJSONObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays the empty string if params is null or if JSON building or encryption fails.
		return string;
	}
	
	public static void initMessage() { 
		try
		{
		// Welcome messages are read from this embedded JSON and go through the same storage and
		// notification path as received messages.
		String json = "{\n  \"debug_info\" : {\n    \"sql_query\" : 3,\n    \"spend_time\" : 0.18927979469299,\n    \"memory_use\" : \"5.90M\"\n  },\n  \"data\" : [\n    {\n      \"status\" : 0,\n      \"message\" : {\n        \"content\" : \"亲爱的管理员，欢迎您使用办公平台。\"\n      },\n      \"message_id\" : 0,\n      \"app_id\" : -999,\n      \"type_id\" : 0,\n      \"send_time\" : 1482990546\n    },\n    {\n      \"status\" : 0,\n      \"message\" : {\n        \"content\" : \"欢迎您查看公告消息，这里是企业通知或重要事项的发布窗口，管理员可以在企业管理后台设置哪些人有发公告的权限。员工可同步收到公告消息提醒，让您不会错过每一个重要通知。\"\n      },\n      \"message_id\" : 0,\n      \"app_id\" : 1,\n      \"type_id\" : 0,\n      \"send_time\" : 1482990546\n    },\n    {\n      \"status\" : 0,\n      \"message\" : {\n        \"content\" : \"欢迎您查看考勤消息，在员工使用之前，需要考勤模块的管理员设置好考勤规则如：上下班时间、请假类别、审批流程等。提供手机打卡和外勤打卡功能，还可以与考勤机数据对接，考勤管理和统计就是这么轻松。\"\n      },\n      \"message_id\" : 0,\n      \"app_id\" : 3,\n      \"type_id\" : 0,\n      \"send_time\" : 1482990546\n    },\n    {\n      \"status\" : 0,\n      \"message\" : {\n        \"content\" : \"欢迎您查看财务申请消息，审批流程已经默认按组织结构设置了二级审批，如需更改，请管理员到财务设置页面重新进行设置。内含十多种报销\\/预支的表单，满足大部分企业财务申请所需。\"\n      },\n      \"message_id\" : 0,\n      \"app_id\" : 11,\n      \"type_id\" : 0,\n      \"send_time\" : 1482990546\n    },\n    {\n      \"status\" : 0,\n      \"message\" : {\n        \"content\" : \"欢迎您查看考试消息，员工参加考试之前，需要管理员在考试设置中创建考题和试卷，添加参考人员后发布试卷。参考员工通过APP就可以参加答题，非常方便。\"\n      },\n      \"message_id\" : 0,\n      \"app_id\" : 31,\n      \"type_id\" : 0,\n      \"send_time\" : 1482990546\n    },\n    {\n      \"status\" : 0,\n      \"message\" : {\n        \"content\" : \"欢迎您查看文档消息，文档是您的企业云盘，在这里您可以上传个人和公司的各类文件，每个文件夹都可按需设置访问权限，数据安全有保障。通过APP可随时查看文件内容，即使您出门在外，文件资料也能尽在掌握。\"\n      },\n      \"message_id\" : 0,\n      \"app_id\" : 4,\n      \"type_id\" : 0,\n      \"send_time\" : 1482990546\n    }\n  ],\n  \"code\" : \"0\"\n}";
		JSONObject jsonObject = new JSONObject(json);
		// org.json's getInt accepts the string code "0", so this check passes for the text shown.
		if(jsonObject.getInt("code")==0&&jsonObject.getString("data")!=null&&!"[]".equals(jsonObject.getString("data"))&&!"".equals(jsonObject.getString("data"))){
			JSONArray messageJsonArray = jsonObject.getJSONArray("data");
			

			if(!(messageJsonArray==null )&&!(messageJsonArray.length()==0)){ 
				for(int i=0;i<messageJsonArray.length();i++){
					JSONObject messageJsonObject = messageJsonArray.getJSONObject(i);

					ImMessage imMessage = new ImMessage();
					ImMessageItem imMessageItem = null;
					imMessage.setOther2(messageJsonObject.getString("message_id"));
					int sendrId = messageJsonObject.getInt("app_id");
					if(-999 == sendrId){//如果是系统消息，则将用“-1”来代替“-999”
						imMessage.setSenderId("-1");
					}else{ 
						imMessage.setSenderId("0");
					}
					imMessage.setJsonData(messageJsonObject.toString());
					imMessage.setDirection("receive");
					imMessage.setReceiveId(GlobalVar.UserInfo.member_id);
					imMessage.setAppId(sendrId);
					imMessage.setMsgType("txt");
					imMessage.setStatus("receive");
					// send_time is in seconds; multiplying by 1000L in long arithmetic gives
					// milliseconds without int overflow.
					imMessage.setDateTime(messageJsonObject.getLong("send_time")*1000L);
					imMessage.setIsRead(messageJsonObject.getInt("status"));
					imMessage.setMsgId(messageJsonObject.getString("message_id"));

					messageJsonObject.optString("message");
					// The message field holds a nested JSON object; its content text becomes the
					// message body.
					String msgContent = new JSONObject(messageJsonObject.optString("message")).getString("content");
					imMessage.setText(msgContent);

					//保存消息到数据库
					IMDbHelper.saveDataAndBindId(BaseApplication.getInstance().getMemberDbUtils(), imMessage);

					//保存ImMessageItem
					if(GlobalVar.UserInfo.im_driver.equals("yuntongxun")){
						// The item is built by the helper that matches the user's IM driver; with
						// any other driver it stays null.
						imMessageItem = IMChattingHelper.handleMessageItem(null, imMessage);
					}else if(GlobalVar.UserInfo.im_driver.equals("netease")){
						imMessageItem = ImInitUtils.handleMessageItem(null, imMessage);
					}

					try{
						// For sender 0 the item is saved only when AppId maps its toId to a class;
						// if toId is not numeric, Integer.valueOf throws and the catch saves it
						// anyway.
						if(imMessageItem.getSenderId().equals("0")){
							if(AppId.getClass(Integer.valueOf(imMessageItem.getToId()).intValue())!=null){
								IMDbHelper.saveImMessageItem(imMessageItem);
							}
						}else{
							IMDbHelper.saveImMessageItem(imMessageItem);
						}
					}catch(Exception e){
						IMDbHelper.saveImMessageItem(imMessageItem);
					}

					//发送广播,通知消息界面
					ImInitUtils.notifyReceiver(imMessage);
				}

				// This reload only feeds the log line that shows how many items are stored.
				List<ImMessageItem> allMessage = IMDbHelper.loadAllImMessageItem();
				LogUtils.erroLog("messagefrage-----1",""+allMessage.size());
		}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}	
	
	
	/**
	 * 针对冻结申请作弊申请的提示，有其他错误码的时候调用外部处理错误码程序
	 * 
	 * @param httpHelperBean
	 * @param mContext
	 * @param jsonString
	 */
	private static void freezeApplyToast(HttpHelperBean httpHelperBean, Context mContext, JSONObject jsonString) {
		// Called only for non-zero codes. One code builds its own toast from data.end_day; any
		// other code goes to ShowServiceMessage only when isShowErrorCode is set, and a missing
		// data or end_day is swallowed by the catch.
		try {
			if (jsonString.getInt("code") == 1210046) {// 超出考勤申请的提交期限
				JSONObject dateObject = jsonString.getJSONObject("data");
				String endDay = dateObject.getString("end_day");
				ToastUtils.showShort(mContext, "无法提交，在本月" + endDay + "个工作日内才能提交本月以前的考勤申请");
			} else {
				if (httpHelperBean.isShowErrorCode) {
					ShowServiceMessage.Show(mContext, "" + jsonString.getInt("code"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
