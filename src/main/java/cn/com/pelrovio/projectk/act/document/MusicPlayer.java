package cn.com.pelrovio.projectk.act.document;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Plays one audio file or URL and keeps the seek bar, the elapsed and total time labels (mm:ss)
 * and the play button in step with it. Playback starts as soon as the source is prepared; when it
 * ends the button shows the play icon again (the recorder's icon when built for a recording).
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView beginTime;
    private TextView endTime;
    private ImageView playButton;
    private int playIcon;
    private Handler handler = new Handler();

    /** Moves the bar and the elapsed label once a second while playing. */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showPosition();
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MusicPlayer(SeekBar seekBar, TextView beginTime, TextView endTime, ImageView playButton) {
        this(seekBar, beginTime, endTime, playButton, false);
    }

    public MusicPlayer(SeekBar seekBar, TextView beginTime, TextView endTime, ImageView playButton, boolean isRecord) {
        this.seekBar = seekBar;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.playButton = playButton;
        this.playIcon = isRecord ? R.drawable.record_play : R.drawable.music_play;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /** Loads the file path or URL and plays it once prepared. */
    public void playUrl(String url) {
        handler.removeCallbacks(ticker);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            playButton.setImageResource(playIcon);
        }
    }

    /** Resumes the loaded source. */
    public void play() {
        try {
            mediaPlayer.start();
            handler.post(ticker);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(ticker);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        endTime.setText(toTime(mp.getDuration()));
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(ticker);
        seekBar.setProgress(seekBar.getMax());
        playButton.setImageResource(playIcon);
    }

    private void showPosition() {
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            seekBar.setProgress((int) ((long) position * seekBar.getMax() / duration));
        }
        beginTime.setText(toTime(position));
    }

    private static String toTime(int millis) {
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
