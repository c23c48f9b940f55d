package cn.com.pelrovio.projectk.act.im.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items. A subclass names the row layout in getItemResource and fills a
 * row in getItemView; rows are inflated once and reused.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mItems;

	public SimpleBaseAdapter(Context context, List<T> items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getItemResource(), parent, false);
		}
		return getItemView(position, convertView);
	}

	/** 行布局id */
	public abstract int getItemResource();

	/** 填充一行 */
	public abstract View getItemView(int position, View convertView);
}
