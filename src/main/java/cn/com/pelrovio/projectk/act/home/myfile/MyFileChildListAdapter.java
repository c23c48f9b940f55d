package cn.com.pelrovio.projectk.act.home.myfile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.act.filemanager.SimpleFileListAdapter;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * The files of one kind in "my files": the chat file rows, each with the kind's icon (iconRes;
 * -1 keeps the icon picked from the file's extension).
 */
public class MyFileChildListAdapter extends SimpleFileListAdapter {
	private int iconRes;

	public MyFileChildListAdapter(Context context, ArrayList<ImMessage> files, int iconRes) {
		super(context, files);
		this.iconRes = iconRes;
	}

	@Override
	public View getItemView(int i, View view) {
		super.getItemView(i, view);
		if (iconRes != -1) {
			ImageView imgAvatar = (ImageView) ViewHolderUtils.get(view, R.id.img_avatar);
			imgAvatar.setImageResource(iconRes);
		}
		return view;
	}
}
