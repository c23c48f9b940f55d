package cn.com.pelrovio.projectk.act.crm.contacts;

import cn.com.pelrovio.projectk.act.clock.CheckInActivity3;

/**
 * Shrinks a camera photo before it is uploaded, with the app's check-in photo compression.
 */
public class FileCompressUtils {

	/** Writes a compressed JPEG of filePath to saveFilePath; the two may be the same file. */
	public static void compressImage(String filePath, String saveFilePath) {
		CheckInActivity3.compressImage(filePath, saveFilePath);
	}
}
