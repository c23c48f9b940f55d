/*
 * Draws 27 labels in equal bands down the view and maps a touch's y to a band by its share of the
 * height. choose holds the highlighted band, or -1 for none. A press or move onto a new band
 * highlights it, tints the background, notifies the listener and updates the optional TextView.
 * Lift or cancel clears the highlight, background and TextView.
 */
package com.example.androidwidgetlibrary.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z index. Touching or sliding over a letter reports it to the listener and shows it in
 * the TextView given by setTextView until the finger is lifted.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer band height, e.g. 540px / 27 = 20px; any remainder is left blank at the bottom.
		int singleHeight = height / LETTERS.length;
		// Text is 80% of a band but never larger than 12sp, so letters shrink on a short bar.
		float textSize = Math.min(singleHeight * 0.8f,
				12 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits half a text size below the band's middle, which roughly centers
			// the glyph.
			float yPos = singleHeight * i + singleHeight / 2f + textSize / 2f;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// 点击y坐标所占总高度的比例 * b数组的长度就等于点击b中的个数
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			// Returning true for every event keeps this view the target of the whole gesture.
			return true;
		}
		setBackgroundColor(Color.parseColor("#22000000"));
		// e.g. y 300 on a 540px bar gives 300 / 540 * 27 = 15, the letter P; an index past 26,
		// from a finger below the bar, is ignored.
		if (oldChoose != c && c >= 0 && c < LETTERS.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
