package com.example.androidwidgetlibrary.refreshlayout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Pull-down refresh layout whose content may wrap its scrolling view (a list or scroll view
 * inside other layouts). The pull starts only when that inner view is scrolled to its top.
 */
public class CustomRefreshLayout extends SwipeRefreshLayout {

	public CustomRefreshLayout(Context context) {
		super(context);
	}

	public CustomRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canChildScrollUp() {
		for (int i = 0; i < getChildCount(); i++) {
			View scrollable = findScrollable(getChildAt(i));
			if (scrollable != null) {
				return scrollable.canScrollVertically(-1);
			}
		}
		return super.canChildScrollUp();
	}

	/** The first visible list or scroll view in the tree, depth first. */
	private View findScrollable(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollable(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
