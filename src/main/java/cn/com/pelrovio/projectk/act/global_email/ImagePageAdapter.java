/*
 * Pages through a fixed list of views. The pager's add and remove calls attach and detach the same
 * view objects, which all stay in the list.
 */
package cn.com.pelrovio.projectk.act.global_email;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the mailbox introduction: views built in advance, one per page.
 */
public class ImagePageAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public ImagePageAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each view must have no other parent when added, since a view can belong to only one
		// container.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
