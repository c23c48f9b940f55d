/*
 * Reports selected paths, whether the selection cap is reached, and the selection list.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import java.util.ArrayList;

public interface FileIncreaseInterface {
	public void selectIncrease(String path);
	public void selectReduce(String path);
	public boolean getSelectMax();
	public ArrayList<String> getSelectList();
}
