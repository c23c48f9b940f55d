/*
 * Draws the linked customer and contact rows under the reminder form from a list it shares with
 * NoticeAddActivity, which adds entries and calls notifyDataSetChanged. Each row takes its label
 * and icon from the entry's type, "1" for customer and "2" for contact, and its text from the
 * entry's name. The row's delete button removes the entry from that shared list.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class NoticeAddAdapter extends BaseAdapter {

	/**
	 * Same list object the activity edits, stored by reference, so removals here change the
	 * activity's data too.
	 */
	List<NoticeAddBean> data;
	Context context;
	public NoticeAddAdapter(List<NoticeAddBean> data,Context context) {
		this.data = data;
		this.context = context;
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
		// Row position serves as the id, since entries carry none of their own here.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches child views only for new rows; recycled rows reuse the ViewHolder
		// kept in the tag.
		if(convertView==null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.notice_add_list_item, null);
			holder = new ViewHolder();
			holder.notice_add_item_icon_iv = (ImageView)convertView.findViewById(R.id.notice_add_item_icon_iv);
			holder.notice_add_item_delete_iv = (ImageView)convertView.findViewById(R.id.notice_add_item_delete_iv);
			holder.notice_add_item_name_tv = (TextView)convertView.findViewById(R.id.notice_add_item_name_tv);
			holder.notice_add_item_size_tv = (TextView)convertView.findViewById(R.id.notice_add_item_size_tv);
			holder.notice_add_item_line_tv = (TextView)convertView.findViewById(R.id.notice_add_item_line_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The divider is hidden on the last row only. It is set back to visible on the others
		// because rows are recycled.
		if(position == data.size()-1){
			holder.notice_add_item_line_tv.setVisibility(View.GONE);
		}else{
			holder.notice_add_item_line_tv.setVisibility(View.VISIBLE);
		}
		// Types other than "1" and "2" leave the label and icon as they were.
		if(data.get(position).getType().equals("1"))
		{
			holder.notice_add_item_name_tv.setText("关联客户");
			holder.notice_add_item_icon_iv.setImageResource(R.drawable.relate_to_cudtomer);
		}
		else if(data.get(position).getType().equals("2"))
		{
			holder.notice_add_item_name_tv.setText("关联联系人");
			holder.notice_add_item_icon_iv.setImageResource(R.drawable.relate_to_member);
		}
		// The listener keeps the position from this bind. notifyDataSetChanged rebinds every
		// visible row, so later taps use fresh positions.
		holder.notice_add_item_delete_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.remove(position);
				notifyDataSetChanged();
			}
		});
		holder.notice_add_item_size_tv.setText(data.get(position).getName());
		return convertView;
	}
	class ViewHolder{
		ImageView notice_add_item_icon_iv;
		TextView notice_add_item_name_tv;
		TextView notice_add_item_size_tv;
		ImageView notice_add_item_delete_iv;
		TextView notice_add_item_line_tv;
	}

}
