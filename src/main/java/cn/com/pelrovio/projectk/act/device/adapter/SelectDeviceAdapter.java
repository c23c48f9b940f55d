/*
 * Inflates device_select_list_item rows holding a name, use time, return date, code and a
 * CheckedTextView. The looked-up views are cached in a ViewHolder set as the view's tag, so
 * recycled rows skip findViewById. The string list is kept from the constructor, and getView reads
 * the entry at the requested position.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class SelectDeviceAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> list;

	public SelectDeviceAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String entity = list.get(position);

		// Lookups happen once per inflated view; a recycled convertView gets its holder back from
		// the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.device_select_list_item, null);
			
			holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
			holder.device_use_time = (TextView) convertView.findViewById(R.id.device_use_time);
			holder.device_code = (TextView) convertView.findViewById(R.id.device_code);
			holder.device_return_date = (TextView) convertView.findViewById(R.id.device_return_date);
			holder.select_view=(CheckedTextView) convertView.findViewById(R.id.select_view);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView device_name;
		TextView device_use_time;
		TextView device_return_date;
		TextView device_code;
		CheckedTextView select_view;
	}

}
