/*
 * Draws a five-row sales funnel with a legend beside it, all geometry in dp. Rows are a solid top
 * rectangle followed by one trapezoid per title, each narrower than the last. The legend has one
 * colored square per row, and the text lines in contentList are drawn to its right. Calling updata
 * swaps in new text lines and triggers a redraw.
 */
package cn.com.pelrovio.projectk.act.crm.board.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class CRMFunnelView extends View {
	private Canvas canvas;

	public CRMFunnelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public CRMFunnelView(Context context) {
		this(context, null);
	}

	public CRMFunnelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	Paint mPaint1,mPaint2,mPaint3,mPaint4,mPaint5;
	Paint textPaint1,textPaint2;
	/**
	 * All geometry values below are in dp; getDimen converts them to pixels when drawing.
	 */
	private float maxWidth=128;
	private float height=15;
	private float increment=10;
	private float marginLeft=40;
	private float marginTop=2;
	private float textMarginLeft=10;
	List<Paint> paintList1=new ArrayList<Paint>();
	private void init(){
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);  
		mPaint1=new Paint();
		mPaint2=new Paint();
		mPaint3=new Paint();
		mPaint4=new Paint();
		mPaint5=new Paint();
		textPaint1=new Paint();
		textPaint2=new Paint();
		
		mPaint1.setColor(Color.parseColor("#F87A27"));
		mPaint1.setStyle(Paint.Style.FILL);
		
		mPaint2.setColor(Color.parseColor("#FB9E36"));
		mPaint2.setStyle(Paint.Style.FILL);
		
		mPaint3.setColor(Color.parseColor("#FBC12E"));
		mPaint3.setStyle(Paint.Style.FILL);
		
		mPaint4.setColor(Color.parseColor("#A1D644"));
		mPaint4.setStyle(Paint.Style.FILL);
		
		mPaint5.setColor(Color.parseColor("#26BEF4"));
		mPaint5.setStyle(Paint.Style.FILL);
		
		// Order matters: index i colors trapezoid i and legend square i+1, while mPaint1 alone
		// colors the top row.
		paintList1.add(mPaint2);
		paintList1.add(mPaint3);
		paintList1.add(mPaint4);
		paintList1.add(mPaint5);
		
		textPaint1.setColor(Color.parseColor("#ffffff"));
		textPaint1.setTextSize(getSize(10));
		textPaint1.setAntiAlias(true);
		
		textPaint2.setColor(Color.parseColor("#999999"));
		textPaint2.setTextSize(getSize(10));
		textPaint2.setAntiAlias(true);
		
	}
	String[] titleList={"立项跟踪","呈报方案","商务谈判","赢单"};
	/**
	 * Holds five entries, one per funnel row including the top rectangle; line i is drawn beside
	 * legend square i.
	 */
	String[] contentList={"0单 ¥0.00万","0单 ¥0.00万","0单 ¥0.00万","0单 ¥0.00万","0单 ¥0.00万"};
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas=canvas;
		canvas.drawRect(0, 0,getDimen(maxWidth), getDimen(height), mPaint1);
		Rect rect=new Rect();
		textPaint1.getTextBounds("初期沟通", 0, "初期沟通".length(), rect);
		// Puts the text bounds in the middle of the row vertically; drawText takes a baseline, so
		// the text height is added after centering.
		canvas.drawText("初期沟通", (getDimen(maxWidth)-rect.width())/2,(getDimen(height)-rect.height())/2+rect.height(), textPaint1);
		for(int i =0;i<titleList.length;i++){
			Path path=new Path();
			path.reset();
			// For row i, the top edge runs from i*10 to 128-i*10 dp and the bottom edge narrows by
			// 10 dp on each side; for i=0 that is 0–128 dp at y=15, then 10–118 dp at y=30.
			path.moveTo(getDimen(i*increment), getDimen(height*(i+1)));
			path.lineTo(getDimen(maxWidth-i*increment), getDimen(height*(i+1)));
			path.lineTo(getDimen(maxWidth-increment*(i+1)), getDimen(height*(i+2)));
			path.lineTo(getDimen(increment*(i+1)), getDimen(height*(i+2)));
			
			canvas.drawPath(path, paintList1.get(i));
			Rect rect1=new Rect();
			textPaint1.getTextBounds(titleList[i], 0, titleList[i].length(), rect1);
			canvas.drawText(titleList[i], (getDimen(maxWidth)-rect1.width())/2,(getDimen(height)-rect1.height())/2+rect1.height()+getDimen(height*(i+1)), textPaint1);
		}
		// Draws the top legend square: x from 168 to 179 dp and y from 2 to 13 dp, giving 11 dp on
		// each side.
		canvas.drawRect(getDimen(maxWidth+marginLeft), getDimen(marginTop), getDimen(maxWidth+height+marginLeft-marginTop*2), getDimen(height-marginTop), mPaint1);
		for(int i =0;i<paintList1.size();i++){
			canvas.drawRect(getDimen(maxWidth+marginLeft), getDimen(height*(i+1)+marginTop), getDimen(maxWidth+height+marginLeft-marginTop*2), getDimen(height*(i+2)-marginTop), paintList1.get(i));
			
		}
		for(int i =0;i<contentList.length;i++){
			Rect rect3=new Rect();
			textPaint2.getTextBounds(contentList[i], 0, contentList[i].length(), rect3);
			// Text starts 10 dp right of the squares, at 193 dp; its baseline is the row top plus
			// marginTop plus the text's pixel height.
			canvas.drawText(contentList[i], getDimen(maxWidth+marginLeft+height+textMarginLeft), getDimen(height*i+marginTop)+rect3.height(), textPaint2);
		}
	}
	
	/**
	 * The array passed in replaces the current one without being copied, and invalidate makes
	 * onDraw run again with it.
	 */
	public void updata(String[] contentList){
		this.contentList=contentList;
		invalidate();
	}
	/**
	 * Converts dp to pixels with the current display density; getSize does the same for sp text
	 * sizes.
	 */
	private float getDimen(float num){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, getResources().getDisplayMetrics());
	}
	private float getSize(float size){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
	}
}
