/*
 * List adapter that renders each Video1 in a shared list as an mp4_list_item row, reusing rows
 * through a ViewHolder stored in the view's tag.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class Mp4ListAdapter1 extends BaseAdapter {

	Context context;
	List<Video1> lstFile;

	public Mp4ListAdapter1(Context context, List<Video1> list) {
		super();
		this.context = context;
		// Keeps the caller's list object itself, so clearing or filling it elsewhere changes what
		// getCount reports.
		lstFile = list;
	}

	@Override
	public int getCount() {
		return lstFile.size();
	}

	@Override
	public Object getItem(int position) {
		return lstFile.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// context must be an Activity, or this cast throws ClassCastException; the row is
			// inflated without a parent.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.mp4_list_item, null);
			holder.video_iv = (ImageView) convertView.findViewById(R.id.video_iv);
			holder.video_name_tv = (TextView) convertView.findViewById(R.id.video_name_tv);
			holder.video_size_tv = (TextView) convertView.findViewById(R.id.video_size_tv);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the display name is set on each row.
		holder.video_name_tv.setText( lstFile.get(position).getDisplayName());
		
		return convertView;
	}

	class ViewHolder {
		ImageView video_iv;
		TextView video_name_tv;
		TextView video_size_tv;
	}
}
