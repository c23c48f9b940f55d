package cn.com.pelrovio.projectk.act.im.selectmember;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root of a search overlay. With no results it is transparent and takes every touch itself
 * (its touch listener closes the search); with results it is opaque and lets touches reach the
 * result list.
 */
public class SearchFrameLayout extends FrameLayout {

	private static final int DIM_COLOR = 0x66000000;

	private boolean mClickAble = true;

	public SearchFrameLayout(Context context) {
		super(context);
	}

	public SearchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** true：触摸由本视图处理；false：触摸交给子视图 */
	public void setClickAble(boolean clickAble) {
		mClickAble = clickAble;
	}

	/** true：半透明，露出下面的列表；false：不透明 */
	public void setTransparent(boolean transparent) {
		setBackgroundColor(transparent ? DIM_COLOR : Color.WHITE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mClickAble || super.onInterceptTouchEvent(ev);
	}
}
