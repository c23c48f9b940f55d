/*
 * The blocked flag drives both touch methods: intercepting takes a gesture away from the children,
 * and onTouchEvent then consumes it, so it goes no further.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that, while blocked, keeps touches from its children (a read-only form), except from
 * the views added with addCanTouchView.
 */
public class ListenerBlocker extends LinearLayout {

    private boolean blocked;
    private final List<View> canTouchViews = new ArrayList<View>();

    public ListenerBlocker(Context context) {
        super(context);
    }

    public ListenerBlocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlock() {
        blocked = true;
    }

    public void cancelBlock() {
        blocked = false;
    }

    public void addCanTouchView(View view) {
        canTouchViews.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!blocked) {
            return super.onInterceptTouchEvent(ev);
        }
        Rect rect = new Rect();
        for (View view : canTouchViews) {
            // Null, hidden and off-screen views are skipped; the raw screen position of the touch
            // is tested against each view's visible rectangle.
            if (view != null && view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }
        }
        // Returning true takes the gesture from the children and sends it to onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While blocked, every touch is consumed, so it does not reach the parent either.
        return blocked || super.onTouchEvent(event);
    }
}
