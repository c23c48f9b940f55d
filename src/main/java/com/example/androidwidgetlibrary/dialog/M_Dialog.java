/*
 * Builds its whole layout in code: a white rounded card holding the title, the message and a
 * right-aligned button row, placed in a plain Dialog whose window background is cleared. The
 * setters fill these views and make the title or a button visible; show and dismiss pass straight
 * to the Dialog. Setting the same button again replaces its text and click handler.
 */
package com.example.androidwidgetlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with an optional title, a message and up to two buttons (cancel on the left, OK on
 * the right). A button shows only once it has been set; its click is passed to M_DialogClick,
 * which decides whether to dismiss.
 */
public class M_Dialog {

	public interface M_DialogClick {
		void click(Dialog dialog, View v);
	}

	private final Context context;
	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final Button okButton;
	private final Button cancelButton;

	public M_Dialog(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView below.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		int pad = dp(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, dp(8));
		// Keeps the card at least 280 dp wide however short the message is.
		root.setMinimumWidth(dp(280));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(6));
		root.setBackground(bg);

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(Color.parseColor("#333333"));
		// Hidden until setTitle, so an untitled dialog takes no title space.
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageView.setTextColor(Color.parseColor("#555555"));
		messageView.setPadding(0, pad / 2, 0, pad);
		root.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Buttons sit at the row's end, cancel added first, so OK is rightmost.
		buttons.setGravity(Gravity.END);
		cancelButton = new Button(context);
		okButton = new Button(context);
		cancelButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		buttons.addView(cancelButton);
		buttons.addView(okButton);
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog.setContentView(root);
		if (dialog.getWindow() != null) {
			// Clearing the window background lets the card's rounded corners show.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: dp(6) at density 2.625 is 15.75 + 0.5 = 16.25, giving 16.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitle(int resId) {
		setTitle(context.getString(resId));
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessage(int resId) {
		setMessage(context.getString(resId));
	}

	public void setOK(String text, M_DialogClick click) {
		setButton(okButton, text, click);
	}

	public void setOK(int resId, M_DialogClick click) {
		setOK(context.getString(resId), click);
	}

	public void setCancel(String text, M_DialogClick click) {
		setButton(cancelButton, text, click);
	}

	public void setCancel(int resId, M_DialogClick click) {
		setCancel(context.getString(resId), click);
	}

	private void setButton(Button button, String text, final M_DialogClick click) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A handler has to dismiss the dialog itself if it should close; with no handler
				// the click just dismisses it.
				if (click != null) {
					click.click(dialog, v);
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
