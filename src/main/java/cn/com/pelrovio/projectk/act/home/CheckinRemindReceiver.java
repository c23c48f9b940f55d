/*
 * Receives check-in reminder broadcasts and posts a notification that opens the check-in screen.
 * onReceive records when a start-of-day or end-of-day reminder fired and builds the pending
 * intent. It then hands off to popupMessage, which picks the message text by type. Vibration and
 * sound are added only when the user's push setting and Basic_Util's time check both allow it.
 */
package cn.com.pelrovio.projectk.act.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.pelrovio.projectk.act.clock.CheckInActivity3;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

public class CheckinRemindReceiver extends BroadcastReceiver {

	/**
	 * Fetched on the first broadcast and reused for later broadcasts handled by the same receiver
	 * instance.
	 */
	private NotificationManager manager;
	private Context mContext;

	public CheckinRemindReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("CheckinRemindReceiver  onReceive");
		mContext = context;
		if (manager == null) {
			manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// A missing extra counts as 0, the start-of-day reminder; any other value is treated as
		// end of day.
		int type = intent.getIntExtra("type", 0);// 0上班打卡，1下班
		String content = intent.getStringExtra("content");// 提示语

		if (type == 0) {
			// The fire time is stored under a separate key per type, so start and end reminders
			// keep independent timestamps.
			PreferencesUtils.putLong(context, "lastStartAlarm", System.currentTimeMillis());
		} else {
			PreferencesUtils.putLong(context, "lastEndAlarm", System.currentTimeMillis());
		}

		Intent operateIntent = new Intent(context, CheckInActivity3.class);
		operateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent,
		// updating its extras instead of creating another.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, operateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The fixed id 998 makes a new reminder replace any earlier one still showing, instead of
		// stacking notifications.
		popupMessage(998, content, pendingIntent, context, type);

	}

	private void popupMessage(int id, String contentText, PendingIntent pendingIntent, Context context, int type) {
		android.app.Notification.Builder builder = new android.app.Notification.Builder(mContext).setTicker("打卡提醒")
				.setContentTitle("打卡提醒").setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(pendingIntent);

		if (type == 0) {
			builder.setContentText("亲，上班时间临近啦，您还没打卡，点我去打卡吧~");
		} else {
			builder.setContentText("亲，您辛苦了一天啦，莫要忘了下班打卡，点我去打卡吧~");
		}

		builder.setSmallIcon(HttpAddress.APP_ICON_UPDATE);
		android.app.Notification notification = builder.getNotification();

		// Any exception while reading settings is swallowed so the notification is still posted,
		// with at least the default lights.
		try {
			boolean isVibration = UserPreferenceUtil.getInstance().getPushVibrateSetting(context);
			if (isVibration && Basic_Util.getInstance().judgeTimeBigOrSmall(context)) {
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				// Pattern of off and on durations: wait 300 ms, then vibrate for 500 ms.
				notification.vibrate = new long[] { 300, 500 };// 震动模式，单位毫秒
			} else {
				notification.defaults |= Notification.DEFAULT_LIGHTS;
			}

			boolean isSound = UserPreferenceUtil.getInstance().getPushSoundSetting(context);
			if (isSound && Basic_Util.getInstance().judgeTimeBigOrSmall(context)) {
				notification.sound = Uri.parse("android.resource://"
						+ context.getPackageName() + "/" + R.raw.ca330);
			}
		} catch (Exception e) {
		}
		manager.notify(id, notification);
	}

}
