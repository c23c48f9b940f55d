package cn.com.pelrovio.projectk.act.crm.customer.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text wheel: shows visibleItems rows of the adapter centred on the current item, which is
 * framed by two lines. Dragging up or down moves the current item one row per row height;
 * every change of the current item is reported to the changing listeners.
 */
public class WheelTextView extends TextView {
	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float downY;
	private float lastY;

	public WheelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/** Sets the items; the current item moves back to the first one. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index (kept within the items) and tells the listeners if it changed. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int getItemHeight() {
		return getLineHeight() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setTextAlign(Paint.Align.CENTER);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float textOffset = -(paint.descent() + paint.ascent()) / 2;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count || adapter.getItem(i) == null) {
				continue;
			}
			paint.setColor(getCurrentTextColor());
			paint.setAlpha(i == currentItem ? 255 : 110);
			String text = TextUtils.ellipsize(adapter.getItem(i), paint, width, TextUtils.TruncateAt.END).toString();
			canvas.drawText(text, x, centerY + (i - currentItem) * itemHeight + textOffset, paint);
		}
		paint.setAlpha(80);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		paint.setAlpha(255);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				int steps = (int) ((lastY - event.getY()) / getItemHeight());
				if (steps != 0) {
					lastY -= steps * getItemHeight();
					setCurrentItem(currentItem + steps);
				}
				return true;
			case MotionEvent.ACTION_UP:
				// a tap above or below the centre row moves one row that way
				if (Math.abs(event.getY() - downY) < getItemHeight() / 4f) {
					float fromCenter = event.getY() - getHeight() / 2f;
					if (Math.abs(fromCenter) > getItemHeight() / 2f) {
						setCurrentItem(currentItem + (fromCenter > 0 ? 1 : -1));
					}
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
