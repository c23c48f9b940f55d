/*
 * Wraps an activity's content in two layers. attachToActivity moves the content into above and
 * this view into the activity, and setMenu inflates into behind. The translation of above is the
 * only slide state, and every path (showMenu, showContent, a drag, a relayout) ends in moveAbove,
 * which also sets behind's fade and hides it when closed. Touches are intercepted only to close an
 * open menu or to start a mostly horizontal drag from an allowed spot. On release the menu settles
 * open or shut by fling direction or by the halfway point.
 */
package com.example.androidwidgetlibrary.slidingmenu2;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu under the activity's content. The content ("above") slides sideways to uncover the
 * menu ("behind") and stops behindOffset pixels short of the far edge; a drag or
 * showMenu/showContent moves it.
 * Touch modes (above): 0 margin (drag from the edge), 1 fullscreen, 2 none. Modes: 0 menu on the
 * left, 1 on the right. Slide styles: 0 the whole window, 1 only the content.
 */
public class SlidingMenu extends FrameLayout {

	private static final int TOUCHMODE_MARGIN = 0;
	private static final int TOUCHMODE_NONE = 2;
	private static final int LEFT = 0;
	private static final int SLIDING_WINDOW = 0;
	private static final int DURATION = 250;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final int touchSlop;
	/**
	 * Edge strip for the margin touch mode: 48dp, e.g. 144px at density 3.
	 */
	private final int marginWidth;
	private final int minFlingVelocity;

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int mode = LEFT;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;
	private VelocityTracker velocityTracker;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		above = new FrameLayout(activity);
		addView(behind);
		addView(above);
		ViewConfiguration config = ViewConfiguration.get(activity);
		touchSlop = config.getScaledTouchSlop();
		// Four times the platform minimum, so only a quick flick overrides the halfway rule on
		// release.
		minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
		marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
		// Hidden until the content first moves away, so the fully covered menu is not drawn.
		behind.setVisibility(View.INVISIBLE);
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	/** Moves the activity's content (or whole window) into the sliding part and puts this in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// SLIDING_WINDOW slides the decor view's child, so everything the window draws moves;
		// otherwise only the children of the content frame slide.
		ViewGroup parent = slideStyle == SLIDING_WINDOW
				? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		// The content must hide the menu under it, so it gets the window background.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		if (background != 0) {
			above.setBackgroundResource(background);
		}
		// The loop always takes index 0 because each removal shifts the rest down; e.g. three
		// content children are moved as 0, 0, 0, in their original order.
		int count = slideStyle == SLIDING_WINDOW ? Math.min(1, parent.getChildCount()) : parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(0);
			parent.removeView(child);
			above.addView(child);
		}
		// Added last, so this view is drawn above any decor children that were not moved.
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		slideTo(openX(), animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		slideTo(0, animate);
	}

	private int menuWidth() {
		// Before the first measure, behind's width is 0, so the width minus behindOffset is used
		// instead; e.g. 1080 wide with an offset of 200 gives 880.
		return behind.getMeasuredWidth() > 0 ? behind.getMeasuredWidth() : Math.max(0, getWidth() - behindOffset);
	}

	private int openX() {
		return mode == LEFT ? menuWidth() : -menuWidth();
	}

	private void slideTo(final float x, boolean animate) {
		// A cancelled animation does not run its end action, so an earlier slide cannot snap the
		// content back to its old target.
		above.animate().cancel();
		// Before layout the width is 0, so the move is applied at once rather than animated.
		if (animate && getWidth() > 0) {
			behind.setVisibility(View.VISIBLE);
			above.animate().translationX(x).setDuration(DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					moveAbove(x);
				}
			}).start();
			// Behind fades toward its alpha at the target; moveAbove in the end action then sets
			// both exactly and hides behind when the target is 0.
			behind.animate().alpha(fadeAlpha(x)).setDuration(DURATION).start();
		} else {
			moveAbove(x);
		}
	}

	private float fadeAlpha(float x) {
		int width = menuWidth();
		float open = width == 0 ? 0 : Math.abs(x) / width;
		// Alpha is 1 when fully open and 1 - fadeDegree when closed; e.g. fadeDegree 0.35 with the
		// content half open gives 1 - 0.35 * 0.5 = 0.825.
		return 1 - fadeDegree * (1 - open);
	}

	private void moveAbove(float x) {
		above.setTranslationX(x);
		behind.setAlpha(fadeAlpha(x));
		// Only an offset of exactly 0 counts as closed; any other offset, even mid-drag, shows the
		// menu.
		behind.setVisibility(x == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Behind gets the width minus behindOffset, never below 0; above always fills the whole
		// view.
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = behind.getMeasuredWidth();
		if (mode == LEFT) {
			behind.layout(0, 0, menuWidth, height);
		} else {
			// In right mode the menu sits against the right edge, so a negative translation of
			// above uncovers it.
			behind.layout(width - menuWidth, 0, width, height);
		}
		above.layout(0, 0, width, height);
		if (changed) {
			// The open offset depends on the menu width, so after a size or position change the
			// content is put back at its open or closed spot.
			moveAbove(menuShowing ? openX() : 0);
		}
	}

	/** True where the (shifted) content lies under x. */
	private boolean onAbove(float x) {
		float left = above.getTranslationX();
		return x >= left && x < left + getWidth();
	}

	private boolean canStartDrag(float x) {
		// An open menu can be dragged only from the strip of content that is still showing.
		if (menuShowing) {
			return onAbove(x);
		}
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (touchModeAbove == TOUCHMODE_MARGIN) {
			// e.g. for a left menu at density 3, the drag must start at x < 144px.
			return mode == LEFT ? x < marginWidth : x > getWidth() - marginWidth;
		}
		// Any other touch mode, such as 1 (fullscreen), allows a drag from anywhere.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// While the menu is open, touches on the content close it instead of reaching it.
			return menuShowing && onAbove(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// The horizontal movement must pass the slop and exceed the vertical, so children such
			// as lists still get vertical scrolls.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(downX)) {
				dragging = true;
				// Resetting lastX here starts the drag from this point, so the slop distance does
				// not show up as a jump.
				lastX = ev.getX();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return menuShowing && onAbove(ev.getX()) || canStartDrag(ev.getX());
		case MotionEvent.ACTION_MOVE:
			// Covers gestures that no child took, where interception never started a drag;
			// vertical movement is not checked on this path.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canStartDrag(downX)) {
				dragging = true;
				lastX = ev.getX();
			}
			if (dragging) {
				float x = above.getTranslationX() + ev.getX() - lastX;
				float open = openX();
				// Clamped between closed and open: for a left menu of 880px, x stays in 0..880;
				// for a right menu it stays in -880..0.
				x = open > 0 ? Math.max(0, Math.min(open, x)) : Math.min(0, Math.max(open, x));
				lastX = ev.getX();
				moveAbove(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second; the tracker is released on every up or cancel and
			// obtained again on the next event.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (dragging) {
				dragging = false;
				boolean open;
				if (Math.abs(velocity) > minFlingVelocity) {
					// A fast flick decides by direction: rightward opens a left menu, leftward
					// opens a right one, and the opposite direction closes it.
					open = mode == LEFT ? velocity > 0 : velocity < 0;
				} else {
					// A slow release keeps the menu open only past the halfway point: with an
					// 880px menu, 441px stays open and 440px closes.
					open = Math.abs(above.getTranslationX()) > menuWidth() / 2f;
				}
				if (open) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}
}
