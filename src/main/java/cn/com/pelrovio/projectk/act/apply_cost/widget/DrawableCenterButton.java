/*
 * Shifts the whole drawing right by centerOffset before the normal Button drawing, so the text and
 * its left and right compound drawables appear centred as one block; DrawableCenterCheckedTextView
 * reuses the same offset.
 */
package cn.com.pelrovio.projectk.act.apply_cost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

/**
 * 按钮：文字和左右的图标一起画在中间，而不是图标靠两边
 */
public class DrawableCenterButton extends Button {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float offset = centerOffset(this);
        canvas.save();
        canvas.translate(offset, 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * 把文字和左右图标整体移到中间要平移的距离；放不下时为 0
     */
    static float centerOffset(TextView view) {
        Drawable[] drawables = view.getCompoundDrawables();
        float content = view.getPaint().measureText(view.getText().toString());
        // i takes only 0 and 2, the left and right entries of getCompoundDrawables; top and bottom
        // drawables do not add width.
        for (int i = 0; i < 3; i += 2) {
            if (drawables[i] != null) {
                content += drawables[i].getIntrinsicWidth() + view.getCompoundDrawablePadding();
            }
        }
        // Example: width 300, padding 10 on each side and content 180 leave free 100, so the shift
        // is 50.
        float free = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - content;
        return free > 0 ? free / 2 : 0;
    }
}
