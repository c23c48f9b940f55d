package cn.com.pelrovio.projectk.customview;

/**
 * Item in a multi-select list. getId keys the item and getReadableName is its shown label.
 */
public interface MultiSelectItem{
	public String getId();
	public String getReadableName();	
}
