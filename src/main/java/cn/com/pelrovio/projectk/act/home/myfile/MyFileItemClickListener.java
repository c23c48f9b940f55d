package cn.com.pelrovio.projectk.act.home.myfile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.pelrovio.projectk.act.im.FileCheckActivity;
import cn.com.pelrovio.projectk.act.im.utils.OpenFileUtils;
import cn.com.pelrovio.projectk.domain.ImMessage;

/**
 * Opens a tapped chat file: a file I sent opens from its local copy, a file I received opens in
 * FileCheckActivity, which downloads it first when needed.
 */
public class MyFileItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;

	public MyFileItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImMessage msg = (ImMessage) parent.getItemAtPosition(position);
		if ("send".equals(msg.getDirection())) {
			if (msg.getLocalPath() != null && msg.getLocalPath().length() != 0) {
				OpenFileUtils.openFile(context, msg.getLocalPath(), msg.getFileExt());
			}
		} else if ("receive".equals(msg.getDirection())) {
			Intent intent = new Intent(context, FileCheckActivity.class);
			intent.putExtra("id", msg.getId());
			context.startActivity(intent);
		}
	}
}
