package cn.com.pelrovio.projectk.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the external storage.
 */
public class ScardFold_Util {

    /** Downloaded files. */
    public static final String downFile = "download";
    /** Avatars taken or cut on the device. */
    public static final String imagecake = "imagecake";

    /** The folder's path, ending in "/"; the folder is made if missing. */
    public static String getSdcard_path(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), "projectk" + File.separator + folder);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
