package cn.com.pelrovio.projectk.act.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * The places around the map's centre, one PoiItemView (name and address, with a radio button for
 * the list's single choice) per place.
 */
public class PoiListAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<PoiItem> mPoiItems;

	public PoiListAdapter(Context context, List<PoiItem> poiItems) {
		mContext = context;
		mPoiItems = poiItems;
	}

	@Override
	public int getCount() {
		return mPoiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mPoiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiItemView view = convertView == null ? new PoiItemView(mContext) : (PoiItemView) convertView;
		PoiItem item = mPoiItems.get(position);
		view.setTitle(item.getTitle());
		view.setSubTitle(item.getSnippet());
		return view;
	}
}
