package cn.com.pelrovio.projectk.pubv.menulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row of a SwipeMenuListView reveals when swiped left. getViewType() is the row's
 * adapter view type and getmViewCount() its adapter item id, so a creator can build different
 * menus for different rows.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	private final int mViewType;
	private final int mViewCount;

	SwipeMenu(int viewType, int viewCount) {
		mViewType = viewType;
		mViewCount = viewCount;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public int getViewType() {
		return mViewType;
	}

	public int getmViewCount() {
		return mViewCount;
	}
}
