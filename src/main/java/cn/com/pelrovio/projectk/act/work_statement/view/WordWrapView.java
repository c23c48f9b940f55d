/*
 * Flow layout in which onMeasure and onLayout walk the visible children with the same wrapping
 * rule, so the lines measured are the lines laid out. A child starts a new line when it is not
 * first on its line and its right edge plus the right padding would pass the width. Children and
 * lines are separated by mSpacing.
 */
package cn.com.pelrovio.projectk.act.work_statement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line where the next one does not fit, e.g.
 * the names of a report's receivers.
 */
public class WordWrapView extends ViewGroup {

    private final int mSpacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 5 dp in pixels, e.g. a density of 2 gives 10 px, used between children and between
        // lines.
        mSpacing = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is nothing to wrap against, so all children are measured
        // onto one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x check keeps a child wider than the row alone on its own line. E.g. width 300,
            // no padding, spacing 10, three children of 120: they start at 0 and 130, then 260 +
            // 120 > 300, so the third wraps.
            if (bounded && x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            x += w + mSpacing;
            // Subtracting mSpacing drops the trailing gap, so widest is the right edge of the last
            // child.
            widest = Math.max(widest, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingRight(), widthMeasureSpec);
        // resolveSize keeps an EXACTLY size and caps the content size by AT_MOST.
        int height = resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here uses the width actually given, so it matches onMeasure when that width was
        // the bounded one.
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            // Coordinates are relative to this view, from the padded top-left corner.
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
