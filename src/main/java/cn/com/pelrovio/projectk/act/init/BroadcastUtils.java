package cn.com.pelrovio.projectk.act.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The app's broadcasts between its own screens. A broadcast sent with a content string carries it
 * as the extra named after the action, which is where the receivers look for it.
 */
public class BroadcastUtils {

	public static void registerBroadcast(Context context, String action, BroadcastReceiver receiver) {
		context.registerReceiver(receiver, new IntentFilter(action));
	}

	/** As registerBroadcast, for a broadcast that only this app sends: from Android 13 on, no other app reaches the receiver. */
	public static void registerOwnBroadcast(Context context, String action, BroadcastReceiver receiver) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, new IntentFilter(action));
		}
	}

	public static void unRegister(Context context, BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	public static void sendBrodcast(Context context, String action, String content) {
		Intent intent = new Intent(action);
		intent.putExtra(action, content);
		context.sendBroadcast(intent);
	}

	public static void sendBrodcast(Context context, Intent intent) {
		context.sendBroadcast(intent);
	}
}
