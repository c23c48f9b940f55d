/*
 * A TextView kept square by using its width for its height when measuring and on size changes.
 * Once setCircle turns it on, it also draws a small filled dot below its centre, coloured from a
 * color resource.
 */
package cn.com.pelrovio.projectk.act.schedule2.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

public class SquareTextView extends TextView {

    private boolean drawCircle = false;

    private int colorResource = R.color.caldroid_holo_blue_light;

    private Paint paint;

    private Context mContext;

    public SquareTextView(Context context) {
        this(context, null);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        this.mContext = context;
        init();
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {

        paint.setColor(0xff00ac8c);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the measured height follow the width, so
        // the view comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports the width as the new height as well, so size callbacks match the square measure.
        super.onSizeChanged(w, w, oldw, oldh);
    }

    /**
     * Stores the flag and the colour resource id, then postInvalidate schedules onDraw; unlike
     * invalidate, it may be called off the UI thread.
     */
    public void setCircle(boolean isDrawCircle, int colorResouce) {
        this.drawCircle = isDrawCircle;
        this.colorResource = colorResouce;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (drawCircle) {
            paint.setColor(mContext.getResources().getColor(colorResource));
            // The dot's centre is half the width across and 86% of the width down. For example,
            // width 100px gives (50, 86), and the 2.3dp radius is 4.6px at density 2.
            canvas.drawCircle(getMeasuredWidth() / 2, (float) (getMeasuredWidth() * 0.86),
                    dp2px(2.3f), paint);
        }

    }

    private float dp2px(float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return density * dp;
    }
}
