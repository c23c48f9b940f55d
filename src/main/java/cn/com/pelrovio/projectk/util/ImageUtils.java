/*
 * Picture helpers over BitmapFactory: decode a file, read the EXIF turn, turn a file in place and
 * make a scaled copy. rotateImage and createImageThumbnail both decode and then hand the new
 * bitmap to saveImageToSD, which writes every result as JPEG.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, turning, scaling and saving of pictures.
 */
public class ImageUtils {

    public static Bitmap getBitmapByPath(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the picture as JPEG at the given quality. */
    public static void saveImageToSD(String path, Bitmap bitmap, int quality) throws IOException {
        File file = new File(path);
        // Missing parent folders are made, and the stream is closed in finally even if compress
        // throws.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /** The rotation, in degrees, that the camera wrote in the picture's EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped or transposed orientations, any unknown value and an unreadable file all
            // give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Turns the picture file by angle degrees, in place. */
    public static void rotateImage(String path, int angle) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering smooths the turned pixels; at 90 or 270 degrees the width and height swap.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try {
            // Overwrites the source as JPEG at full quality, so a PNG keeps its name but holds
            // JPEG data; a write failure is only printed.
            saveImageToSD(path, rotated, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Saves the picture at path to savePath, scaled down to at most width pixels wide. */
    public static void createImageThumbnail(Context context, String path, String savePath, int width, int quality)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, with no pixels, to choose the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Decodes at about twice the target width or more; for example, 4000 px wide with width
        // 500 gives 4, and anything under 1000 px gives 1.
        options.inSampleSize = Math.max(1, options.outWidth / (width * 2));
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        if (bitmap.getWidth() > width) {
            // The height keeps the aspect ratio, so 1000x750 becomes 500x375; pictures no wider
            // than width are kept as they are.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        saveImageToSD(savePath, bitmap, quality);
    }
}
