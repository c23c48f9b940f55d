/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshGridView (Android-PullToRefresh, not served by Maven
 * Central): own code. A pull-to-refresh wrapper around a real GridView (columns etc. taken from the layout's
 * attributes).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(NO_ID);
        return gridView;
    }
}
