package cn.com.pelrovio.projectk.act.init;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the login and registration screens. When a registration is done, the
 * "net.loonggg.exit" broadcast closes every one of them that is still open.
 */
public class BaseAboutRegisterActivity extends Activity {

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BroadcastUtils.registerBroadcast(this, "net.loonggg.exit", exitReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtils.unRegister(this, exitReceiver);
	}
}
