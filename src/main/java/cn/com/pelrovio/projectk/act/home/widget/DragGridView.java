/*
 * Turns a held press on a grid cell into a drag. dispatchTouchEvent times the long press,
 * startDrag snapshots the cell, onTouchEvent then moves the snapshot and swaps cells, and stopDrag
 * ends the drag. The drag flag, the dragged position and the last finger point are shared by these
 * steps and by dispatchDraw, which paints the snapshot over the children. Moving and hiding items
 * is left to the adapter when it is a DragGridBaseAdapter; with any other adapter only the
 * floating copy moves.
 */
package cn.com.pelrovio.projectk.act.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A grid whose cells can be reordered: a long press picks a cell up, a copy of it follows the
 * finger, and each cell it passes over trades places with it. The adapter (a DragGridBaseAdapter)
 * moves its items (reorderItems) and keeps the picked-up cell blank (setHideItem) until it is let
 * go.
 */
public class DragGridView extends GridView {

	private final Handler mHandler = new Handler();
	private final int mTouchSlop;
	/**
	 * Adapter position of the cell being pressed or dragged; it follows the item as swaps move it.
	 */
	private int mDragPosition = INVALID_POSITION;
	private int mDownX, mDownY, mMoveX, mMoveY;
	private int mOffsetX, mOffsetY;
	private boolean isDrag = false;
	private Bitmap mDragBitmap;

	/**
	 * Posted on each press that lands on a cell and removed once the finger moves past the slop or
	 * lifts, so it runs only after a still, held press.
	 */
	private final Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = (int) ev.getX();
				mDownY = (int) ev.getY();
				mDragPosition = pointToPosition(mDownX, mDownY);
				if (mDragPosition != INVALID_POSITION) {
					mHandler.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement within the touch slop still counts as holding still; once a drag has
				// begun, moving cancels nothing.
				if (!isDrag && (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
					mHandler.removeCallbacks(mLongClickRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mHandler.removeCallbacks(mLongClickRunnable);
				break;
		}
		// Always passed on, so plain taps, long clicks and scrolling still reach the grid.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Until a drag starts the grid handles touches as usual; during a drag every event is
		// consumed.
		if (!isDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				mMoveX = (int) ev.getX();
				mMoveY = (int) ev.getY();
				swapTo(pointToPosition(mMoveX, mMoveY));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
		}
		return true;
	}

	private void startDrag() {
		// Children are counted from the first visible cell: with position 8 and first visible 6
		// the view is child 2. A cell that is scrolled away or not laid out starts no drag.
		View item = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (item == null || item.getWidth() == 0 || item.getHeight() == 0) {
			return;
		}
		mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mDragBitmap));
		// Where the finger sits inside the cell, so the copy is drawn with that same spot under
		// the finger instead of jumping to its corner.
		mOffsetX = mDownX - item.getLeft();
		mOffsetY = mDownY - item.getTop();
		mMoveX = mDownX;
		mMoveY = mDownY;
		isDrag = true;
		if (getAdapter() instanceof DragGridBaseAdapter) {
			((DragGridBaseAdapter) getAdapter()).setHideItem(mDragPosition);
		}
		invalidate();
	}

	private void swapTo(int position) {
		if (position == INVALID_POSITION || position == mDragPosition) {
			return;
		}
		if (getAdapter() instanceof DragGridBaseAdapter) {
			DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
			// The hidden slot moves with the item: dragging from 2 over 5 reorders 2 to 5, hides 5
			// and records 5 as the dragged position.
			adapter.reorderItems(mDragPosition, position);
			adapter.setHideItem(position);
		}
		mDragPosition = position;
	}

	private void stopDrag() {
		isDrag = false;
		mDragBitmap = null;
		if (getAdapter() instanceof DragGridBaseAdapter) {
			((DragGridBaseAdapter) getAdapter()).setHideItem(INVALID_POSITION);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDrag && mDragBitmap != null) {
			// Drawn after the children so the copy lies on top; its corner is the finger point
			// minus the offset.
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, null);
		}
	}
}
