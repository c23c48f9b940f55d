/*
 * Stand-in for dragtoplayout.DragTopLayout (DragTopLayout library, not served by Maven Central): own code written
 * from the app's calls. Holds a top view (first child) and a content view (second child, as tall as the layout)
 * placed under it. While touch mode is on, dragging the content up slides the top view away and dragging it down
 * brings it back; on release it settles open or closed. With over-drag off it cannot be pulled past fully open.
 */
package dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

    private final int mTouchSlop;
    private boolean mTouchMode = true;
    private boolean mOverDrag = true;
    private int mTopHeight;
    private int mOffset;
    private boolean mOpen = true;
    private boolean mDragging;
    private float mDownY, mLastY;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether the content may be pulled further down than fully open (it springs back). */
    public void setOverDrag(boolean overDrag) {
        mOverDrag = overDrag;
    }

    /** Whether drags move the content (true) or go to the children (false). */
    public void setTouchMode(boolean touchMode) {
        mTouchMode = touchMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() >= 2) {
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        View topView = getChildAt(0);
        View content = getChildAt(1);
        mTopHeight = topView.getMeasuredHeight();
        if (!mDragging) {
            mOffset = mOpen ? mTopHeight : 0;
        }
        int width = right - left;
        int topBottom = Math.min(mOffset, mTopHeight);
        topView.layout(0, topBottom - mTopHeight, width, topBottom);
        content.layout(0, mOffset, width, mOffset + content.getMeasuredHeight());
    }

    private boolean canDrag(float dy) {
        if (dy < 0) {
            return mOffset > 0;
        }
        return mOffset < mTopHeight || mOverDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mTouchMode || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canDrag(dy)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchMode || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mDownY;
                    mDragging = Math.abs(dy) > mTouchSlop && canDrag(dy);
                    mLastY = ev.getY();
                    return true;
                }
                int max = mOverDrag ? mTopHeight + getHeight() / 3 : mTopHeight;
                mOffset = Math.max(0, Math.min(max, mOffset + (int) (ev.getY() - mLastY)));
                mLastY = ev.getY();
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mOpen = mOffset > mTopHeight / 2;
                    requestLayout();
                }
                return true;
        }
        return true;
    }
}
