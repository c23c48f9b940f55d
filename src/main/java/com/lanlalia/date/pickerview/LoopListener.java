package com.lanlalia.date.pickerview;

/**
 * Callback that receives the currently selected item as an int.
 */
public interface LoopListener {
		
	/**
	 * 回调一个当前选择的item值
	 */
	public void onItemSelect(int item);

}
