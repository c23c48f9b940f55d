/*
 * Lays out every adapter item as a child in one row and scrolls them by shifting the children.
 * fillViews creates all children at once, with no recycling, on setAdapter and on each data
 * change. offset is the scroll in pixels: onLayout places children from -offset and recomputes
 * maxOffset, and scrollTo clamps it and shifts children without a new layout. Touches pass to a
 * GestureDetector: a drag scrolls, a fling runs the Scroller through a self-posting Runnable, a
 * down stops it and a confirmed tap finds the child under its x.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that the user drags or flings sideways; a tap on an item reaches the
 * OnItemClickListener. It holds one view per adapter item (the lists it shows are short tab
 * strips) and rebuilds them when the adapter's data change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Scroll position in pixels, kept between 0 and maxOffset.
	 */
	private int offset;
	/**
	 * Set only in onLayout; until the first layout it is 0, so every scroll clamps to 0.
	 */
	private int maxOffset;
	private final Scroller scroller;
	private final GestureDetector gestures;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	/**
	 * Re-posts itself while the Scroller still moves, so a fling advances about once per frame
	 * until it ends or onDown stops it.
	 */
	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX());
				post(this);
			}
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down makes the detector go on to report scrolls, flings and
				// taps.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises offset and moves
				// content left.
				scrollTo(offset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a leftward fling (negative) must raise offset;
				// bounds are 0..maxOffset.
				scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
				post(flingStep);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A child's index is its adapter position, since fillViews adds one child per item
				// in order.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its changes from refilling this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts at the left edge.
		offset = 0;
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fillViews() {
		// The ...InLayout calls skip a layout per child; the one requestLayout below does it once.
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// No convertView is passed, so each fill inflates every item again.
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Children without their own params get content width and full height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// An exact height is passed down, and otherwise children take their natural height.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int totalWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Unspecified width lets each child take its content width, and the row's width is
			// their sum.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: children 150+200+250 = 600 px in a 400 px view give maxOffset 200, and a larger
		// offset is cut to 200.
		maxOffset = Math.max(0, totalWidth - (right - left));
		offset = Math.min(offset, maxOffset);
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private void scrollTo(int newOffset) {
		// Example: with maxOffset 200, offset 180 and a drag of 50, newOffset is clamped to 200,
		// so dx = 20 and each child moves 20 px left.
		newOffset = Math.max(0, Math.min(newOffset, maxOffset));
		int dx = newOffset - offset;
		offset = newOffset;
		for (int i = 0; i < getChildCount(); i++) {
			// Children are shifted in place; the next onLayout places them at the same spots from
			// offset.
			getChildAt(i).offsetLeftAndRight(-dx);
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the detector sees every event even when a child
		// handled it, so drags that start on an item still scroll.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestures.onTouchEvent(ev) || handled;
	}
}
