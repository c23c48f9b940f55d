package cn.com.pelrovio.projectk.act.crm.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * Rows of the CRM lists' filter popups: one text per entry. The entry equal to title (the filter
 * shown now) gets the body_bg background and the highlight colour, the others white.
 */
public class PopAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private String title;

	public PopAdapter(Context context, List<String> list, String title) {
		this.context = context;
		this.list = list;
		this.title = title;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.txt_primary);
		String name = list.get(position);
		tv.setText(name);
		boolean current = name != null && name.equals(title);
		convertView.setBackgroundColor(context.getResources().getColor(current ? R.color.body_bg : R.color.white));
		tv.setTextColor(context.getResources().getColor(current ? R.color.pager_indicator_color : R.color.txt_primary_color));
		return convertView;
	}
}
