/*
 * Plays one fixed remote MP4 in a full-layout VideoView, with a MediaController for play, pause
 * and seeking.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.com.xinnetapp.projectk.act.R;

public class PlayVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video);
        // The field must be set before useVideoView, which dereferences it.
        video = (VideoView) findViewById(R.id.video);
        useVideoView();
    }

    VideoView video;

    private void useVideoView() {
        Uri uri = Uri.parse("http://bcs.duapp.com/dlna-sample/out_MP4_AVC_AAC_320x240_2013761628.mp4?sign=MBO:YOUR_ACCESS_KEY:YOUR_SIGNATURE");
        MediaController mc = new MediaController(this);
        // Attaches the controller before the URI is set, so its controls are tied to this view.
        video.setMediaController(mc);
        video.setVideoURI(uri);
        video.requestFocus();
    }

}
