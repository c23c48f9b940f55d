/*
 * Lists a member's attachments, one row per AdjunctEntity in the list passed to the constructor.
 * getView inflates the row layout only when no recycled view is given, and caches the row's views
 * in a ViewHolder stored as the view's tag. It then fills in the file name and size, and loads the
 * thumbnail with the shared image loader, using the default avatar drawable for the image options.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class AdjunctAdapter extends BaseAdapter {
	private Context context;
	private List<AdjunctEntity> member_file = new ArrayList<AdjunctEntity>();
	public AdjunctAdapter(Context context,List<AdjunctEntity> member_file) {
		this.context = context;
		// The caller's list replaces the empty initial list and is read directly, so it must be
		// non-null; getCount calls size on it.
		this.member_file = member_file;
	}
	@Override
	public int getCount() {
		return member_file.size();
	}

	@Override
	public Object getItem(int position) {
		return member_file.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not a value from the entity, so ids shift if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_adjunct_person, null);
			holder = new ViewHolder();
			holder.iv_img_file = (ImageView) convertView
					.findViewById(R.id.iv_img_file);
			holder.tv_adjunct_title = (TextView) convertView
					.findViewById(R.id.tv_adjunct_title);
			holder.tv_adjunct_size = (TextView) convertView
					.findViewById(R.id.tv_adjunct_size);
			// The tag carries the holder, so recycled rows take the else branch and skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_adjunct_title.setText(member_file.get(position).file_name);
		// file_size is shown exactly as the server string, with no unit formatting.
		holder.tv_adjunct_size.setText(member_file.get(position).file_size);
		// The image URL is GL_ADDRESS plus the thumbnail value, so file_logo_thumbnail has to be a
		// path relative to that address.
		BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS+member_file.get(position).file_logo_thumbnail, holder.iv_img_file, BaseApplication.getImageOptions(R.drawable.user_default_avator));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_img_file;
		TextView tv_adjunct_title;
		TextView tv_adjunct_size;
	}
}
