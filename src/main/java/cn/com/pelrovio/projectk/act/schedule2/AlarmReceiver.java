/*
 * Turns an alarm broadcast that carries a serialized Event into a status-bar notification; tapping
 * it fires an intent aimed at ScheduleFragment.class with that event attached. onReceive builds
 * the PendingIntent and stores the context, and popupMessage then uses that context to build and
 * post the notification.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.xinnetapp.projectk.act.R;

public class AlarmReceiver extends BroadcastReceiver {

	private NotificationManager manager;

	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// The NotificationManager is looked up once for each receiver instance and then kept in
		// the field.
		if(manager == null){
			manager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// The broadcast must carry an "event" extra; a null event throws at event.id below.
		Event event = (Event) intent.getSerializableExtra("event");
		Intent operateIntent= new Intent(context, ScheduleFragment.class);
		operateIntent.putExtra("event", event);
		operateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Using event.id as the request code gives each event its own PendingIntent, so its
		// event extra is kept.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, event.id,
				operateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		popupMessage(event.id, event.title, pendingIntent,context);

	}
	
	/**
	 * Notifying with the event id means a second alarm for the same event replaces its earlier
	 * notification instead of adding another one.
	 */
	private void popupMessage(int id, String contentTitle,
			PendingIntent pendingIntent,Context context) {
		Notification notification = new Notification.Builder(
				mContext)
				.setTicker(mContext.getString(R.string.schedule2_txt_2))
				.setContentTitle(
						mContext.getString(R.string.schedule2_txt_2))
				.setContentText(contentTitle)
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setContentIntent(pendingIntent)
				.getNotification();
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Raw sound resource referenced by its compiled resource id
		notification.sound = Uri.parse("android.resource://"+context.getPackageName()+"/2131099652");
		// Vibration pattern: wait 300 ms, then vibrate for 500 ms.
		notification.vibrate = new long[] {300, 500 };
		manager.notify(id, notification);
	}
}
