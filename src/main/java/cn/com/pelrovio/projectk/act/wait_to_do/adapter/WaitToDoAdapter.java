/*
 * Binds a list of to-do items to list rows. Each row shows the creation time with a status suffix,
 * an importance marker, the item text, and a divider that is hidden only on the last row. Rows are
 * recycled through convertView, and a ViewHolder cached in the view tag means the child views are
 * looked up once per inflated row.
 */
package cn.com.pelrovio.projectk.act.wait_to_do.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.wait_to_do.entity.WaitToDoListItemEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class WaitToDoAdapter extends BaseAdapter {
	/**
	 * Keeps the caller's list instance rather than a copy, so edits the caller makes show up after
	 * notifyDataSetChanged. A null list makes getCount throw.
	 */
	ArrayList<WaitToDoListItemEntity> list;
	Context context;

	public WaitToDoAdapter(Context context, ArrayList<WaitToDoListItemEntity> list) {
		this.context = context;
		this.list = list;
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
		WaitToDoListItemEntity entity = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.wait_to_do_list_item, null);
			holder.wait_to_do_time = (TextView) convertView.findViewById(R.id.wait_to_do_time);
			holder.wait_to_do_important = (TextView) convertView.findViewById(R.id.wait_to_do_important);
			holder.wait_to_do_content = (TextView) convertView.findViewById(R.id.wait_to_do_content);
			holder.buttom_line = convertView.findViewById(R.id.buttom_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String hasDoneStr;
		// Only the exact string "1" gives the done suffix; null, "0" or any other value gives the
		// created suffix. The leading space in each suffix separates it from the time.
		if ("1".equals(entity.getStatus())) {
			hasDoneStr = " 完成";
		} else {
			hasDoneStr = " 创建";
		}
		holder.wait_to_do_time.setText(CostUtil.praseTime(entity.getCreate_time(), "yyyy-MM-dd HH:mm") + hasDoneStr);

		if ("1".equals(entity.getIs_important())) {
			holder.wait_to_do_important.setVisibility(View.VISIBLE);
		} else {
			holder.wait_to_do_important.setVisibility(View.GONE);
		}
		holder.wait_to_do_content.setText(entity.getContent());
		// Hides the divider on the last row. With 3 items, position 2 gives 2 + 1 == 3, so the
		// divider is gone. The else branch is needed because a recycled view may have been the
		// last row before.
		if (position + 1 == list.size()) {
			holder.buttom_line.setVisibility(View.GONE);
		} else {
			holder.buttom_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView wait_to_do_time;
		TextView wait_to_do_important;
		TextView wait_to_do_content;
		View buttom_line;
	}
}
