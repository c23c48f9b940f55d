package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the chat and upload files on the external storage, and file sizes.
 */
public class SDCardUtils {

    public static boolean isExistExternalStore() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "projectk" + File.separator + name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Where pictures are copied, compressed, before upload; ends in "/". */
    public static String getUploadPhotoFolderPath() {
        return folder("upload_photo");
    }

    /** The chat pictures folder; ends in "/". */
    public static String getImFolderPath() {
        return folder("im");
    }

    /** The chat files folder; ends in "/". */
    public static String getImFilePath() {
        return folder("im" + File.separator + "file");
    }

    public static File getImFilePathName(Context context) {
        return new File(getImFilePath());
    }

    /** The voice messages folder, or null without external storage. */
    public static File getVoicePathName(Context context) {
        if (!isExistExternalStore()) {
            return null;
        }
        return new File(folder("im" + File.separator + "voice"));
    }

    /** A new file in the voice messages folder, for a received voice message. */
    public static String getVoiceFileSavePath(Context context) {
        return folder("im" + File.separator + "voice") + System.currentTimeMillis() + ".amr";
    }

    public static long getFileByteSize(String path) {
        return new File(path).length();
    }

    public static double getFileKBSize(String path) {
        return getFileByteSize(path) / 1024d;
    }

    public static double getFileMBSize(String path) {
        return getFileByteSize(path) / (1024d * 1024d);
    }
}
