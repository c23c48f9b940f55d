package cn.com.pelrovio.projectk.util;

import android.os.Build;

public class SystemUtils {

    /** The Android API level. */
    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }
}
