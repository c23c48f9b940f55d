/*
 * Builds NIM SDK messages of several kinds (text, location, image, audio, video, tip, file and
 * text with a JSON extension) and sends each one through a single shared send routine. Each
 * builder passes the session id through ImInitUtils.delGImgroupid, stores the built message in the
 * instance field and returns it, so that field holds the message from the most recent build. The
 * send routine turns roaming off and tracks the outcome in a new ImMessage record whose status
 * moves from "sending" to "success" or "failed". When the SDK callback fires, it hands the message
 * and the record to InitWangyiHelpers. A static resend path reuses the singleton with the resend
 * flag set, and two helpers turn objects or JSON strings into maps.
 */
package com.im.init.wangyi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.LogUtils;

import com.im.init.ImInitUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class WySendMessage {
	/**
	 * Context from the first getInstance call; later calls never replace it.
	 */
	private static Context mContext = null;
	public static WySendMessage wySendMessage = null;
	/**
	 * Every send method overwrites this field, and all callers of the singleton share it.
	 */
	IMMessage message = null;

	/**
	 * Creates the single instance lazily under a class lock. The context argument only counts on
	 * the first call; after that the existing instance is returned unchanged.
	 */
	public static WySendMessage getInstance(Context mContexts) {
		synchronized (WySendMessage.class) {
			if (wySendMessage == null) {
				mContext = mContexts;
				wySendMessage = new WySendMessage();
			}
		}
		return wySendMessage;
	}

	/**
	 * 构造文本信息
	 * 
	 * @param sessionId
	 *            生成人员和消息key
	 * @param sessionTypeEnum
	 *            聊天类型枚举,为空时根据sessionId判断
	 * @param text
	 *            文本信息
	 */
	public IMMessage sendTxtMessage(String sessionId, SessionTypeEnum sessionTypeEnum, String text) {
        SessionTypeEnum ste ;
        // A null type is derived from the session id. Only the text and app-message builders do
        // this; the other builders pass the given type through unchanged, null included.
        if(sessionTypeEnum == null ){
            ste = ImInitUtils.returnSessionTypeEnum(sessionId);
        }else{
            ste = sessionTypeEnum ;
        }
 		message = MessageBuilder.createTextMessage(ImInitUtils.delGImgroupid(sessionId), ste,
				text);
		sendMesseage(message, false);
		return message;
	}

	/**
	 * 构造地理位置信息
	 * 
	 * @param sessionId
	 *            生成人员和消息key
	 * @param sessionTypeEnum
	 *            聊天类型枚举
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param address
	 *            位置描述
	 */
	public IMMessage sendLocationMessage(String sessionId, SessionTypeEnum sessionTypeEnum,
			double latitude, double longitude, String address) {
		message = MessageBuilder.createLocationMessage(ImInitUtils.delGImgroupid(sessionId),
				sessionTypeEnum, latitude, longitude, address);
		sendMesseage(message, false);
		return message;
	}

	/**
	 * 构造图片信息
	 * 
	 * @param sessionId
	 *            生成人员和消息key
	 * @param sessionTypeEnum
	 *            聊天类型枚举
	 * @param file
	 *            图片文件
	 * @param displayName
	 *            显示名
	 */
	public IMMessage sendImageMessage(String sessionId, SessionTypeEnum sessionTypeEnum,
			File file, String displayName) {
		message = MessageBuilder.createImageMessage(ImInitUtils.delGImgroupid(sessionId),
				sessionTypeEnum, file, displayName);
		sendMesseage(message, false);
		return message;
	}

	/**
	 * 构造语音信息
	 * 
	 * @param sessionId
	 *            生成人员和消息key
	 * @param sessionTypeEnum
	 *            chatEnum
	 * @param file
	 *            文件
	 * @param duration
	 *            时长
	 */
	public IMMessage sendVoiceMessage(String sessionId, SessionTypeEnum sessionTypeEnum, File file,
			long duration) {

		message = MessageBuilder.createAudioMessage(ImInitUtils.delGImgroupid(sessionId),
				sessionTypeEnum, file, duration);
		sendMesseage(message, false);
		return message;
	}

	/**
	 * 构造视频信息
	 * 
	 * @param sessionId
	 *            生成人员和消息key
	 * @param sessionTypeEnum
	 *            chatEnum
	 * @param file
	 *            文件
	 * @param duration
	 *            时长
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @param displayName
	 *            显示名
	 */
	public IMMessage sendVedioMessage(String sessionId, SessionTypeEnum sessionTypeEnum, File file,
			long duration, int width, int height, String displayName) {
		message = MessageBuilder.createVideoMessage(ImInitUtils.delGImgroupid(sessionId),
				sessionTypeEnum, file, duration, width, height, displayName);
		sendMesseage(message, false);
		return message;
	}

	/**
	 * 创建一个通知消息
	 * 
	 * @param sessionId
	 *            生成人员和消息key
	 * @param sessionTypeEnum
	 *            chatEnum
	 * */
	public IMMessage sendNoticeMessage(String sessionId, SessionTypeEnum sessionTypeEnum) {
		message = MessageBuilder.createTipMessage(ImInitUtils.delGImgroupid(sessionId),
				sessionTypeEnum);
		sendMesseage(message, false);
		return message;
	}

	/**
	 * 构造文件信息,文件名取自file本身
	 * 
	 * @param sessionId
	 *            生成人员和消息key
	 * @param sessionTypeEnum
	 *            chatEnum
	 * @param file
	 *            文件
	 * @param fileName
	 *            文件名
	 */
	public IMMessage sendFileMessage(String sessionId, SessionTypeEnum sessionTypeEnum,
			File file, String fileName) {
		message = MessageBuilder.createFileMessage(ImInitUtils.delGImgroupid(sessionId),
				sessionTypeEnum, file, file.getName());
		sendMesseage(message, false);
		return message;
	}

	/**
	 * app消息,text同时作为远程扩展字段(JSON)
	 *
	 * @param sessionId
	 *            会话id
	 * @param sessionTypeEnum
	 *            会话类型
	 * @param text
	 *            内容
	 */
	public IMMessage sendAppMessage(String sessionId, SessionTypeEnum sessionTypeEnum,
			 String text) {
		LogUtils.erroLog("sessionId",sessionId+","+text +","+sessionTypeEnum);
        SessionTypeEnum ste ;
        if(sessionTypeEnum == null ){
            ste = ImInitUtils.returnSessionTypeEnum(sessionId);
        }else{
            ste = sessionTypeEnum ;
        }
 		message = MessageBuilder.createTextMessage(ImInitUtils.delGImgroupid(sessionId), ste,
				text);
		// The body carries the raw text, and the same text is parsed as a JSON object for the
		// remote extension. For example, text {"a":1} gives body {"a":1} and extension {a=1},
		// while text that does not parse gives an empty extension map.
		message.setRemoteExtension(toHashMap(text));
		sendMesseage(message, false);
		return message;
	}

	/***
	 * app消息
	 *
	 * @param sessionId
	 *            会话id
	 * @param sessionTypeEnum
	 *            会话类型
	 * @param data
	 *            远程扩展字段(JSON)
	 * @param text
	 *            内容
	 */
	public IMMessage sendAppMessage(String sessionId, SessionTypeEnum sessionTypeEnum,
			String data, String text) {
		LogUtils.erroLog("sessionId",sessionId+","+text +","+sessionTypeEnum);
        SessionTypeEnum ste ;
        if(sessionTypeEnum == null ){
            ste = ImInitUtils.returnSessionTypeEnum(sessionId);
        }else{
            ste = sessionTypeEnum ;
        }
 		message = MessageBuilder.createTextMessage(ImInitUtils.delGImgroupid(sessionId), ste,
				text) ;
		// Here the extension comes from data and the body from text; a null data gives a null
		// extension.
		message.setRemoteExtension(toHashMap(data));
		sendMesseage(message, false);
		return message;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that first creates the singleton.
	 * The 0 posted by the send callbacks reaches the default branch.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}
	};

	/**
	 * Sends one message and reports the outcome. registFlag becomes the SDK's second sendMessage
	 * argument: the builders pass false and sendAgainMessage passes true.
	 */
	public void sendMesseage(final IMMessage messages,
			final boolean registFlag) {
		// Roaming is switched off for every message sent through here, replacing any config the
		// message already had.
		CustomMessageConfig customMessageConfig = new CustomMessageConfig();
		customMessageConfig.enableRoaming = false;
		messages.setConfig(customMessageConfig);
		// A fresh tracking record is created on each call, tagged with the current user's
		// im_driver as a string.
		final ImMessage imMessage_login = new ImMessage();
		imMessage_login.setStatus("sending");
		imMessage_login.setIm_driver(GlobalVar.UserInfo.im_driver + "");
		NIMClient.getService(MsgService.class).sendMessage(messages, registFlag).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				LogUtils.erroLog("success_sendtext_int", "success");
				imMessage_login.setStatus("success");
				mHandler.sendEmptyMessage(0);
				// Errors from the helper are caught and printed, so they do not propagate out of
				// the SDK callback.
				try {
					InitWangyiHelpers.getInstance(BaseApplication.getInstance());
					InitWangyiHelpers.initMessageItemMessage(messages, imMessage_login);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailed(int code) {
				LogUtils.erroLog("error_sendtext_int", code + "");
				imMessage_login.setStatus("failed");
				mHandler.sendEmptyMessage(0);
				try {
					InitWangyiHelpers.getInstance(BaseApplication.getInstance());
					InitWangyiHelpers.initMessageItemMessage(messages, imMessage_login);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// An exception is handled like onFailed (status failed, handler ping and helper call),
			// and then its stack trace is printed.
			@Override
			public void onException(Throwable exception) {
				imMessage_login.setStatus("failed");
				mHandler.sendEmptyMessage(0);
				try {
					InitWangyiHelpers.getInstance(BaseApplication.getInstance());
					InitWangyiHelpers.initMessageItemMessage(messages, imMessage_login);
				} catch (Exception e) {
					e.printStackTrace();
				}
				exception.printStackTrace();
			}
		});

	}

	/**
	 * 重新发送失败的消息
	 */

	public static void sendAgainMessage(ImMessage mImMessage) {
		// The caller's record is marked sending here. The callbacks, however, set the status of
		// the new record that sendMesseage creates, not of this one.
		mImMessage.setStatus("sending");
		try {
			if (mImMessage.getIm_message() != null) {
				// Only an IMMessage payload is resent; a null or other payload leaves the record
				// marked sending and sends nothing.
				if (mImMessage.getIm_message() instanceof IMMessage) {
					WySendMessage wySendMessage = WySendMessage.getInstance(BaseApplication.getInstance());
					wySendMessage.sendMesseage((IMMessage) mImMessage.getIm_message(), true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the fields declared on the runtime class itself (static ones included, inherited ones
	 * not) into a name-to-value map by reflection. Null input gives null, and an exception stops
	 * the copy and returns the fields read so far.
	 */
	public static Map<String, Object> objectToMap(Object obj) {
		if (obj == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Field[] declaredFields = obj.getClass().getDeclaredFields();
			for (Field field : declaredFields) {
				field.setAccessible(true);
				map.put(field.getName(), field.get(obj));
				LogUtils.erroLog("----------map", field.getName() + "," +field.get(obj));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * Turns a JSON object string into a map of its top-level keys, with nested objects and arrays
	 * kept as org.json values. Null gives null, and a string that fails to parse gives an empty
	 * map because the exception is caught.
	 */
	private static Map<String, Object> toHashMap(String object)
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		if (object == null) {
			data = null;
		}else {
			try {
				JSONObject jsonObject = new JSONObject(object.toString());
				Iterator<String> it = jsonObject.keys();
				while (it.hasNext()){
					String key = String.valueOf(it.next());
					Object value = jsonObject.get(key);
					data.put(key, value);
					LogUtils.erroLog("----------map", key + "," + value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

		return data;
	}
}
