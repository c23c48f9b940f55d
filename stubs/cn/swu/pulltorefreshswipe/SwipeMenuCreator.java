/*
 * Stand-in for cn.swu.pulltorefreshswipe (a pull-to-refresh list with swipe menus; not served by Maven Central):
 * own code written from the app's calls. Fills the swipe menu of a row (called once per new row, with the row's view type on the menu).
 */
package cn.swu.pulltorefreshswipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
