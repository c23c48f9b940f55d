/*
 * Stand-in for me.angeldeivl.chatimageview.ChatImageView (ChatImageView library, not served by Maven Central): own
 * code written from the app's calls. An ImageView whose picture is cut to a chat bubble: rounded corners and a
 * small arrow on the right side (the app uses it for images the user sent).
 */
package me.angeldeivl.chatimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ChatImageView extends ImageView {

    private final Path mBubble = new Path();

    public ChatImageView(Context context) {
        super(context);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float arrow = 6 * density;
        float radius = 6 * density;
        float w = getWidth(), h = getHeight();
        mBubble.reset();
        mBubble.addRoundRect(new RectF(0, 0, w - arrow, h), radius, radius, Path.Direction.CW);
        float tipY = Math.min(h / 2f, 18 * density);
        mBubble.moveTo(w - arrow, tipY - arrow);
        mBubble.lineTo(w, tipY);
        mBubble.lineTo(w - arrow, tipY + arrow);
        mBubble.close();
        canvas.save();
        canvas.clipPath(mBubble);
        super.onDraw(canvas);
        canvas.restore();
    }
}
