/*
 * Renders reminder types as rows of email_move_list_item and lets the user select one by tapping.
 * The selection lives in each NoticeTypeBean's checked flag, in the list shared with the activity.
 * A tap clears every flag, sets the tapped item's flag and redraws. The index passed in highlights
 * that row on its first draw only.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeTypeChooseAdapter extends BaseAdapter {
	Context context;
	/**
	 * This row is drawn as selected on its first getView whatever its flag says. It is then set to
	 * -1 so later draws follow the flags.
	 */
	int index;
	List<NoticeTypeBean> data = new ArrayList<NoticeTypeBean>();

	private boolean isOP;

	public NoticeTypeChooseAdapter(List<NoticeTypeBean> data, Context context,
			int index) {
		this.index = index;
		this.context = context;
		this.data = data;
	}

	public void setOP(boolean isOP) {
		this.isOP = isOP;
	}

	public boolean getOP() {
		return isOP;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// context is cast to Activity here, so the adapter must be built with an Activity.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.email_move_list_item, null);
			holder = new ViewHolder();
			holder.email_move_list_item_ll = (LinearLayout) convertView
					.findViewById(R.id.email_move_list_item_ll);
			holder.email_move_list_item_iv = (ImageView) convertView
					.findViewById(R.id.email_move_list_item_iv);
			holder.email_move_list_item_tv = (TextView) convertView
					.findViewById(R.id.email_move_list_item_tv);
			holder.email_move_list_item_view = convertView
					.findViewById(R.id.email_move_list_item_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.email_move_list_item_tv.setText(data.get(position).getName());

		if (data.get(position).isChecked()) {
			holder.email_move_list_item_ll.setBackgroundColor(context
					.getResources().getColor(R.color.gray3));
			holder.email_move_list_item_iv
					.setImageResource(R.drawable.label_item_gou_img);
		} else {
			holder.email_move_list_item_ll.setBackgroundColor(context
					.getResources().getColor(R.color.white));
			holder.email_move_list_item_iv.setImageResource(0);
		}

		// Overrides the flag-based look for a single draw. For example, with index 0, row 0 is
		// drawn checked once, index becomes -1, and after that row 0 looks checked only if its
		// flag is set.
		if (index == position) {
			holder.email_move_list_item_ll.setBackgroundColor(context
					.getResources().getColor(R.color.gray3));
			holder.email_move_list_item_iv
					.setImageResource(R.drawable.label_item_gou_img);
			index = -1;
		}
		holder.email_move_list_item_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every flag is cleared first, so the read below is always false and the tapped
				// row always ends up checked. Tapping the selected row keeps it selected, and at
				// most one row is checked.
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setChecked(false);
				}

				boolean ischeck = data.get(position).isChecked();
				data.get(position).setChecked(ischeck ? false : true);
				
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout email_move_list_item_ll;
		View email_move_list_item_view;
		ImageView email_move_list_item_iv;
		TextView email_move_list_item_tv;
	}

}
