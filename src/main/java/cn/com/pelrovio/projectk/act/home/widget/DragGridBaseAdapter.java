/*
 * Contract for a drag grid's adapter: reorder items and hide one position.
 */
package cn.com.pelrovio.projectk.act.home.widget;

public interface DragGridBaseAdapter {
	public void reorderItems(int oldPosition, int newPosition);

	public void setHideItem(int hidePosition);
}
