package cn.com.pelrovio.projectk.pubv.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ListView;

/**
 * A ListView that can show a message in place of its rows: showNoData(text) draws the text in
 * its centre, showListView() shows the rows again.
 */
public class NoDataListView extends ListView {

	private final TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private String mNoDataText;

	public NoDataListView(Context context) {
		super(context);
		init();
	}

	public NoDataListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoDataListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextAlign(TextPaint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
	}

	public void showNoData(String text) {
		mNoDataText = text;
		invalidate();
	}

	public void showListView() {
		mNoDataText = null;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mNoDataText == null) {
			super.dispatchDraw(canvas);
			return;
		}
		float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		canvas.drawText(mNoDataText, getWidth() / 2f, y, mTextPaint);
	}
}
