package cn.com.pelrovio.projectk.act.document1;

import android.content.Context;
import android.webkit.MimeTypeMap;

import cn.com.pelrovio.projectk.act.im.utils.OpenFileUtils;

/**
 * MIME types of local files, by their extension, and opening them in another app.
 */
public class MimeUtils {

    /** The type for the path's extension, or the any-type pattern when the extension is unknown. */
    public static String getMIMEType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        return type == null ? "*/*" : type;
    }

    public static void openFile(String path, Context context) {
        OpenFileUtils.openFile(context, path, getExtension(path));
    }

    private static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase();
    }
}
