package cn.com.pelrovio.projectk.act.im.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a local file in another app, chosen by the file's extension.
 */
public class OpenFileUtils {

	public static void openFile(Context context, String path, String ext) {
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		if (ext == null || ext.length() == 0) {
			ext = MimeTypeMap.getFileExtensionFromUrl(path);
		}
		// Lower-cased because MimeTypeMap matches extensions case-sensitively, so "PDF" would
		// otherwise find no type.
		String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required when the context is not an activity, since starting an activity from another
		// context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// 没有能打开该类型的应用
			Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
