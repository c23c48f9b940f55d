/*
 * Per-group state: first child position, animating and expanding flags, and dummyHeight starting
 * at -1.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

public class GroupInfo {

	public int firstChildPosition;
	
	public boolean animating = false;
	public boolean expanding = false;
	public int dummyHeight = -1;

}
