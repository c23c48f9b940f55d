/*
 * Reads the media store through VideoProvider on every call and copies each video's name, album
 * and path into a Video1, keeping the order. The result is empty whenever VideoProvider finds
 * nothing.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.content.Context;

import cn.com.pelrovio.projectk.act.document.Video;
import cn.com.pelrovio.projectk.act.document.VideoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos of the media library, read by VideoProvider.
 */
public class VideoProvider1 implements AbstructProvider1 {
    private Context context;

    public VideoProvider1(Context context) {
        this.context = context;
    }

    @Override
    public List<Video1> getList() {
        List<Video1> list = new ArrayList<Video1>();
        for (Video video : new VideoProvider(context).getList()) {
            list.add(new Video1(video.getDisplayName(), video.getAlbum(), video.getPath()));
        }
        return list;
    }
}
