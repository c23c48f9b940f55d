/*
 * Formats byte counts in binary steps of 1024, with one decimal.
 */
package cn.com.pelrovio.projectk.util;

import java.util.Locale;

/**
 * File sizes as text.
 */
public class FileUtil {

    /** Bytes as "512B", "1.5KB", "2.0MB" or "1.2GB". */
    public static String convertFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal mark; for example, 1536 gives "1.5KB".
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024f * 1024f));
    }
}
