/*
 * Shows MyLocalFile items one per row, with icon, title, formatted size and check box, and reuses
 * rows through the parent adapter's ChildViewHolder. The check box only mirrors each file's
 * checked flag. Changing that flag and calling notifyDataSetChanged is up to whoever handles item
 * clicks.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.fileselect.fileutils.MyLocalFile;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * Flat list of local files with icon, title, size and check box. With an icon id of 0 the icon is
 * picked from the file's extension (archives or other).
 */
public class MyFileChildAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyLocalFile> list;
	private int iconRes;

	public MyFileChildAdapter(Context context, ArrayList<MyLocalFile> list, int iconRes) {
		this.context = context;
		this.list = list;
		this.iconRes = iconRes;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested and getItem is not reached.
		return list == null ? 0 : list.size();
	}

	@Override
	public MyLocalFile getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFileParentApapter.ChildViewHolder holder;
		// A view is inflated only when the list offers none to reuse; a reused view carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_show, parent, false);
			holder = new MyFileParentApapter.ChildViewHolder();
			holder.iv_cicle = (CheckBox) convertView.findViewById(R.id.iv_cicle);
			holder.iv_img_file = (ImageView) convertView.findViewById(R.id.iv_img_file);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (MyFileParentApapter.ChildViewHolder) convertView.getTag();
		}
		MyLocalFile file = getItem(position);
		if (iconRes != 0) {
			holder.iv_img_file.setImageResource(iconRes);
		} else {
			// A null path is treated as empty and gets the other icon. The extension test ignores
			// case, so "A.ZIP" gets the archive icon.
			String path = file.getData() == null ? "" : file.getData().toLowerCase();
			holder.iv_img_file.setImageResource(path.endsWith(".rar") || path.endsWith(".zip") ? R.drawable.icon_rar3 : R.drawable.icon_other);
		}
		holder.tv_title.setText(file.getTitle());
		holder.tv_size.setText(FileUtil.convertFileSize(file.getSize()));
		holder.iv_cicle.setChecked(file.isChecked());
		// 点击由列表的OnItemClickListener处理
		holder.iv_cicle.setClickable(false);
		// Also made non-focusable, because a focusable child inside a row stops the list from
		// reporting item clicks.
		holder.iv_cicle.setFocusable(false);
		return convertView;
	}
}
