package cn.com.pelrovio.projectk.pubv.imageselector2;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for pictures taken with the camera, and the size of the app's cache.
 */
public class FileUtils {

	/** A new file in the app's cache (external when mounted) for a picture about to be taken. */
	public static File createTmpFile(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return newImageFile(dir);
	}

	/** A new file in the phone's camera folder, so the picture taken stays in the gallery. */
	public static File createPhoneFile(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return createTmpFile(context);
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		return newImageFile(dir);
	}

	private static File newImageFile(File dir) {
		dir.mkdirs();
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
		return new File(dir, "IMG_" + time + ".jpg");
	}

	/** A byte count as text: "512B", "1.50KB", "2.25MB", "1.00GB". */
	public static String getFileSizeConversionString(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024d * 1024)) + "MB";
		}
		return format.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	/** The size of the internal and external caches together, as text. */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFileSizeConversionString(size);
	}

	/** Deletes everything in the internal and external caches. */
	public static void deleteCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			child.delete();
		}
	}
}
