package cn.com.pelrovio.projectk.util;

import cn.com.pelrovio.projectk.http.HttpAddress;

/**
 * Full URLs of avatars and other pictures that the server gives as paths.
 */
public class AvatarUtils {

    /** A path is put after GL_ADDRESS; null, empty and "http..." URLs are returned as they are. */
    public static String getAvatarUrl(String url) {
        if (url == null || url.length() == 0 || url.startsWith("http")) {
            return url;
        }
        return HttpAddress.GL_ADDRESS + url;
    }
}
