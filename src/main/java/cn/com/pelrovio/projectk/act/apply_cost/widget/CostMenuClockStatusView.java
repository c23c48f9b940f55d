/*
 * LinearLayout that appends inflated approval rows. When the flag is on, it draws a light grey
 * line straight down behind them, offset from the left padding by a 7dp circle radius. onDraw
 * reads the flag, and setHasLine redraws when the flag changes.
 */
package cn.com.pelrovio.projectk.act.apply_cost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

/**费用menu 打卡状态*/
public class CostMenuClockStatusView extends LinearLayout {
	private Paint mPaint;//绘制竖线
	/**
	 * Field initializers run after the super constructor returns, so getContext() is already set
	 * here.
	 */
	private final int CIRCLE_RADIU = DisplayUtil.dip2px(getContext(), 7);
	
	private boolean isHasLine = true;
	
	public CostMenuClockStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public CostMenuClockStatusView(Context context) {
		this(context,null);
	}
	public CostMenuClockStatusView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	
	private void init(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(3f);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#DBDDDF"));
		
		//让onDraw被调用
		setWillNotDraw(false);
		
	}
	
	public void addItem(String str){
		// Inflated without a parent view and appended as the last child.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.cost_menu_top_aprove_item, null);
		this.addView(view);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(isHasLine){
			// Centres the line on the 7dp circle. At density 2 with 10px left padding, x is 10 +
			// 14 = 24px.
			int x = getPaddingLeft() +CIRCLE_RADIU;
			int y = getPaddingBottom();
			// Runs from 14dp down to 1dp past the measured height plus the bottom padding. At
			// density 2 it starts at y 28px.
			canvas.drawLine(x, DisplayUtil.dip2px(getContext(), 14), x, getMeasuredHeight() + DisplayUtil.dip2px(getContext(), 1) + y, mPaint);
		}
	}
	/**
	 * 是否绘制竖线
	 * @return
	 */
	public boolean isHasLine() {
		return isHasLine;
	}
	/**
	 * 设置是否绘制竖线
	 * @param isHasLine
	 */
	public void setHasLine(boolean isHasLine) {
		this.isHasLine = isHasLine;
		// invalidate makes onDraw run again so the new flag shows.
		invalidate();
	}
}
