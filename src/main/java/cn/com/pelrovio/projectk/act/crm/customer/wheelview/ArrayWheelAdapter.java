/*
 * Adapts a list to the wheel's text interface: an item count, the text at a position and the
 * longest text. A null list acts as an empty one, so every index then gives null.
 */
package cn.com.pelrovio.projectk.act.crm.customer.wheelview;

import java.util.List;

/**
 * Wheel adapter over a list. An ArrayBean shows its name, any other item its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private List<T> items;

	public ArrayWheelAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = items.get(index);
		if (item instanceof ArrayBean) {
			return ((ArrayBean) item).name;
		}
		return item == null ? null : item.toString();
	}

	@Override
	public int getMaximumLength() {
		// Longest text in characters, skipping null texts; e.g. items "ab" and "xyz" give 3, and
		// no items give 0.
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String item = getItem(i);
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
