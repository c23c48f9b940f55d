/*
 * Draws the text and its left and right drawables as one block in the middle of the view. It
 * measures the block and shifts the canvas by half the free width before TextView paints.
 */
package cn.com.pelrovio.projectk.act.crm.board.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text and left/right compound drawables are drawn together in the middle of the
 * view instead of at its edges (the board's filter buttons: "2017 ▾").
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        float content = getPaint().measureText(getText().toString());
        // Indices 0 and 2 are the left and right drawables; top and bottom do not add width.
        for (int i = 0; i < 3; i += 2) {
            if (drawables[i] != null) {
                content += drawables[i].getIntrinsicWidth() + getCompoundDrawablePadding();
            }
        }
        // For example, width 200 with 10px padding each side, text 60 and one 12px drawable with
        // 4px padding gives a block of 76. That leaves 104 free, so the shift is 52 with no
        // scroll.
        float free = getWidth() - getPaddingLeft() - getPaddingRight() - content;
        if (free > 0) {
            canvas.save();
            canvas.translate(free / 2 - getScrollX(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
