package com.lanlalia.date.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Wheel picker. The item at index positon sits in the middle when totalScrollY is 0; scrolling
 * moves totalScrollY by pixels, one item being lineSpacingMultiplier * maxTextHeight high. A drag
 * or fling ends by snapping to the nearest item and reporting it to the LoopListener. With
 * setLoop() the list wraps around; otherwise it stops at both ends.
 */
public class LoopView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int TICK_MS = 10;

	/** Scroll offset in pixels from the item at positon; touched by the timer tasks. */
	int totalScrollY;
	boolean isLoop;
	int positon;
	float lineSpacingMultiplier = 1.6F;
	int maxTextHeight;
	List<String> arrayList = new ArrayList<String>();
	final Handler handler;

	private int selectedItem;
	private boolean isViewYear = true;
	/** Text sizes: far items, next to the middle, the middle one. */
	private int[] sizes = { 32, 36, 44 };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;
	private LoopListener loopListener;
	private Timer timer;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new MessageHandler(this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollByPixels(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startTimer(new LoopTimerTask(LoopView.this, velocityY, newTimer()));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap above or below the middle scrolls that item into the middle.
				int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
				if (rows == 0) {
					return false;
				}
				smoothScrollTo(getSelectItem(LoopView.this) + rows);
				return true;
			}
		});
		setSize(sizes);
	}

	public void setSize(int[] sizes) {
		this.sizes = sizes;
		int max = 0;
		for (int size : sizes) {
			max = Math.max(max, size);
		}
		paint.setTextSize(max);
		Paint.FontMetrics fm = paint.getFontMetrics();
		maxTextHeight = (int) Math.ceil(Math.max(fm.descent - fm.ascent, max));
		requestLayout();
		invalidate();
	}

	public void setList(List<String> list) {
		arrayList = list == null ? new ArrayList<String>() : list;
		invalidate();
	}

	public void setLoop() {
		isLoop = true;
		invalidate();
	}

	/** false hides a leading "yyyy年" of the items. */
	public void setIsViewYear(boolean isViewYear) {
		this.isViewYear = isViewYear;
		invalidate();
	}

	public void setListener(LoopListener listener) {
		loopListener = listener;
	}

	/** Puts the item in the middle without telling the listener; tag only names the wheel. */
	public void setCurrentItem(int position, String tag) {
		cancelTimer();
		positon = position;
		totalScrollY = 0;
		selectedItem = normalize(position);
		invalidate();
	}

	/** The unwrapped index now in the middle (may lie outside the list while looping). */
	static int getSelectItem(LoopView loopView) {
		float h = loopView.itemHeight();
		return loopView.positon + (h <= 0 ? 0 : Math.round(loopView.totalScrollY / h));
	}

	/** Snaps to the nearest item, then reports it (message 3000). */
	static void onScrollStopped(LoopView loopView) {
		float h = loopView.itemHeight();
		if (h > 0) {
			loopView.totalScrollY = Math.round(Math.round(loopView.totalScrollY / h) * h);
		}
		loopView.clampScroll();
		loopView.selectedItem = loopView.normalize(getSelectItem(loopView));
		loopView.invalidate();
		loopView.handler.sendEmptyMessage(3000);
	}

	void onItemSelected() {
		if (loopListener != null && selectedItem >= 0) {
			loopListener.onItemSelect(selectedItem);
		}
	}

	private float itemHeight() {
		return lineSpacingMultiplier * maxTextHeight;
	}

	/** Index into the list: wrapped while looping, clamped otherwise; -1 for an empty list. */
	private int normalize(int index) {
		int n = arrayList.size();
		if (n == 0) {
			return -1;
		}
		if (isLoop) {
			return ((index % n) + n) % n;
		}
		return Math.max(0, Math.min(n - 1, index));
	}

	private void clampScroll() {
		if (isLoop) {
			return;
		}
		float h = itemHeight();
		int min = (int) (-positon * h);
		int max = (int) ((arrayList.size() - 1 - positon) * h);
		totalScrollY = Math.max(min, Math.min(max, totalScrollY));
	}

	private void scrollByPixels(float dy) {
		totalScrollY += (int) dy;
		clampScroll();
		invalidate();
	}

	private void smoothScrollTo(int target) {
		startTimer(new MyTimerTask(this, target, newTimer()));
	}

	private Timer newTimer() {
		cancelTimer();
		timer = new Timer();
		return timer;
	}

	private void startTimer(java.util.TimerTask task) {
		timer.schedule(task, 0, TICK_MS);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cancelTimer();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			onScrollStopped(this);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = itemHeight();
		if (arrayList.isEmpty() || h <= 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// Fractional index in the middle of the view.
		float center = positon + totalScrollY / h;
		int half = (int) Math.ceil(getHeight() / 2f / h) + 1;
		int first = (int) Math.floor(center) - half;
		int last = (int) Math.ceil(center) + half;

		paint.setColor(Color.parseColor("#d9d9d9"));
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);

		for (int i = first; i <= last; i++) {
			if (!isLoop && (i < 0 || i >= arrayList.size())) {
				continue;
			}
			String text = arrayList.get(normalize(i));
			if (!isViewYear) {
				text = text.replaceFirst("^\\d+年", "");
			}
			float distance = Math.abs(i - center);
			if (distance < 0.5f) {
				paint.setTextSize(sizes[2]);
				paint.setColor(Color.parseColor("#313131"));
			} else if (distance < 1.5f) {
				paint.setTextSize(sizes[1]);
				paint.setColor(Color.parseColor("#9a9a9a"));
			} else {
				paint.setTextSize(sizes[0]);
				paint.setColor(Color.parseColor("#c8c8c8"));
			}
			Paint.FontMetrics fm = paint.getFontMetrics();
			float y = centerY + (i - center) * h - (fm.ascent + fm.descent) / 2;
			canvas.drawText(text, centerX - paint.measureText(text) / 2, y, paint);
		}
	}
}
