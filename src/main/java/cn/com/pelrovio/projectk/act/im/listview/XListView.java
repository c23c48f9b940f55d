/*
 * Adds a pull-to-refresh header and a load-more footer, started by a tap or by auto load, to a
 * list. The header is a zero-height layout inside a holder. onTouchEvent grows it with the finger
 * and moves its state between normal, ready and loading; on release it starts a refresh or
 * animates the header back through the Scroller and computeScroll. The footer is added with the
 * first adapter, and a loading flag lets only one load run until stopLoadMore. The list is its own
 * scroll listener and forwards each callback to the owner's.
 */
package cn.com.pelrovio.projectk.act.im.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down past its header and loads more when its footer is tapped
 * or, with auto load on, when the last row comes into view. The owner is told through
 * IXListViewListener and ends each load with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/** 手指移动距离与头部拉开距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 400;

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private final Scroller mScroller;

	private final LinearLayout mHeaderView;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final TextView mFooterView;
	/**
	 * Header height that arms a refresh: 60dp, which is 120 pixels at a density of 2.
	 */
	private final int mTriggerHeight;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mEnableAutoLoad;
	private boolean mFooterAdded;
	private int mHeaderState = STATE_NORMAL;
	private boolean mPullLoading;
	/**
	 * -1 means there is no last point yet; the first event after a release seeds it, so a move
	 * that arrives without a down still gets a delta.
	 */
	private float mLastY = -1;
	/**
	 * Item count from the last onScroll, header and footer included, used to tell when the last
	 * row is in view.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mTriggerHeight = (int) (60 * density);
		mScroller = new Scroller(context);
		// Set on super because the override below only stores the owner's listener; this keeps the
		// auto-load check in the chain.
		super.setOnScrollListener(this);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER | Gravity.BOTTOM);
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderTime = new TextView(context);
		mHeaderTime.setGravity(Gravity.CENTER);
		mHeaderTime.setVisibility(View.GONE);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// 列表对高度为0的头部不限高，所以头部放在一个容器里，由容器按它的高度量
		mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		LinearLayout headerHolder = new LinearLayout(context);
		headerHolder.addView(mHeaderView);
		addHeaderView(headerHolder, null, false);
		setHeaderState(STATE_NORMAL);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinHeight((int) (48 * density));
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部视图在设置Adapter前加入，保证旧系统上也能显示
		if (!mFooterAdded) {
			mFooterAdded = true;
			// Added only once, however many times an adapter is set.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
		mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses the header at once, without animation.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Resetting the flag and the text lets a new load start even if the previous one was never
		// stopped.
		mPullLoading = false;
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void stopRefresh() {
		// Only a running refresh is ended; in other states the header is left as it is.
		if (mHeaderState == STATE_LOADING) {
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新: " + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Finger distance is divided by 1.8, so a 90-pixel drag opens the header 50
				// pixels. While a refresh runs, its hint text stays the same however far the
				// header is pulled.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				if (mHeaderState != STATE_LOADING) {
					setHeaderState(getHeaderHeight() > mTriggerHeight ? STATE_READY : STATE_NORMAL);
				}
				// Keeps the header row at the top; returning true stops the list from scrolling as
				// well.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Every other action, up and cancel included, ends the gesture; a refresh starts only
			// if the header was past the trigger height at release.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh) {
				if (mHeaderState == STATE_READY) {
					setHeaderState(STATE_LOADING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Disabled, or already loading: there is no second onLoadMore until stopLoadMore or
		// setPullLoadEnable clears the flag.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		switch (state) {
		case STATE_READY:
			mHeaderHint.setText("松开刷新数据");
			break;
		case STATE_LOADING:
			mHeaderHint.setText("正在加载...");
			break;
		default:
			mHeaderHint.setText("下拉刷新");
			break;
		}
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	/** 加载中停在触发高度，否则收起 */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// While loading, the header stays at the trigger height, or lower if it was pulled less;
		// otherwise it closes. Example: pulled to 150 during loading with a trigger of 120, it
		// scrolls from 150 down to 120.
		int finalHeight = mHeaderState == STATE_LOADING ? Math.min(height, mTriggerHeight) : 0;
		// The Scroller only animates a number: y starts at the current height, and computeScroll
		// copies each value into the header.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			setHeaderHeight(mScroller.getCurrY());
			// Asks for another frame until the Scroller has finished.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// Fires only when scrolling stops with the last item in view; that count includes the
		// footer.
		if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad && getLastVisiblePosition() == mTotalItemCount - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
