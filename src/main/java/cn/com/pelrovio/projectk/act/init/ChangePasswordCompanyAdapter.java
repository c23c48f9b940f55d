/*
 * Adapts a list of CompanyBean entries to rows of list_item_13_tv, each showing only the company
 * name.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class ChangePasswordCompanyAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself rather than a copy, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	List<CompanyBean> temdata;
	Context context;

	public ChangePasswordCompanyAdapter(Context context, List<CompanyBean> values) {
		temdata = values;
		this.context = context;
	}

	@Override
	public int getCount() {
		return temdata.size();
	}

	@Override
	public Object getItem(int position) {
		return temdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and caches the name view only for a new row; a recycled row reuses the holder
		// kept in its tag, and the text is always rebound for the current position.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_13_tv,
					null);
			holder = new ViewHolder();

			holder.change_psw_company_name_tv = (TextView) convertView
					.findViewById(R.id.change_psw_company_name_tv);
			convertView.setTag(holder);
		} 
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.change_psw_company_name_tv.setText(temdata.get(position).getCompany_name());

		return convertView;
	}

	class ViewHolder {
		public TextView change_psw_company_name_tv;
	}
}
