/*
 * TextView that shows text with animated GIF expressions and redraws them from a background
 * thread. insertGif builds a spannable through ExpressionUtil, passing it the per-view cache and
 * the drawables list. run then advances every drawable in that list every 150 ms while the window
 * has focus, and posts an invalidate. The thread keeps looping only while it is still the one
 * stored in animThread, so clearing that field on detach or destroy ends it, and attaching again
 * starts a new one. Touch and long-press tint the background only when the view had no background
 * of its own.
 */
package com.example.androidwidgetlibrary.face;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.androidwidgetlibrary.R;
import com.example.androidwidgetlibrary.dialog.M_Dialog;

import java.util.Hashtable;
import java.util.Vector;

public class MyTextViewEx extends TextView implements Runnable {

	/**
	 * Pause in milliseconds between animation passes; at 150 ms the drawables step about 6 to 7
	 * times a second.
	 */
	private final int SPEED = 150;

	private Context context = null;

	/**
	 * Drawables stepped by run; insertGif clears it before rebuilding the text, and destroy sets
	 * it to null.
	 */
	private Vector<GifDrawalbe> drawables;

	/**
	 * This flag is static: set false, it stops the loop in every instance. destroy() stops only
	 * this instance's thread.
	 */
	public static boolean mRunning = true;

	/**
	 * Cache keyed by integer, handed to ExpressionUtil on every insertGif call and never cleared
	 * here.
	 */
	private Hashtable<Integer, GifDrawalbe> cache;

	/**
	 * Current animation thread; volatile so a null written on the UI thread is seen by the loop,
	 * which exits once this no longer matches itself.
	 */
	private volatile Thread animThread;

	/**
	 * Time of the last ACTION_DOWN in ms, or 0 while no press is in progress.
	 */
	private long clicktime = 0;

	/**
	 * Read only in the two-argument constructor; when null, touch and long-press set the pressed
	 * and transparent colours directly.
	 */
	private Drawable defaultBackground;

	public MyTextViewEx(Context context) {
		super(context);
		this.context = context;
		drawables = new Vector<GifDrawalbe>();
		cache = new Hashtable<Integer, GifDrawalbe>();
		// This constructor leaves defaultBackground null, so views built in code always get the
		// press highlight.
		startAnimation();
	}

	public MyTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		drawables = new Vector<GifDrawalbe>();
		cache = new Hashtable<Integer, GifDrawalbe>();
		defaultBackground = getBackground();
		startAnimation();
		if (isEnabled()) {
			// The long-press highlight is installed only if the view is enabled when it is
			// inflated.
			setLongClickrue();
		}
	}

	/**
	 * Clearing first means frames from the previous text are no longer stepped once the new text
	 * is set.
	 */
	public void insertGif(CharSequence resId) {
		if (drawables.size() > 0)
			drawables.clear();
		SpannableString spannableString = ExpressionUtil
				.getExpressionString(context, resId, cache, drawables);
		setText(spannableString);
	}

	@Override
	public void run() {
		// Example: after onDetachedFromWindow sets animThread to null, this check fails within one
		// 150 ms sleep and the thread ends.
		while (mRunning && animThread == Thread.currentThread()) {
			// Frames advance only while the window has focus; otherwise the loop just sleeps.
			if (super.hasWindowFocus()) {
				// Local copy so that destroy setting the field to null cannot be seen between the
				// null check and the loop; holding the list's lock keeps size and get consistent.
				Vector<GifDrawalbe> list = drawables;
				if (list != null) {
					synchronized (list) {
						for (int i = 0; i < list.size(); i++) {
							list.get(i).run();
						}
					}
				}
				postInvalidate();
			}
			sleep();
		}
	}

	private void sleep() {
		try {
			// An interrupt is only printed; the loop carries on to its next check.
			Thread.sleep(SPEED);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
		// Ends this view's loop and drops its drawables; a new thread starts only if the view is
		// attached to a window again.
		animThread = null;
		drawables.clear();
		drawables = null;
	}

	private void startAnimation() {
		animThread = new Thread(this);
		animThread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started a thread, so the first attach does not add a second one.
		if (animThread == null) {
			startAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the field lets the running loop see the mismatch and exit.
		animThread = null;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		// highlight while the press has lasted longer than 400 ms
		if (System.currentTimeMillis() - clicktime > 400 && clicktime != 0
				&& defaultBackground == null) {
			// Checked before the action switch, so it fires on a later event of the same press.
			// For example, a move 500 ms after the down tints the view, but the down itself does
			// not, because clicktime was still 0.
			setBackgroundColor(getResources().getColor(R.color.deep_gray));
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records when the press started, for the 400 ms check above.
			clicktime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			// Release and cancel both clear the press time and restore a transparent background.
			clicktime = 0;
			if (defaultBackground == null) {
				setBackgroundColor(getResources()
						.getColor(R.color.transparent));
			}
		case MotionEvent.ACTION_CANCEL:
			clicktime = 0;
			if (defaultBackground == null) {
				setBackgroundColor(getResources()
						.getColor(R.color.transparent));
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * long click
	 */
	private void setLongClickrue() {
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no click follows it.
				if (defaultBackground == null) {
					setBackgroundColor(getResources().getColor(
							R.color.deep_gray));
				}

				return true;
			}

		});
	}

	/**
	 * Confirming copies the current text, as a string, to the system clipboard; cancel only
	 * dismisses.
	 */
	public void exitDialog() {
		M_Dialog dialog = new M_Dialog(getContext());
		dialog.setTitle(getResources().getString(R.string.prompt));
		dialog.setMessage(getResources().getString(
				R.string.copy_text_to_clipboard));
		dialog.setOK(getResources().getString(R.string.determine),
				new M_Dialog.M_DialogClick() {

					@SuppressLint("NewApi")
					@Override
					public void click(Dialog dlg, View view) {
						dlg.dismiss();
						ClipboardManager clip = (ClipboardManager) getContext()
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(getText().toString());
					}
				});
		dialog.setCancel(getResources().getString(R.string.cancel),
				new M_Dialog.M_DialogClick() {

					@Override
					public void click(Dialog dlg, View view) {
						dlg.dismiss();
					}
				});
		dialog.show();
	}

}
