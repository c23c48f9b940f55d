package cn.com.pelrovio.projectk.util;

import java.io.File;

/**
 * Sizes of files and folders.
 */
public class GetFileSizeUtil {

    private static GetFileSizeUtil instance;

    public static synchronized GetFileSizeUtil getInstance() {
        if (instance == null) {
            instance = new GetFileSizeUtil();
        }
        return instance;
    }

    /** The size in bytes of the file, or of all the files in the folder. */
    public long getFileSizes(File file) throws Exception {
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(file.getPath());
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSizes(child);
        }
        return size;
    }

    public String FormetFileSize(long size) {
        return FileUtil.convertFileSize(size);
    }
}
