/*
 * Part of the stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven Central):
 * own code. The "failure" background of a list: an icon centred in the list with a line of text under it, drawn
 * while the list has no rows (as a list's empty view shows only then).
 */
package com.handmark.pulltorefresh.library;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class FailureLoadDrawable extends Drawable {

    private final AbsListView mList;
    private final Drawable mIcon;
    private final String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    FailureLoadDrawable(AbsListView list, Drawable icon, String text, float scaledDensity) {
        mList = list;
        mIcon = icon;
        mText = text == null ? "" : text;
        mPaint.setTextSize(14 * scaledDensity);
        mPaint.setColor(0xFF999999);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        ListAdapter adapter = mList.getAdapter();
        if (adapter != null && !adapter.isEmpty()) {
            return;
        }
        Rect b = getBounds();
        int iconW = mIcon == null ? 0 : Math.max(0, mIcon.getIntrinsicWidth());
        int iconH = mIcon == null ? 0 : Math.max(0, mIcon.getIntrinsicHeight());
        float textH = mPaint.getTextSize();
        float top = b.exactCenterY() - (iconH + textH * 1.5f) / 2f;
        if (iconW > 0 && iconH > 0) {
            int left = (int) (b.exactCenterX() - iconW / 2f);
            mIcon.setBounds(left, (int) top, left + iconW, (int) top + iconH);
            mIcon.draw(canvas);
        }
        canvas.drawText(mText, b.exactCenterX(), top + iconH + textH * 1.3f, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
