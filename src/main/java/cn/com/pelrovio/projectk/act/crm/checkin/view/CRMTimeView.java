package cn.com.pelrovio.projectk.act.crm.checkin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The time line beside a check record: a dot with a line above it and one below it. initLine
 * takes the row's LineType: BEGIN drops the line above, END the line below, ONLYONE both.
 */
public class CRMTimeView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lineAbove = true;
    private boolean lineBelow = true;

    public CRMTimeView(Context context) {
        this(context, null);
    }

    public CRMTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFDADEE1);
        linePaint.setStrokeWidth(dp(1));
        dotPaint.setColor(0xFF7BA749);
    }

    /** The LineType of row position in a list of count rows. */
    public static int getTimeLineViewType(int position, int count) {
        if (count == 1) {
            return LineType.ONLYONE;
        } else if (position == 0) {
            return LineType.BEGIN;
        } else if (position == count - 1) {
            return LineType.END;
        }
        return LineType.NORMAL;
    }

    public void initLine(int type) {
        lineAbove = type != LineType.BEGIN && type != LineType.ONLYONE;
        lineBelow = type != LineType.END && type != LineType.ONLYONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = dp(18);
        float r = dp(5);
        if (lineAbove) {
            canvas.drawLine(x, 0, x, y - r, linePaint);
        }
        if (lineBelow) {
            canvas.drawLine(x, y + r, x, getHeight(), linePaint);
        }
        canvas.drawCircle(x, y, r, dotPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
