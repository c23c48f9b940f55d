/*
 * Keeps one shared spinner ProgressDialog: showProgress either updates the message of the dialog
 * already showing or builds and shows a new one, and hideProgress dismisses it and clears the
 * reference.
 */
package cn.com.pelrovio.projectk.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {
	private static ProgressDialog mProgressDialog;

	public static void showProgress(String message, Context context) {
		// When a dialog is already showing, only its message changes; the new context and cancel
		// setting are ignored.
		if (isShowing()) {
			mProgressDialog.setMessage(message);
		} else {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(message);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);

			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
	}

	public static void showProgress(String message, boolean cancelable, Context context) {
		if (isShowing()) {
			mProgressDialog.setMessage(message);
		} else {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(message);
			mProgressDialog.setIndeterminate(false);
			// The cancel setting applies only when a new dialog is built.
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.show();
		}
	}

	public static boolean isShowing() {
		// A null reference counts as not showing, so the first call builds a dialog.
		return (mProgressDialog == null) ? false : mProgressDialog.isShowing();
	}

	public static void hideProgress() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared even when dismiss throws, so the next showProgress always builds a fresh
			// dialog.
			mProgressDialog = null;
		}
	}
}
