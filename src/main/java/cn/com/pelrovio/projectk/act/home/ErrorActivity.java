/*
 * Crash screen for CustomActivityOnCrash. onCreate immediately restarts the app with the activity
 * class stored in the launching intent, and opens Login instead if any step of that throws. The
 * layout's button repeats the restart on demand. errorToPhp sends a throwable's formatted report
 * through HttpHelpers and discards any failure.
 */
package cn.com.pelrovio.projectk.act.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.xinnetapp.projectk.act.R;

import customactivityoncrash.CustomActivityOnCrash;

public class ErrorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_layout);
		try {
			final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash
					.getRestartActivityClassFromIntent(getIntent());

			Intent intent = new Intent(ErrorActivity.this, restartActivityClass);
			CustomActivityOnCrash.restartApplicationWithIntent(
					ErrorActivity.this, intent);
		} catch (Exception e) {
			// Any exception from reading the stored class, building the intent or restarting falls
			// back to a plain start of Login with no extra flags.
			e.printStackTrace();
			Intent intent = new Intent(ErrorActivity.this, Login.class);
			startActivity(intent);
		}
		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button repeats the same restart, falling back to Login when no class is stored.
				final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash
						.getRestartActivityClassFromIntent(getIntent());

				Intent intent = new Intent(ErrorActivity.this,
						restartActivityClass != null ? restartActivityClass : Login.class);
				CustomActivityOnCrash.restartApplicationWithIntent(
						ErrorActivity.this, intent);
			}
		});
	}

	/**
	 * Static, so it can be called without an activity. The report text comes from
	 * HttpHelpers.exception, and any Exception while building or sending the report is swallowed,
	 * so it never reaches the caller.
	 */
	public static void errorToPhp(final Throwable throwable) {
		try {
			HttpHelperBean<Object> httpHelperBean = new HttpHelperBean<>();
			HttpHelpers.submitErro(httpHelperBean,
					HttpHelpers.exception(throwable));
		} catch (Exception e) {

		}
	}
}
