/*
 * Shows the act_verify_login layout only; it registers no listeners and keeps no state.
 */
package cn.com.pelrovio.projectk.act.init;

import android.app.Activity;
import android.os.Bundle;

import cn.com.xinnetapp.projectk.act.R;

public class VerifyLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_verify_login);
	}
}
