/*
 * Turns a plain list of name strings into rows of list_item_13_tv, reusing recycled rows and
 * writing each position's name into change_psw_company_name_tv; each row's item id is its
 * position.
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

/**
 * The names of the companies the account belongs to, one per row, for the login company choice.
 */
public class CompanyChooseSingleAdapter extends BaseAdapter {
	private Context context;
	private List<String> names;

	public CompanyChooseSingleAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its name text is rewritten, so the layout
		// must keep that TextView for every row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_13_tv, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.change_psw_company_name_tv);
		name.setText(names.get(position));
		return convertView;
	}
}
