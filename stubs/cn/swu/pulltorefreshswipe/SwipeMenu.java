/*
 * Stand-in for cn.swu.pulltorefreshswipe (a pull-to-refresh list with swipe menus; not served by Maven Central):
 * own code written from the app's calls. The items of one row's swipe menu.
 */
package cn.swu.pulltorefreshswipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /** The adapter's view type of the row this menu belongs to. */
    public int getViewType() {
        return mViewType;
    }

    void setViewType(int viewType) {
        mViewType = viewType;
    }
}
