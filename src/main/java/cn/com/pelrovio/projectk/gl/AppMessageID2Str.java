package cn.com.pelrovio.projectk.gl;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrovio.projectk.constants.AppId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a system message's app id, type id and JSON content into what the message list shows:
 * its text, the app's name and icon, and the screen that opens it. The list uses the ids 1000
 * (notice), 998 (schedule) and 997 (contacts) of GlobalVar.APPNAMES besides AppId's own.
 */
public class AppMessageID2Str {

	/**
	 * The text of the content JSON ("content", else "title"). Content that is not a JSON object
	 * throws JSONException.
	 */
	public static String getMessage(int appId, int subId, String content) throws JSONException {
		JSONObject object = new JSONObject(content);
		return object.optString("content", object.optString("title"));
	}

	public static String getTypeName(int appId, int subId) {
		String name = GlobalVar.APPNAMES.get(appId);
		return name != null ? name : AppId.getAppName(toAppId(appId));
	}

	/** The app's icon, or 0 when it has none. */
	public static int getImageRes(int appId, int subId) {
		return AppId.geteAppRes(toAppId(appId));
	}

	/**
	 * An intent for the app's screen. An app without one gets an intent naming no screen, which
	 * startActivity refuses with ActivityNotFoundException.
	 */
	public static Intent enterToDetial(Context context, int appId, int subId, String content) {
		Class<?> target = AppId.getClass(toAppId(appId));
		return target != null ? new Intent(context, target) : new Intent();
	}

	private static int toAppId(int appId) {
		switch (appId) {
		case 1000:
			return AppId.NOTICE.getId();
		case 998:
			return AppId.SCHEDULE.getId();
		case 997:
			return AppId.NEWFRIEND.getId();
		default:
			return appId;
		}
	}
}
