/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, not served by Maven
 * Central): own code written from the app's calls. A vertical LinearLayout holding a header row, the refreshable
 * view and a footer row. Dragging down while the view is at its top, or up while it is at its bottom, past a
 * threshold and letting go starts a refresh and calls the listener; setRefreshing() does the same from code (in
 * Mode.DISABLED it only shows the refresh, as OnRefreshListener2 is called for a pull's direction only);
 * onRefreshComplete() ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private boolean mBuilt;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mDragging;
    private boolean mDraggingStart;
    private float mInitialX, mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context, true);
        mFooter = new LoadingLayout(context, false);
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBuilt = true;
    }

    /** Makes the view that scrolls and is refreshed (ListView, GridView, ...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last row at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Children declared inside the layout tag go into the refreshable view (ScrollView content). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mBuilt && mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Shows the refreshing header and calls the refresh listener (once the current message is done). */
    public final void setRefreshing(boolean doScroll) {
        if (mRefreshing) {
            return;
        }
        final boolean start = mMode != Mode.PULL_FROM_END;
        showRefreshing(start);
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing) {
                    callRefreshListener(start);
                }
            }
        });
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            resetLayouts();
        }
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    private LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.addLayout(mHeader);
        }
        if (includeEnd) {
            proxy.addLayout(mFooter);
        }
        return proxy;
    }

    public void setPullLabel(CharSequence label, Mode mode) {
        getLoadingLayoutProxy(mode.showHeader(), mode.showFooter()).setPullLabel(label);
    }

    public void setRefreshingLabel(CharSequence label) {
        getLoadingLayoutProxy().setRefreshingLabel(label);
    }

    public void setReleaseLabel(CharSequence label, Mode mode) {
        getLoadingLayoutProxy(mode.showHeader(), mode.showFooter()).setReleaseLabel(label);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        trackDrag(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        int action = ev.getActionMasked();
        if (!mDragging) {
            trackDrag(ev);
            return action == MotionEvent.ACTION_DOWN || mDragging;
        }
        float distance = Math.abs(ev.getY() - mInitialY) / FRICTION;
        LoadingLayout layout = mDraggingStart ? mHeader : mFooter;
        if (action == MotionEvent.ACTION_MOVE) {
            if (distance >= mThreshold) {
                layout.releaseToRefresh();
            } else {
                layout.pullToRefresh();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            mDragging = false;
            if (distance >= mThreshold) {
                showRefreshing(mDraggingStart);
                callRefreshListener(mDraggingStart);
            } else {
                resetLayouts();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            resetLayouts();
        }
        return true;
    }

    /** Notes where a touch starts and starts a drag once it moves far enough up or down at an edge. */
    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                float dx = ev.getX() - mInitialX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
                        startDrag(true);
                    } else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
                        startDrag(false);
                    }
                }
                break;
            default:
                mDragging = false;
                break;
        }
    }

    private void startDrag(boolean start) {
        mDragging = true;
        mDraggingStart = start;
        LoadingLayout layout = start ? mHeader : mFooter;
        layout.pullToRefresh();
        layout.setVisibility(VISIBLE);
    }

    private void showRefreshing(boolean start) {
        mRefreshing = true;
        LoadingLayout layout = start ? mHeader : mFooter;
        layout.refreshing();
        layout.setVisibility(VISIBLE);
    }

    private void resetLayouts() {
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        mHeader.pullToRefresh();
        mFooter.pullToRefresh();
    }

    private void callRefreshListener(boolean start) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null && mMode != Mode.DISABLED) {
            if (start) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
