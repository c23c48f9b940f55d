/*
 * Asks ListView for its full height by passing a huge AT_MOST height spec, so every row is laid
 * out and the enclosing scroll view does the scrolling. showsFailure is the one test that both
 * onMeasure and dispatchDraw use, so the space reserved and the picture drawn always agree.
 * setFailureLoadBg sets up the icon and the shared paint, then requests layout and a redraw so the
 * change appears at once.
 */
package cn.com.pelrovio.projectk.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView placed inside a ScrollView: it measures itself tall enough for all its rows, so the
 * ScrollView does the scrolling. After setFailureLoadBg, an empty list shows that icon with the
 * text under it instead of nothing.
 */
public class ListViewForScrollView extends ListView {

	private Drawable mFailureIcon;
	private String mFailureText;
	private final TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFailureLoadBg(int drawableRes, String text) {
		mFailureIcon = getResources().getDrawable(drawableRes);
		mFailureText = text;
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextAlign(TextPaint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	private boolean showsFailure() {
		ListAdapter adapter = getAdapter();
		return mFailureIcon != null && (adapter == null || adapter.isEmpty());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold its mode, so MAX_VALUE >> 2 is about the largest
		// size that still fits; with AT_MOST it lets the list take the whole height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		if (showsFailure()) {
			// Reserves the icon plus three text heights, e.g. a 96px icon and 14sp at scaled
			// density 3 (42px) give at least 96 + 126 = 222px.
			int height = mFailureIcon.getIntrinsicHeight() + (int) (mTextPaint.getTextSize() * 3);
			setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), height));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!showsFailure()) {
			return;
		}
		// Drawables with no intrinsic size report -1, which is clamped to 0 here.
		int iconWidth = Math.max(mFailureIcon.getIntrinsicWidth(), 0);
		int iconHeight = Math.max(mFailureIcon.getIntrinsicHeight(), 0);
		float textHeight = mTextPaint.getTextSize() * 2;
		int left = (getWidth() - iconWidth) / 2;
		// Centres the icon and the two-line text block together, e.g. height 300, icon 96, text 84
		// gives top = 60.
		int top = (int) ((getHeight() - iconHeight - textHeight) / 2);
		mFailureIcon.setBounds(left, top, left + iconWidth, top + iconHeight);
		mFailureIcon.draw(canvas);
		canvas.drawText(mFailureText, getWidth() / 2f, top + iconHeight + textHeight, mTextPaint);
	}
}
