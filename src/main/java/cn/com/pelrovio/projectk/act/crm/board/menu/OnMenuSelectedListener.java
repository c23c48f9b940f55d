/*
 * Listener that receives a selected view together with a type and an index.
 */
package cn.com.pelrovio.projectk.act.crm.board.menu;

import android.view.View;

public interface OnMenuSelectedListener {
	public void onSelected(View view,int type,int index);
}
