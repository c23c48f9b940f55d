/*
 * Forwards every scroll offset change of a ScrollView to one optional listener.
 */
package cn.com.pelrovio.projectk.act.work_statement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener how far it has scrolled, on every scroll.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * Only one listener; setting another replaces it, and null stops the calls.
     */
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new vertical offset t, in pixels, is passed on; the horizontal values are
        // dropped.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }
}
