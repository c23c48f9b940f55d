/*
 * Draws a funnel as stacked bands, each starting where the one above ended. The middle bands
 * narrow the outline on both sides by their height divided by 1.6, while the first and last are
 * rectangles. setData swaps the lists and asks for a new layout and a redraw. onMeasure and onDraw
 * both use bandHeight, so the measured height matches what is drawn.
 */
package cn.com.pelrovio.projectk.act.crm.board.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple sales funnel: one band per stage, stacked from the top, each band's height its share of
 * max (kept between 18dp and 40dp) and each narrowing the funnel on both sides; the stage title
 * sits to the right of its band. FunnelDetailView is the variant with amounts and totals.
 */
public class FunnelView extends View {
    /**
     * One colour per stage; stages past the fifth are neither measured nor drawn.
     */
    private static final int[] COLORS = {0xFFF87A27, 0xFFFB9E36, 0xFFFBC12E, 0xFFA1D644, 0xFF26BEF4};
    private List<Integer> values = new ArrayList<Integer>();
    private List<String> names = new ArrayList<String>();
    private int max;
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FunnelView(Context context) {
        this(context, null);
    }

    public FunnelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#A8ADB2"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setData(List<Integer> values, int max, List<String> names) {
        this.values = values;
        this.max = max;
        this.names = names;
        requestLayout();
        invalidate();
    }

    /**
     * Share of max times 110dp, held between 18dp and 40dp. With max 100, a value of 50 gives
     * 55dp, capped to 40, and a value of 10 gives 11dp, raised to 18. A max of 0 gives 18dp.
     */
    private float bandHeight(int i) {
        float share = max == 0 ? 0 : values.get(i) * 1.0f / max;
        return Math.max(dp(18), Math.min(dp(40), dp(110) * share));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = dp(15);
        float right = dp(180);
        float y = dp(20);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < values.size() && i < COLORS.length; i++) {
            float h = bandHeight(i);
            // A 30dp middle band cuts 18.75dp from each side, and the next band starts that much
            // narrower.
            float inset = (i == 0 || i == values.size() - 1) ? 0 : h / 1.6f;
            Path path = new Path();
            path.moveTo(left, y);
            path.lineTo(right, y);
            path.lineTo(right - inset, y + h);
            path.lineTo(left + inset, y + h);
            path.close();
            bandPaint.setColor(COLORS[i]);
            canvas.drawPath(path, bandPaint);
            if (i < names.size()) {
                // Subtracting half of ascent plus descent centres the title vertically on the
                // band's middle.
                canvas.drawText(names.get(i), dp(187), y + h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
            }
            left += inset;
            right -= inset;
            y += h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp of extra height covers the 20dp offset above the first band and leaves room below
        // the last.
        float height = dp(40);
        for (int i = 0; i < values.size() && i < COLORS.length; i++) {
            height += bandHeight(i);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
