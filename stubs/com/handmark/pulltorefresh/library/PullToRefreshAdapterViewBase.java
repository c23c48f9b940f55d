/*
 * Part of the stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven Central):
 * own code written from the app's calls. Common part of the list and grid wrappers: pull readiness from the first /
 * last visible rows, the adapter, click and scroll calls the app makes on the wrapper, handed to the real
 * AbsListView, and the failure background.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = mRefreshableView;
        if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
            return true;
        }
        if (view.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = view.getChildAt(0);
        return first == null || first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = mRefreshableView;
        if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
            return true;
        }
        int lastIndex = view.getAdapter().getCount() - 1;
        if (view.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mRefreshableView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    /**
     * Shows an icon with a message under it (e.g. "load failed", "no friends") as the list's background while the
     * list has no rows, as an AdapterView's empty view: rows that arrive later hide it (some screens also clear it
     * with a transparent colour and no text).
     */
    public void setFailureLoadBg(int drawableRes, String text) {
        mRefreshableView.setBackground(new FailureLoadDrawable(mRefreshableView,
                getResources().getDrawable(drawableRes), text, getResources().getDisplayMetrics().scaledDensity));
    }
}
