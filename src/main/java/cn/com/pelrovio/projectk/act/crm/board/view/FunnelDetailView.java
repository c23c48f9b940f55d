/*
 * Draws a five-band funnel chart: a top rectangle, three trapezoids that each narrow by a slant
 * inset on both sides, and a bottom rectangle. Each band has a title to its right and a
 * right-aligned amount, and the chart is followed by a totals row, a full-width divider and a
 * target row. setData turns each amount into a band height and slant inset, then requests layout
 * and a redraw. onDraw draws the bands top to bottom; each band method advances the shared cursor
 * mLastX, mLastY and mLastWidth, and that band's title, amount and leader-line methods read it, so
 * they must run after their band and before the next. The draw methods read indices 0 to 4 of both
 * lists, so setData must supply at least five entries before the first draw.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 漏斗分析指示图的详细视图
 * 
 */
public class FunnelDetailView extends View {
	/** 长度缩放倍数，用于绘制2-5个图形时的角度 */
	public static final float ANGLE_SCALE = 1.6f;
	/** 总高度 */
	private float mTotalHeight;
	/** 每一个高度的值，会根据总高度进行适配变化 */
	/** Path1特有的高度值 */
	private float mPath1Height;
	/** Path2的高度值 */
	private float mPath2Height;
	/** Path2的斜边宽度 */
	private float mPath2AngleWidth;
	/**
	 * Bands 3 to 5 follow the same rule as band 2: setData sets each height within [minLineH,
	 * maxLineH] and sets its slant to height / ANGLE_SCALE. All of them stay 0 until setData runs.
	 */
	private float mPath3Height;
	private float mPath3AngleWidth;
	private float mPath4Height;
	private float mPath4AngleWidth;
	private float mPath5Height;
	private float mPath5AngleWidth;

	/** 最长的宽度x值 */
	private float rightEdgeX;
	/** 限制的最大的线的高度 */
	private float maxLineH;
	/** 限制的最小的线的高度 */
	private float minLineH;
	/** 起始坐标偏移 */
	private float startOffsetX;
	/** 起始偏移值y,上 */
	private float startOffsetY;
	/** 下偏移量 */
	private float endtOffsetY;
	/** 右偏移量 */
	private float endtOffsetX;
	/** 指示线起始X坐标偏移 */
	private float lineStartOffsetX;
	/** text文字的起始偏移 */
	private float textStartOffsetX;
	/** 6、7部分的文字所在的高度Y轴偏移 */
	private float text6OffsetY;

	/** 各个矩形图的宽度,从最长的依次到最短的 */
	private float mLastWidth;
	/** 每个区域的左侧位置 */
	private float mLastX;
	/** 每个区域的高度位置 */
	private float mLastY;
	/** 画笔 */
	private Paint mPaint1, mPaint2, mPaint3, mPaint4, mPaint5, mPaintLine,
			mPaintText, mPaintBlackText, mPaintDivider;

	/** 路径图形 */
	private Path mPath1, mPath2, mPath3, mPath4, mPath5;
	/** Path3和Path4、5的线的起始绘制位置 */
	private float mPath3LineStartX, mPath3LineStartY, mPath4LineStartX,
			mPath4LineStartY, mPath5LineStartX, mPath5LineStartY;
	/** 存储每个区域的金额 */
	private List<Integer> mMoneys = new ArrayList<Integer>();
	/** 存储总额、目标额度的值 */
	private int mTargetMoney, mTotalMoney;
	/** 文字的高度值 */
	private float mTargetTextHeight, mTotalTextHeight;
	/**
	 * Titles are read by index 0 to 4, one drawn beside each band.
	 */
	private List<String> mTitles = new ArrayList<String>();
	private int maxMoney;

	/**
	 * The other two constructors chain into this one, so init runs exactly once whichever
	 * constructor the inflater or caller uses.
	 */
	public FunnelDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FunnelDetailView(Context context) {
		this(context, null);
	}

