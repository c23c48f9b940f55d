/*
 * Adapts a list of room names into ListView rows, each with a checked or unchecked icon chosen
 * from a parallel boolean array at the same index. The adapter keeps the list and array it is
 * given, so caller changes show up after the list is refreshed. Row views are recycled, with their
 * children cached in a ViewHolder stored as the view's tag.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> room_list;
	/**
	 * Indexed like room_list; it must be at least as long, or getView throws for the later rows.
	 */
	private boolean[] is_selected;

	public RoomListAdapter(Context mContext, ArrayList<String> room_list, boolean[] is_selected) {
		this.mContext = mContext;
		this.room_list = room_list;
		this.is_selected = is_selected;
	}

	@Override
	public int getCount() {
		return room_list.size();
	}

	@Override
	public String getItem(int position) {
		return room_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each new row is inflated and looked up once. Recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.roomlist_adapter, null);
			holder.line_view = convertView.findViewById(R.id.line_view);
			holder.meeting_name_tv = (TextView) convertView.findViewById(R.id.meeting_name_tv);
			holder.meeting_select_iv = (ImageView) convertView.findViewById(R.id.meeting_select_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is set in both branches so a recycled row does not keep the previous row's
		// check state.
		if (is_selected[position]) {
			holder.meeting_select_iv.setImageResource(R.drawable.label_item_gou_img);
		} else {
			holder.meeting_select_iv.setImageResource(R.drawable.label_item_no_gou_img);
		}
		holder.meeting_name_tv.setText(getItem(position));
		return convertView;
	}

	class ViewHolder {
		View line_view;
		TextView meeting_name_tv;
		ImageView meeting_select_iv;
	}
}
