package cn.com.pelrovio.projectk.act.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * The places found by a keyword search, one PoiItemSearchView (name and address, no radio button)
 * per place.
 */
public class PoiListSearchAdapter extends PoiListAdapter {

	public PoiListSearchAdapter(Context context, List<PoiItem> poiItems) {
		super(context, poiItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiItemSearchView view = convertView == null ? new PoiItemSearchView(mContext) : (PoiItemSearchView) convertView;
		PoiItem item = mPoiItems.get(position);
		view.setTitle(item.getTitle());
		view.setSubTitle(item.getSnippet());
		return view;
	}
}