	public FunnelDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Each amount is scaled as item / max of the 110dp total height and clamped to 18 to 40dp.
	 * Only the first five entries become band heights, and the lists are stored by reference for
	 * onDraw to read later.
	 */
	public void setData(List<Integer> moneys, int max, List<String> titles,
			int totalMoney, int targetMoney) {
		this.mMoneys = moneys;
		this.maxMoney = max;
		this.mTitles = titles;
		mTotalMoney = totalMoney;
		mTargetMoney = targetMoney;
		for (int i = 0; i < moneys.size(); i++) {
			int item = mMoneys.get(i);
			float result = 0;
			// A max of 0 leaves result at 0, so every band falls to the 18dp minimum instead of
			// dividing by zero.
			if (max != 0) {
				result = item * 1.0f / max;
			}
			switch (i) {
			case 0:
				// Example: with max 1000, an item of 500 gives 0.5 × 110dp = 55dp, capped to 40dp;
				// an item of 100 gives 11dp, raised to 18dp.
				mPath1Height = mTotalHeight * result;
				if (mPath1Height < minLineH) {
					mPath1Height = minLineH;
				} else if (mPath1Height > maxLineH) {
					mPath1Height = maxLineH;
				}
				break;
			case 1:
				mPath2Height = mTotalHeight * result;
				if (mPath2Height < minLineH) {
					mPath2Height = minLineH;
				} else if (mPath2Height > maxLineH) {
					mPath2Height = maxLineH;
				}
				// A 40dp band gets a 40 / 1.6 = 25dp inset on each side; an 18dp band gets
				// 11.25dp.
				mPath2AngleWidth = mPath2Height / ANGLE_SCALE;
				break;
			case 2:
				mPath3Height = mTotalHeight * result;
				if (mPath3Height < minLineH) {
					mPath3Height = minLineH;
				} else if (mPath3Height > maxLineH) {
					mPath3Height = maxLineH;
				}
				mPath3AngleWidth = mPath3Height / ANGLE_SCALE;
				break;
			case 3:
				mPath4Height = mTotalHeight * result;
				if (mPath4Height < minLineH) {
					mPath4Height = minLineH;
				} else if (mPath4Height > maxLineH) {
					mPath4Height = maxLineH;
				}
				mPath4AngleWidth = mPath4Height / ANGLE_SCALE;
				break;
			case 4:
				mPath5Height = mTotalHeight * result;
				if (mPath5Height < minLineH) {
					mPath5Height = minLineH;
				} else if (mPath5Height > maxLineH) {
					mPath5Height = maxLineH;
				}
				mPath5AngleWidth = mPath5Height / ANGLE_SCALE;
				break;
			// Entries past the fifth are ignored, since only five bands exist.
			default:
				break;
			}
			mTargetTextHeight = startOffsetY + mPath1Height + mPath2Height
					+ mPath3Height + mPath4Height + mPath5Height;
		}
		// requestLayout is needed because the wrap-content height in onMeasure depends on the band
		// heights just changed; invalidate repaints with them.
		requestLayout();
		invalidate();
	}

