package cn.com.pelrovio.projectk.act.home.myfile;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.pelrovio.projectk.util.MyListView;

/**
 * A list that shows all its rows, for use inside a scrolling view (the one of util.MyListView).
 */
public class NoScrollListview extends MyListView {

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
