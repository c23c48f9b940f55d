/*
 * Keeps a ViewPager and a row of tabs in step. setViewPager builds one tab per adapter page and
 * registers mPageListener on the pager. From then on, each scroll event stores the page position
 * and offset, scrolls the strip toward that tab and asks for a redraw; onDraw reads the stored
 * pair to place the indicator. The styling setters store a value and restyle every existing tab,
 * so they work before or after setViewPager.
 */
package cn.com.pelrovio.projectk.act.memberselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one TextView per page title in a row that scrolls sideways, a line
 * under the current page that follows the swipe, and a click on a tab turns to its page. The
 * callers colour the tabs themselves through getTabsContainer().
 */
public class PagerTab extends HorizontalScrollView {

    /**
     * The scroll view's only child. Tabs are added in page order, so a child's index equals its
     * page index, which onDraw, scrollToTab and the click handlers rely on.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegateListener;
    /**
     * The page whose tab the indicator starts from, and how far (0 up to just below 1) the swipe
     * has gone toward the next page. Both are reset to the current item and 0 once scrolling
     * stops.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private boolean mShouldExpand;
    private int mTextColor = 0xff818181;
    private float mTextSizePx;
    private int mTabPadding;
    private final int mIndicatorHeight;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the strip's width, which lets the weighted tabs of
        // setShouldExpand fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in pixels derived from density: at density 2 the padding is 24 px and the
        // indicator 4 px.
        mTabPadding = (int) (12 * density);
        mIndicatorHeight = (int) (2 * density);
        // 14 sp is converted to pixels once; updateTabStyles applies it with COMPLEX_UNIT_PX so it
        // is not scaled again.
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(0xff7aa843);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getTabsContainer() {
        return mTabsContainer;
    }

    /** Listener told of the pager's page changes after the strip has followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /** Builds one tab per page of the pager's adapter, which must be set before. */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        // Rebuilding replaces any earlier tabs. With no adapter the count is 0 and the strip stays
        // empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabStyles();
    }

    /** True: the tabs share the strip's width equally instead of taking their text's width. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    /** Text size in pixels. */
    public void setTextSize(int textSizePx) {
        mTextSizePx = textSizePx;
        updateTabStyles();
    }

    /** Padding in pixels on each side of a tab's text. */
    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View child = mTabsContainer.getChildAt(i);
            // With expand on, width 0 and weight 1 split the container evenly: 3 tabs in a 300 px
            // strip get 100 px each. Otherwise each tab is as wide as its text plus padding.
            child.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            child.setPadding(mTabPadding, 0, mTabPadding, 0);
            // Only TextView children take text size and colour; any other child added through
            // getTabsContainer() gets just layout and padding.
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
                ((TextView) child).setTextColor(mTextColor);
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the point offset of the way across the tab. For example, tab left 200, width
            // 100, offset 0.5 and strip width 300 give 200 + 50 - 100 = 150. Negative results near
            // the first tabs are clamped to 0.
            int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0 || mCurrentPosition >= count) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // During a swipe both edges slide toward the next tab's edges. For example, current tab 0
        // to 100, next tab 100 to 250 and offset 0.4 give left 40 and right 160. The last tab has
        // no next one, so its offset is ignored.
        if (mCurrentOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the state snaps to the pager's current item with no offset, so
            // the indicator rests squarely under the selected tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentOffset = 0;
                scrollToTab(mCurrentPosition, 0);
                invalidate();
            }
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    };
}