	/**
	 * All sizes are converted from dp to pixels with the display density, so at density 2 the
	 * 110dp total height becomes 220px. Text sizes use sp and also follow the user's font scale.
	 */
	private void init() {
		mTotalHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				110, getResources().getDisplayMetrics());
		rightEdgeX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180,
				getResources().getDisplayMetrics());
		maxLineH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		minLineH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
				getResources().getDisplayMetrics());
		startOffsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, getResources().getDisplayMetrics());
		startOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, getResources().getDisplayMetrics());
		endtOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, getResources().getDisplayMetrics());
		endtOffsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				25, getResources().getDisplayMetrics());
		lineStartOffsetX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());
		textStartOffsetX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 7, getResources()
						.getDisplayMetrics());
		text6OffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, getResources().getDisplayMetrics());
		mPaint1 = new Paint();
		mPaint2 = new Paint();
		mPaint3 = new Paint();
		mPaint4 = new Paint();
		mPaint5 = new Paint();
		mPaintLine = new Paint();
		mPaintDivider = new Paint();
		mPaintText = new Paint();
		mPaintBlackText = new Paint();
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
		mPaintLine.setColor(Color.parseColor("#A8ADB2"));
		mPaintLine.setStyle(Paint.Style.FILL);
		// Stroke width here is 2 pixels, not dp, so leader lines look thinner on denser screens.
		mPaintLine.setStrokeWidth(2);
		mPaintDivider.setColor(Color.parseColor("#DADEE1"));
		mPaintDivider.setStyle(Paint.Style.FILL);
		mPaintDivider.setStrokeWidth(2);
		mPaintText.setColor(Color.parseColor("#A8ADB2"));
		mPaintText.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));
		mPaintText.setAntiAlias(true);
		mPaintText.setTextAlign(Paint.Align.LEFT);
		mPaintBlackText.setColor(Color.parseColor("#313D49"));
		mPaintBlackText.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources()
						.getDisplayMetrics()));
		mPaintBlackText.setAntiAlias(true);
		mPaintBlackText.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * rightEdgeX is the absolute x of the funnel's right edge. The top band is a plain
	 * rectangle from startOffsetX to rightEdgeX.
	 */
	private void draw1(Canvas canvas) {
		// The cursor is reset at the start of every frame, so repeated onDraw calls lay the bands
		// out identically.
		mLastX = startOffsetX;
		mLastY = startOffsetY + mPath1Height;
		mPath1 = new Path();
		mPath1.moveTo(startOffsetX, startOffsetY);
		mPath1.lineTo(rightEdgeX, startOffsetY);
		mPath1.lineTo(rightEdgeX, mLastY);
		mPath1.lineTo(startOffsetX, mLastY);
		mPath1.close();
		canvas.drawPath(mPath1, mPaint1);
	}

	private void drawText1(Canvas canvas) {
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		float titleHeight = fm.bottom - fm.top;
		// Offsets the baseline so the glyph box is centred on the band. With top -14 and bottom 4,
		// the height is 18 and y = 9 - 4 = 5, so the box spans centre-9 to centre+9.
		float y = titleHeight / 2 - fm.bottom;
		// mLastY is band 1's bottom here, so subtracting half its height gives the band's vertical
		// centre.
		canvas.drawText(mTitles.get(0), rightEdgeX + textStartOffsetX, mLastY
				- mPath1Height / 2 + y, mPaintText);
	}

	private void drawText1Detail(Canvas canvas) {
		Paint.FontMetrics fm = mPaintBlackText.getFontMetrics();
		float bgHeight = fm.bottom - fm.top;
		float y = bgHeight / 2 - fm.bottom;
		String content = "￥" + String.valueOf(mMoneys.get(0));
		Rect rect = new Rect();
		mPaintText.getTextBounds(content, 0, content.length(), rect);
		// Right-aligns the amount: its left x is the view width minus the measured text width
		// minus the 25dp right margin.
		canvas.drawText(content, getWidth() - rect.width() - endtOffsetX, mLastY
				- mPath1Height / 2 + y, mPaintBlackText);
	}

	private void drawText2Detail(Canvas canvas) {
		Paint.FontMetrics fm = mPaintBlackText.getFontMetrics();
		float bgHeight = fm.bottom - fm.top;
		float y = bgHeight / 2 - fm.bottom;
		String content = "￥" + String.valueOf(mMoneys.get(1));
		Rect rect = new Rect();
		mPaintText.getTextBounds(content, 0, content.length(), rect);
		canvas.drawText(content, getWidth() - rect.width() - endtOffsetX, mLastY
				- mPath2Height / 2 + y, mPaintBlackText);
	}

	private void drawText3Detail(Canvas canvas) {
		Paint.FontMetrics fm = mPaintBlackText.getFontMetrics();
		float bgHeight = fm.bottom - fm.top;
		float y = bgHeight / 2 - fm.bottom;
		String content = "￥" + String.valueOf(mMoneys.get(2));
		Rect rect = new Rect();
		mPaintBlackText.getTextBounds(content, 0, content.length(), rect);
		canvas.drawText(content, getWidth() - rect.width() - endtOffsetX, mLastY
				- mPath3Height / 2 + y, mPaintBlackText);
	}

	private void drawText4Detail(Canvas canvas) {
		Paint.FontMetrics fm = mPaintBlackText.getFontMetrics();
		float bgHeight = fm.bottom - fm.top;
		float y = bgHeight / 2 - fm.bottom;
		String content = "￥" + String.valueOf(mMoneys.get(3));
		Rect rect = new Rect();
		mPaintBlackText.getTextBounds(content, 0, content.length(), rect);
		canvas.drawText(content, getWidth() - rect.width() - endtOffsetX, mLastY
				- mPath4Height / 2 + y, mPaintBlackText);
	}

	private void drawText5Detail(Canvas canvas) {
		Paint.FontMetrics fm = mPaintBlackText.getFontMetrics();
		float bgHeight = fm.bottom - fm.top;
		float y = bgHeight / 2 - fm.bottom;
		String content = "￥" + String.valueOf(mMoneys.get(4));
		Rect rect = new Rect();
		mPaintBlackText.getTextBounds(content, 0, content.length(), rect);
		canvas.drawText(content, getWidth() - rect.width() - endtOffsetX, mLastY
				- mPath5Height / 2 + y, mPaintBlackText);
	}

	/**
	 * The top edge spans startOffsetX to rightEdgeX to meet band 1's bottom. The bottom edge is
	 * inset by mPath2AngleWidth on both sides, giving the first slant.
	 */
	private void draw2(Canvas canvas) {
		mPath2 = new Path();
		mPath2.moveTo(mLastX, mLastY);
		mPath2.lineTo(rightEdgeX, mLastY);
		mPath2.lineTo(rightEdgeX - mPath2AngleWidth, mLastY + mPath2Height);
		mPath2.lineTo(startOffsetX + mPath2AngleWidth, mLastY + mPath2Height);
		mPath2.close();
		canvas.drawPath(mPath2, mPaint2);
		// For example, with rightEdgeX 180dp, startOffsetX 15dp and a 25dp inset, the width is 180 -
		// 15 - 50 = 115dp. Three bands at the 40dp cap narrow it to 115, 65 and then 15dp for the
		// last rectangle.
		mLastWidth = rightEdgeX - mPath2AngleWidth - startOffsetX
				- mPath2AngleWidth;
		// Moves the cursor to the bottom-left corner of this trapezoid, so band 3 starts exactly
		// under it.
		mLastX = startOffsetX + mPath2AngleWidth;
		mLastY = mLastY + mPath2Height;
	}

	private void drawText2(Canvas canvas) {
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		float titleHeight = fm.bottom - fm.top;
		float y = titleHeight / 2 - fm.bottom;
		// draw2 has already moved mLastY to band 2's bottom, so this centres on band 2; calling it
		// before draw2 would centre on band 1.
		canvas.drawText(mTitles.get(1), rightEdgeX + textStartOffsetX, mLastY
				- mPath2Height / 2 + y, mPaintText);
	}

	private void drawLine3(Canvas canvas) {
		// Leader line from 8dp right of the band's right slant, at mid-height, across to
		// rightEdgeX where the title begins.
		canvas.drawLine(mPath3LineStartX + lineStartOffsetX, mPath3LineStartY,
				rightEdgeX, mPath3LineStartY, mPaintLine);
	}

	private void drawText3(Canvas canvas) {
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		float titleHeight = fm.bottom - fm.top;
		float y = titleHeight / 2 - fm.bottom;
		canvas.drawText(mTitles.get(2), rightEdgeX + textStartOffsetX, mLastY
				- mPath3Height / 2 + y, mPaintText);
	}

	private void drawLine4(Canvas canvas) {
		canvas.drawLine(mPath4LineStartX + lineStartOffsetX, mPath4LineStartY,
				rightEdgeX, mPath4LineStartY, mPaintLine);
	}

	private void drawText4(Canvas canvas) {
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		float titleHeight = fm.bottom - fm.top;
		float y = titleHeight / 2 - fm.bottom;
		canvas.drawText(mTitles.get(3), rightEdgeX + textStartOffsetX, mLastY
				- mPath4Height / 2 + y, mPaintText);
	}

	private void drawLine5(Canvas canvas) {
		canvas.drawLine(mPath5LineStartX + lineStartOffsetX, mPath5LineStartY,
				rightEdgeX, mPath5LineStartY, mPaintLine);
	}

	private void drawText5(Canvas canvas) {
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		float titleHeight = fm.bottom - fm.top;
		float y = titleHeight / 2 - fm.bottom;
		canvas.drawText(mTitles.get(4), rightEdgeX + textStartOffsetX, mLastY
				- mPath5Height / 2 + y, mPaintText);
	}

	private void drawText6(Canvas canvas) {
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		float titleHeight = fm.bottom - fm.top;
		float y = titleHeight / 2 - fm.bottom;
		canvas.drawText("最大成交金额", rightEdgeX + textStartOffsetX, mLastY
				+ text6OffsetY + y, mPaintText);
	}

	private void drawText6Detail(Canvas canvas) {
		Paint.FontMetrics fm = mPaintBlackText.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		float y = textHeight / 2 - fm.bottom;
		String content = "￥" + mTotalMoney;
		Rect rect = new Rect();
		mPaintBlackText.getTextBounds(content, 0, content.length(), rect);
		canvas.drawText(content, getWidth() - rect.width() - endtOffsetX, mLastY
				+ text6OffsetY + y, mPaintBlackText);
	}

	private void drawText7Detail(Canvas canvas) {
		Paint.FontMetrics fm = mPaintBlackText.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		float y = textHeight / 2 - fm.bottom;
		// Shows the target amount passed to setData, right-aligned like the band amounts.
		String content = "￥" + mTargetMoney;
		Rect rect = new Rect();
		mPaintBlackText.getTextBounds(content, 0, content.length(), rect);
		canvas.drawText(content, getWidth() - rect.width() - endtOffsetX, mLastY
				+ text6OffsetY + y + startOffsetY * 2, mPaintBlackText);
	}

	private void drawText7(Canvas canvas) {
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		float titleHeight = fm.bottom - fm.top;
		float y = titleHeight / 2 - fm.bottom;
		// The target row sits 2 × 20dp below the totals row, 55dp under the funnel.
		canvas.drawText("目标金额", rightEdgeX + textStartOffsetX, mLastY
				+ text6OffsetY + y + startOffsetY * 2, mPaintBlackText);
	}

	private void drawLine7(Canvas canvas) {
		// The divider runs across the full measured width 35dp below the funnel, between the
		// totals row at +15dp and the target row at +55dp.
		canvas.drawLine(0, mLastY + text6OffsetY + startOffsetY, getMeasuredWidth(),
				mLastY + text6OffsetY + startOffsetY, mPaintDivider);
	}

	/**
	 * Starts from the narrowed bottom edge left by draw2 and insets it again by mPath3AngleWidth
	 * on each side.
	 */
	private void draw3(Canvas canvas) {
		mPath3 = new Path();
		mPath3.moveTo(mLastX, mLastY);
		mPath3.lineTo(mLastX + mLastWidth, mLastY);
		mPath3.lineTo(mLastX + mLastWidth - mPath3AngleWidth, mLastY
				+ mPath3Height);
		mPath3.lineTo(mLastX + mPath3AngleWidth, mLastY + mPath3Height);
		mPath3.close();
		canvas.drawPath(mPath3, mPaint3);
		mLastWidth = mLastWidth - mPath3AngleWidth - mPath3AngleWidth;
		mLastX = mLastX + mPath3AngleWidth;
		mLastY = mLastY + mPath3Height;
		// mLastX + mLastWidth is now the bottom-right corner. Adding half the inset gives the x of
		// the right slant at the band's mid-height, matching mPath3LineStartY.
		mPath3LineStartX = mLastX + mLastWidth + mPath3AngleWidth / 2;
		mPath3LineStartY = mLastY - mPath3Height / 2;
	}

	private void draw4(Canvas canvas) {
		mPath4 = new Path();
		mPath4.moveTo(mLastX, mLastY);
		mPath4.lineTo(mLastX + mLastWidth, mLastY);
		mPath4.lineTo(mLastX + mLastWidth - mPath4AngleWidth, mLastY
				+ mPath4Height);
		mPath4.lineTo(mLastX + mPath4AngleWidth, mLastY + mPath4Height);
		mPath4.close();
		canvas.drawPath(mPath4, mPaint4);
		// Narrows the width by both slants, as draw3 does.
		mLastWidth -= mPath4AngleWidth * 2;
		mLastX = mLastX + mPath4AngleWidth;
		mLastY = mLastY + mPath4Height;
		mPath4LineStartX = mLastX + mLastWidth + mPath4AngleWidth / 2;
		mPath4LineStartY = mLastY - mPath4Height / 2;
	}

	/**
	 * The last band is a plain rectangle using the width left by draw4, with no slant.
	 */
	private void draw5(Canvas canvas) {
		mPath5 = new Path();
		mPath5.moveTo(mLastX, mLastY);
		mPath5.lineTo(mLastX + mLastWidth, mLastY);
		mPath5.lineTo(mLastX + mLastWidth, mLastY + mPath5Height);
		mPath5.lineTo(mLastX, mLastY + mPath5Height);
		mPath5.close();
		canvas.drawPath(mPath5, mPaint5);
		mLastY = mLastY + mPath5Height;
		// With no slant, the leader line starts right at the rectangle's right edge.
		mPath5LineStartX = mLastX + mLastWidth;
		mPath5LineStartY = mLastY - mPath5Height / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: each band method must come before the text and line calls for that band,
		// because they read the cursor it leaves.
		super.onDraw(canvas);
		draw1(canvas);
		drawText1(canvas);
		drawText1Detail(canvas);

		draw2(canvas);
		drawText2(canvas);
		drawText2Detail(canvas);

		draw3(canvas);
		drawLine3(canvas);
		drawText3(canvas);
		drawText3Detail(canvas);

		draw4(canvas);
		drawLine4(canvas);
		drawText4(canvas);
		drawText4Detail(canvas);

		draw5(canvas);
		drawLine5(canvas);
		drawText5(canvas);
		drawText5Detail(canvas);

		// mLastY now holds the funnel's bottom, so the totals row sits 15dp below it and shows the
		// total amount from setData.
		drawText6(canvas);
		drawText6Detail(canvas);
		drawText7(canvas);
		
		drawLine7(canvas);
		drawText7Detail(canvas);
	}

	/**
	 * Without an exact height, the view asks for the stacked band heights, the totals, divider
	 * and target rows below them (55dp down to the target row), top and bottom offsets and
	 * padding. With all bands at 40dp that is 20 + 200 + 55 + 20 = 295dp, capped by AT_MOST. The
	 * width always takes the spec size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An EXACTLY height is taken as given, and the computed height is used only for
		// wrap-content or unspecified specs.
		int height = 0;
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightSpecMode == MeasureSpec.EXACTLY) {
			height = heightSpecSize;
		} else {
			// Before setData() the band heights are 0, so only the rows below, offsets and padding count.
			float mHeight = startOffsetY + mPath1Height + mPath2Height
					+ mPath3Height + mPath4Height + mPath5Height
					+ text6OffsetY + startOffsetY * 2 + endtOffsetY;
			height = (int) mHeight + getPaddingTop() + getPaddingBottom();
			if (heightSpecMode == MeasureSpec.AT_MOST) {
				// Under AT_MOST a parent smaller than the computed height clips the lower rows
				// rather than the view growing.
				height = Math.min(heightSpecSize, height);
			}
		}
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(widthSize, height);
	}

}
