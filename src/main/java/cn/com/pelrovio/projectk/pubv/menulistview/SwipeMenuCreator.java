package cn.com.pelrovio.projectk.pubv.menulistview;

/**
 * Fills the swipe menu of a row of a SwipeMenuListView. It is called each time a row is shown
 * with a menu for another kind of row (SwipeMenu.getViewType / getmViewCount).
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
