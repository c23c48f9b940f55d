package cn.com.pelrovio.projectk.act.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that grows with its content up to a maximum width (70% of the screen
 * width), leaving room for the views beside it; beyond that its content scrolls.
 */
public class MaxWidthHorizontalScrollView extends HorizontalScrollView {

	private static final float MAX_WIDTH_RATIO = 0.7f;

	public MaxWidthHorizontalScrollView(Context context) {
		super(context);
	}

	public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = (int) (getResources().getDisplayMetrics().widthPixels * MAX_WIDTH_RATIO);
		int size = View.MeasureSpec.getSize(widthMeasureSpec);
		int mode = View.MeasureSpec.getMode(widthMeasureSpec);
		if (mode == View.MeasureSpec.UNSPECIFIED || size > maxWidth) {
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
