package cn.com.pelrovio.projectk.util;

/**
 * File types by name.
 */
public class CheckFilesUtils {

    /** True when the name or URL ends in a picture extension. */
    public static boolean getFileTypeForType(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif")
                || p.endsWith(".bmp") || p.endsWith(".webp");
    }
}
