package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.pelrovio.projectk.util.MyGridView;

/**
 * The grid of members (voters, readers) shown inside a scrolling page: as tall as all its rows.
 */
public class SelectGridView extends MyGridView {

	public SelectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
