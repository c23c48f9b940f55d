/*
 * Stand-in for cn.swu.pulltorefreshswipe (a pull-to-refresh list with swipe menus; not served by Maven Central):
 * own code written from the app's calls. A list row: the adapter's row view, with the
 * swipe menu's buttons laid out just past its right edge; swiping scrolls them into view.
 */
package cn.swu.pulltorefreshswipe;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwipeMenuLayout extends ViewGroup {

    interface OnMenuClick {
        void onMenuClick(SwipeMenuLayout layout, int index);
    }

    private View mContent;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private final SwipeMenuCreator mCreator;
    private int mPosition;

    SwipeMenuLayout(View content, SwipeMenu menu, SwipeMenuCreator creator, final OnMenuClick onMenuClick) {
        super(menu.getContext());
        mMenu = menu;
        mCreator = creator;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick.onMenuClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(mMenuView);
        setContent(content);
    }

    View getContent() {
        return mContent;
    }

    void setContent(View content) {
        if (mContent == content) {
            return;
        }
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content, 0);
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    SwipeMenuCreator getCreator() {
        return mCreator;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        return mMenuView.getMeasuredWidth();
    }

    boolean hasMenu() {
        return !mMenu.getMenuItems().isEmpty();
    }

    /** Scrolls the menu in by the given amount (0 closed .. menu width open). */
    void swipe(int scroll) {
        scrollTo(Math.max(0, Math.min(getMenuWidth(), scroll)), 0);
    }

    /** After a swipe: opens when more than half of the menu shows, else closes. */
    boolean settle() {
        if (getScrollX() > getMenuWidth() / 2) {
            scrollTo(getMenuWidth(), 0);
            return true;
        }
        close();
        return false;
    }

    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        int childHeightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = mContent.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        mContent.layout(0, 0, width, mContent.getMeasuredHeight());
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContent.getMeasuredHeight());
    }
}
