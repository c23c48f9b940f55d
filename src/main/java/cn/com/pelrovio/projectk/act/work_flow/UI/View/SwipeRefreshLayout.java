/*
 * Adds push-up load-more to the support pull-to-refresh layout, driven entirely from
 * dispatchTouchEvent. On down it records the finger's y; on each move and up it compares the
 * distance travelled with a threshold of four touch slops. An upward drag at the content's end
 * feeds the push listener, and a release past the threshold sets mLoadMore, shows the footer and
 * calls onLoadMore. While mLoadMore is set or a refresh runs, nothing more is reported until
 * setLoadMore(false). A downward drag at the top only reports distance and enablement; the refresh
 * itself stays with the support layout. Every event still goes on to super.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.View;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * The support library's pull-down refresh with a push-up load-more added: dragging up while the
 * content is at its end reports the distance, and letting go past the threshold shows the footer
 * and calls onLoadMore until setLoadMore(false). Pull-down drags are reported the same way to the
 * pull listener, whose onRefresh the support layout calls.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /**
     * onRefresh is reached through the support layout's refresh listener; the other two are called
     * from drags in dispatchTouchEvent.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private OnPullRefreshListener mPullListener;
    private OnPushLoadMoreListener mPushListener;
    private View mFooterView;
    /**
     * Set by a qualifying release and cleared only by the caller through setLoadMore(false). It
     * blocks gesture reports and decides whether the footer shows.
     */
    private boolean mLoadMore;
    /**
     * y of the last ACTION_DOWN, relative to this view.
     */
    private float mDownY;
    private final int mThreshold;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // E.g. a touch slop of 8 px gives a 32 px threshold for both push and pull.
        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        mPullListener = listener;
        // Replaces the support layout's refresh listener. listener is called directly inside it,
        // so it must not be null.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushListener = listener;
    }

    /** The view shown at the bottom while more rows are loading. */
    public void setFooterView(View footerView) {
        if (mFooterView != null) {
            // Removing the old footer keeps only one footer child.
            removeView(mFooterView);
        }
        mFooterView = footerView;
        // Follows the current mLoadMore, so a footer set during a load shows at once.
        footerView.setVisibility(mLoadMore ? VISIBLE : GONE);
        addView(footerView);
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        if (mFooterView != null) {
            mFooterView.setVisibility(loadMore ? VISIBLE : GONE);
            // Makes onMeasure and onLayout run again, to place the footer or drop it.
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Positive when the finger has moved up; e.g. down at 500 and move to 460 gives
                // 40, which reaches a 32 px threshold.
                int distance = (int) (mDownY - ev.getY());
                View content = getContent();
                // No reports while a refresh or load is running, or when no scrolling child
                // exists.
                if (content == null || isRefreshing() || mLoadMore) {
                    break;
                }
                // canScrollVertically(1) false means the content is already at its bottom.
                if (distance > 0 && mPushListener != null && !content.canScrollVertically(1)) {
                    boolean enable = distance >= mThreshold;
                    if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        mPushListener.onPushDistance(distance);
                        mPushListener.onPushEnable(enable);
                    } else if (enable) {
                        // mLoadMore is set before onLoadMore runs, so the footer is visible and
                        // later gestures are blocked while the listener loads.
                        setLoadMore(true);
                        mPushListener.onLoadMore();
                    }
                } else if (distance < 0 && mPullListener != null && !content.canScrollVertically(-1)
                        && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    mPullListener.onPullDistance(-distance);
                    mPullListener.onPullEnable(-distance >= mThreshold);
                }
                break;
        }
        // Always forwarded, so the support layout's own pull handling and the children still
        // receive every event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            // A visible footer is measured at full width and at most the layout's height.
            measureChild(mFooterView, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    /** The footer sits over the bottom of the content, which the support layout lays out alone. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            int height = bottom - top;
            // Pinned to the bottom edge, e.g. a height of 800 and a footer of 60 place it from 740
            // to 800.
            mFooterView.layout(0, height - mFooterView.getMeasuredHeight(), right - left, height);
        }
    }

    /** The scrolling child the refresh acts on: the first list, scroll or recycler view. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first matching child in order wins; ScrollingView also matches RecyclerView.
            if (child instanceof AbsListView || child instanceof ScrollView || child instanceof ScrollingView) {
                return child;
            }
        }
        return null;
    }
}
