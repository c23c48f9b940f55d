package cn.com.pelrovio.projectk.act.document1;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.document.MusicPlayer;

/**
 * The document player under this package's name; it plays exactly as MusicPlayer.
 */
public class MusicPlayer1 extends MusicPlayer {

    public MusicPlayer1(SeekBar seekBar, TextView beginTime, TextView endTime, ImageView playButton) {
        super(seekBar, beginTime, endTime, playButton);
    }
}
