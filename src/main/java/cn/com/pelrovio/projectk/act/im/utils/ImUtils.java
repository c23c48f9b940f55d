package cn.com.pelrovio.projectk.act.im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for chat media: the length of a recorded voice clip and the shrinking of a picture
 * before it is sent or uploaded.
 */
public class ImUtils {

	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 1280;
	private static final int JPEG_QUALITY = 80;

	/** AMR-NB 每种帧模式的数据长度(不含帧头字节) */
	private static final int[] AMR_FRAME_SIZES = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Length of a voice file in whole seconds (a clip under one second gives 0). AMR files are
	 * measured by counting their 20 ms frames; other formats are asked of the media framework.
	 */
	public static int calculateVoiceTime(String path) {
		if (path == null || !new File(path).exists()) {
			return 0;
		}
		long millis = amrDurationMillis(path);
		if (millis < 0) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				millis = duration == null ? 0 : Long.parseLong(duration);
			} catch (Exception e) {
				millis = 0;
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
				}
			}
		}
		return (int) (millis / 1000);
	}

	/** 解析AMR帧数，不是AMR文件时返回-1 */
	private static long amrDurationMillis(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] header = new byte[6];
			if (in.read(header) != 6 || !"#!AMR\n".equals(new String(header, "ISO-8859-1"))) {
				return -1;
			}
			long frames = 0;
			int toc;
			while ((toc = in.read()) != -1) {
				int size = AMR_FRAME_SIZES[(toc >> 3) & 0x0F];
				long skipped = 0;
				while (skipped < size) {
					long n = in.skip(size - skipped);
					if (n <= 0) {
						break;
					}
					skipped += n;
				}
				frames++;
			}
			return frames * 20;
		} catch (IOException e) {
			return -1;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Writes a JPEG copy of the picture at srcPath to destPath, scaled down so that its longest
	 * side is at most 1280 px. srcPath and destPath may be the same file.
	 */
	public static void compressImage(String srcPath, String destPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		if (longest <= 0) {
			return;
		}
		int sample = 1;
		while (longest / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > MAX_SIDE) {
			float scale = (float) MAX_SIDE / side;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		FileOutputStream out = null;
		try {
			File dest = new File(destPath);
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			out = new FileOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
