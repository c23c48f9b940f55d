package cn.com.pelrovio.projectk.act.document1;

import cn.com.pelrovio.projectk.act.document.Video;

/**
 * A video of the media library, as VideoProvider1 lists it.
 */
public class Video1 extends Video {

    public Video1(String displayName, String album, String path) {
        super(displayName, album, path);
    }
}
