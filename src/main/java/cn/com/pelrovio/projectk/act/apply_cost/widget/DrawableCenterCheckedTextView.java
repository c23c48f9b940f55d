/*
 * A CheckedTextView drawn shifted right by DrawableCenterButton.centerOffset, so its text and its
 * left and right drawables, which the checked state can swap, are centred as one block.
 */
package cn.com.pelrovio.projectk.act.apply_cost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * 可选中的筛选按钮（选中时图标随 checked 状态变化），文字和左右图标一起画在中间
 */
public class DrawableCenterCheckedTextView extends CheckedTextView {

    public DrawableCenterCheckedTextView(Context context) {
        super(context);
    }

    public DrawableCenterCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float offset = DrawableCenterButton.centerOffset(this);
        // save and restore keep the translation from reaching anything drawn on the canvas after
        // this view.
        canvas.save();
        canvas.translate(offset, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
