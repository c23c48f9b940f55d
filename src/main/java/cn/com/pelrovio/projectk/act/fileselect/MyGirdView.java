package cn.com.pelrovio.projectk.act.fileselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid as tall as all its rows, for use inside a scrolling view or a list row; a height that its layout fixes
 * stays (the CRM grid sizes its cells from it).
 */
public class MyGirdView extends GridView {

	public MyGirdView(Context context) {
		super(context);
	}

	public MyGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? heightMeasureSpec : MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
