/*
 * Builds a modal loading dialog in code and keeps it in one static field, so any caller can close
 * it later. The dialog is a spinner over a dark, translucent, rounded panel with a message below
 * it. Every start first dismisses the tracked dialog, and the three short overloads all lead to
 * the full one. Their defaults are no message (the loading string) and cancelable.
 */
package com.example.androidwidgetlibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.androidwidgetlibrary.R;

/**
 * One shared loading dialog: a spinner with a message. Starting it again while it shows replaces
 * the dialog; stopProgressDialog closes whichever is showing.
 */
public class ProgressBar_util {

	/**
	 * Set only after show() succeeds and cleared by stopProgressDialog; because it is static,
	 * every caller in the process shares it.
	 */
	private static Dialog progressDialog;

	public static void startProgressDialog(Context context) {
		startProgressDialog(context, null, true);
	}

	public static void startProgressDialog(Context context, String msg) {
		startProgressDialog(context, msg, true);
	}

	public static void startProgressDialog(boolean cancelable, Context context) {
		startProgressDialog(context, null, cancelable);
	}

	/** An empty or null message shows the default loading text. */
	public static void startProgressDialog(Context context, String msg, boolean cancelable) {
		// Runs before the context checks, so even a call that ends up showing nothing still closes
		// the earlier dialog.
		stopProgressDialog();
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		// 16dp in pixels; e.g. density 2.0 gives 32px padding, a 16px corner radius and a 16px gap
		// above the text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#CC000000"));
		bg.setCornerRadius(pad / 2f);
		root.setBackground(bg);
		root.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setPadding(0, pad / 2, 0, 0);
		text.setText(msg == null || msg.length() == 0 ? context.getString(R.string.loading) : msg);
		root.addView(text);

		Dialog dialog = new Dialog(context);
		// Must come before setContentView; the window background is then made transparent so only
		// the rounded panel shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		dialog.setCancelable(cancelable);
		// Touches outside never close it; only the back key can, and only when cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
			// Stored only after show() returns, so a failed show leaves the field null and the
			// next stop has nothing to dismiss.
			progressDialog = dialog;
		} catch (RuntimeException e) {
			// A context without a window (not an Activity) cannot show a dialog.
			e.printStackTrace();
		}
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// Cleared even when dismiss throws, so a broken dialog is not retried on the next
			// stop.
			progressDialog = null;
		}
	}
}
