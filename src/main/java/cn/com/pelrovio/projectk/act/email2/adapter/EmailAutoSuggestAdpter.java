/*
 * Feeds a suggestion list from one of two sources, chosen by which constructor is used. One source
 * is a Member_id_info list shown as name plus position; the other is a plain string list with the
 * position line hidden. no_historydata selects the source, and getCount, getItem and getView all
 * branch on it, so only the list the chosen constructor set is ever read.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class EmailAutoSuggestAdpter extends BaseAdapter {

	private Context context;

	private ArrayList<Member_id_info> data;
	private ArrayList<String> list;
	/**
	 * True only through the second constructor; the first constructor leaves list null and the
	 * second leaves data null.
	 */
	private boolean no_historydata = false;

	public EmailAutoSuggestAdpter(Context context,
			ArrayList<Member_id_info> data) {
		this.context = context;
		this.data = data;
	}

	public EmailAutoSuggestAdpter(Context context, ArrayList<String> list,
			boolean no_historydata) {
		this.context = context;
		this.list = list;
		this.no_historydata = no_historydata;
	}

	@Override
	public Object getItem(int position) {
		if (no_historydata) {
			return list.get(position);
		}
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		if (no_historydata) {
			return list.size();
		}
		return data.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With a count of 0 the method skips all work and returns convertView as given, which may
		// be null.
		if (getCount() > 0) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.email_suggest_list, null);
				holder.member_name = (TextView) convertView
						.findViewById(R.id.tv_member_name);

				holder.position_name = (TextView) convertView
						.findViewById(R.id.tv_position_name);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			if (no_historydata) {
				// In string mode the position line is hidden, and the entry is shown through
				// concatenation, so a null entry appears as "null".
				holder.position_name.setVisibility(View.GONE);
				holder.member_name.setText("" + list.get(position));

			} else {
				Member_id_info idInfo = data.get(position);

				holder.member_name.setText(idInfo.getMember_name());
				holder.position_name.setText(idInfo.getPosition_name());
			}

		}

		return convertView;
	}

}
