/*
 * Static helpers that keep app settings in shared preferences through PreferencesUtils: a schedule
 * colour, a push configuration stored as JSON, a per-user message-list update time, two meeting
 * switches and the member id of the current chat. Each setting pairs a key constant with a setter
 * and a getter, and each getter supplies its own default when nothing is stored.
 */
package cn.com.pelrovio.projectk;

import android.content.Context;
import android.graphics.Color;

import cn.com.pelrovio.projectk.domain.MessageConfig;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.PreferencesUtils;

public class AppConfig {
	/**
	 * Opaque grey parsed from its hex string, used as the fallback when no schedule colour is
	 * stored or the stored value is 0.
	 */
	public static final int SCHEDULE_DEFAULT_COLOR = Color.parseColor("#bcbcbc");

	public static final String KEY_SCHEDULE_COLOR = "key_schedule_color";

	/**
	 * 保存默认颜色值
	 * @param ctx
	 * @param color
	 */
	public static void setScheduleDefaultColor(Context ctx, int color){
		PreferencesUtils.putInt(ctx, KEY_SCHEDULE_COLOR, color);
	}
	
	
	/**
	 * 获取默认颜色值
	 * @param ctx
	 * @return
	 */
	public static int getScheduleDefaultColor(Context ctx){
		// A stored 0, as written by clearScheduleDefaultColor, maps back to the grey default, so
		// this method never returns 0; any other stored colour is returned as read.
		int color = PreferencesUtils.getInt(ctx, KEY_SCHEDULE_COLOR, SCHEDULE_DEFAULT_COLOR);
		if(color == 0){
			color = SCHEDULE_DEFAULT_COLOR;
		}else{
			color = PreferencesUtils.getInt(ctx,KEY_SCHEDULE_COLOR, SCHEDULE_DEFAULT_COLOR);
		}
		return color;
	}
	
	
	/**
	 * 清除颜色值
	 * @param ctx
	 */
	public static void clearScheduleDefaultColor(Context ctx){
		PreferencesUtils.putInt(ctx, KEY_SCHEDULE_COLOR, 0);
	}
	
	
	
	public static final String PUSH_CONFIG = "push_config";
	
	public static void setPushConfig(Context ctx, String json){
		PreferencesUtils.putString(ctx, PUSH_CONFIG, json);
	}
	
	/**
	 * Returns null when no JSON is stored or when MessageConfig.json2Obj throws, so callers must
	 * handle null.
	 */
	public static MessageConfig getPushConfig(Context ctx){
		MessageConfig config = null;
		String json = PreferencesUtils.getString(ctx, PUSH_CONFIG, "");
		if(json != null && json.length() != 0){
			try {
				config = MessageConfig.json2Obj(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}


	public static final String MESSAGE_UPDATE_LIST_TIME="message_update_list_time";
	public static long getMessageUpdateTime(Context ctx) {
		// The key ends with the current member and company ids, e.g. member 12 and company 3 give
		// "message_update_list_time12_3", so each pair keeps its own time; GlobalVar.UserInfo must
		// be filled before calling, and 0 comes back when nothing is stored.
		return PreferencesUtils.getLong(ctx,MESSAGE_UPDATE_LIST_TIME+GlobalVar.UserInfo.member_id+"_"+GlobalVar.UserInfo.company_id, 0l);
	}
	public static void setMessageUpdateTime(Context ctx,long update_time) {
		PreferencesUtils.putLong(ctx,MESSAGE_UPDATE_LIST_TIME+GlobalVar.UserInfo.member_id+"_"+GlobalVar.UserInfo.company_id, update_time);
	}

	public static void clearMessageUpdateTime(Context ctx) {
		// Writes 0, the same value the getter returns when nothing is stored.
		setMessageUpdateTime( ctx,0);
	}
	public final static String MEETING_VOICE_STATUS="meeting_voice_status";
	public static void setMeetingVoiceStauts(Context ctx,boolean status){
		PreferencesUtils.putBoolean(ctx, MEETING_VOICE_STATUS, status);
	}
	public static boolean getMeetingVoiceStatus(Context ctx) {
		return PreferencesUtils.getBoolean(ctx, MEETING_VOICE_STATUS, false);
	}
	public  final static String MEETING_TIPS_STATUS="meeting_tips_status";
	public static boolean getMeetingTipsStatus(Context ctx) {
		// Tips default to on, while the voice switch above defaults to off.
		return PreferencesUtils.getBoolean(ctx, MEETING_TIPS_STATUS, true);
	}
	public static void setMeetingTipsStatus(Context ctx,boolean status){
		PreferencesUtils.putBoolean(ctx, MEETING_TIPS_STATUS, status);
	}

	public static final String CURRENT_CHATTING_MEMBER_ID="current_chatting_member_id";
	public static void setCurrentChattingMemberId(Context ctx,String current_chatting_member_id){
		PreferencesUtils.putString(ctx, CURRENT_CHATTING_MEMBER_ID, current_chatting_member_id);
	}
	public static String getCurrentChattingMemberId(Context ctx){
		// Null when no chat member id has been stored.
		return PreferencesUtils.getString(ctx, CURRENT_CHATTING_MEMBER_ID, null);
	}



}
