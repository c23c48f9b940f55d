/*
 * Stand-in for cn.swu.pulltorefreshswipe (a pull-to-refresh list with swipe menus; not served by Maven Central):
 * own code written from the app's calls. A ListView with a refresh header (so item
 * positions in click listeners are one higher than the adapter's) and a "load more" footer. Dragging down at the top
 * past the header's height calls onRefresh(); dragging up at the bottom, or a tap on the footer, calls onLoadMore().
 * A horizontal swipe on a row shows the row's menu built by the SwipeMenuCreator; a tap on a menu button reports the
 * adapter position, the menu and the button index.
 */
package cn.swu.pulltorefreshswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class PullToRefreshSwipeMenuListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final float FRICTION = 1.8f;
    private static final int NONE = 0, SCROLL = 1, SWIPE = 2, PULL_DOWN = 3, PULL_UP = 4;

    private final LinearLayout mHeader;
    private final TextView mHeaderLabel;
    private final TextView mHeaderTime;
    private final TextView mFooter;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private IXListViewListener mListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private int mTouchMode;
    private float mDownX, mDownY;
    private int mStartScroll;
    private SwipeMenuLayout mTouchLayout;
    private SwipeMenuLayout mOpenLayout;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderLabel = new TextView(context);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeader.addView(mHeaderLabel);
        mHeader.addView(mHeaderTime);
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooter.setVisibility(GONE);
        addFooterView(mFooter, null, false);
        updateFooterLabel(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        mHeaderTime.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            updateFooterLabel(false);
        }
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /** Shows an icon with a message under it (e.g. "no more data") as the list's background. */
    public void setFailureLoadBg(int drawableRes, String text) {
        setBackground(new FailureDrawable(getContext().getResources().getDrawable(drawableRes), text,
                getResources().getDisplayMetrics().scaledDensity));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
        if (!mRefreshing) {
            mHeaderLabel.setText(height >= mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void updateFooterLabel(boolean release) {
        mFooter.setText(mLoadingMore ? "正在加载..." : release ? "松开载入更多" : "查看更多");
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderLabel.setText("正在加载...");
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mLoadingMore || !mPullLoadEnable) {
            return;
        }
        mLoadingMore = true;
        updateFooterLabel(false);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private boolean atTop() {
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    private boolean atBottom() {
        View last = getChildAt(getChildCount() - 1);
        return getLastVisiblePosition() >= getCount() - 1
                && (last == null || last.getBottom() <= getHeight() - getPaddingBottom());
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchMode = NONE;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View row = getChildAt(position - getFirstVisiblePosition());
        mTouchLayout = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        mStartScroll = mTouchLayout == null ? 0 : mTouchLayout.getScrollX();
        if (mOpenLayout != null && mOpenLayout != mTouchLayout) {
            mOpenLayout.close();
            mOpenLayout = null;
        }
    }

    /** Decides, once the finger has moved far enough, whether this is a swipe, a pull or a scroll. */
    private void pickMode(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mTouchMode = mTouchLayout != null && mTouchLayout.hasMenu() ? SWIPE : SCROLL;
        } else if (Math.abs(dy) > mTouchSlop) {
            if (dy > 0 && mPullRefreshEnable && !mRefreshing && atTop()) {
                mTouchMode = PULL_DOWN;
            } else if (dy < 0 && mPullLoadEnable && !mLoadingMore && atBottom()) {
                mTouchMode = PULL_UP;
            } else {
                mTouchMode = SCROLL;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && mTouchMode == NONE) {
            pickMode(ev);
        }
        if (mTouchMode == SWIPE || mTouchMode == PULL_DOWN || mTouchMode == PULL_UP) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE && mTouchMode == NONE) {
            pickMode(ev);
            if (mTouchMode == SWIPE || mTouchMode == PULL_DOWN || mTouchMode == PULL_UP) {
                // the list no longer treats this touch as a tap or scroll
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        float dy = ev.getY() - mDownY;
        switch (mTouchMode) {
            case SWIPE:
                if (end) {
                    mOpenLayout = mTouchLayout.settle() ? mTouchLayout : null;
                } else {
                    mTouchLayout.swipe(mStartScroll - (int) (ev.getX() - mDownX));
                }
                return true;
            case PULL_DOWN:
                if (end) {
                    if (action == MotionEvent.ACTION_UP && dy / FRICTION >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else {
                    setHeaderHeight((int) (dy / FRICTION));
                }
                return true;
            case PULL_UP:
                boolean farEnough = -dy / FRICTION >= mHeaderHeight;
                if (end) {
                    if (action == MotionEvent.ACTION_UP && farEnough) {
                        startLoadMore();
                    } else {
                        updateFooterLabel(false);
                    }
                } else {
                    updateFooterLabel(farEnough);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Wraps each row of the app's adapter in a SwipeMenuLayout with its menu. */
    private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuClick {

        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            if (layout != null && layout.getCreator() == mMenuCreator) {
                layout.close();
                layout.setContent(mAdapter.getView(position, layout.getContent(), parent));
            } else {
                View content = mAdapter.getView(position, layout == null ? null : layout.getContent(), parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, mMenuCreator, this);
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onMenuClick(SwipeMenuLayout layout, int index) {
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
            }
            layout.close();
            if (mOpenLayout == layout) {
                mOpenLayout = null;
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /** An icon centred in the list with a line of text under it. */
    private static class FailureDrawable extends Drawable {

        private final Drawable mIcon;
        private final String mText;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FailureDrawable(Drawable icon, String text, float scaledDensity) {
            mIcon = icon;
            mText = text == null ? "" : text;
            mPaint.setTextSize(14 * scaledDensity);
            mPaint.setColor(0xFF999999);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int iconW = mIcon == null ? 0 : Math.max(0, mIcon.getIntrinsicWidth());
            int iconH = mIcon == null ? 0 : Math.max(0, mIcon.getIntrinsicHeight());
            float textH = mPaint.getTextSize();
            float top = b.exactCenterY() - (iconH + textH * 1.5f) / 2f;
            if (mIcon != null && iconW > 0 && iconH > 0) {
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
}
