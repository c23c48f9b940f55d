/*
 * Plays one audio file from the app's download folder on a full-screen page. onCreate reads the
 * file name from the "music_name" intent extra. initView wires the views and hands the seek bar,
 * both time labels and the play button to a MusicPlayer1, then starts playback of the download
 * folder path plus that name. ClickEvent toggles pause and play, shows or hides the title and
 * bottom bars when the content area is tapped, and closes the screen from the left title button.
 * SeekBarChangeEvent turns bar positions into milliseconds and seeks when a drag ends; onDestroy
 * stops and releases the player's MediaPlayer.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.document1.MusicPlayer1;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.xinnetapp.projectk.act.R;

@SuppressLint("NewApi")
public class PlayMusicActivity extends FragmentActivity {

    RelativeLayout btn_title_left, btn_title_right, title_layout;
    RadioGroup document_detail_bottom_rg;
    TextView txt_title, begintime, endTime2, play_music_name_tv;
    FrameLayout play_music_parent_rl;
    private ImageView btnPlayUrl;
    private SeekBar skbProgress;
    private ConfirmDialog mShareDialog;
    private MusicPlayer1 player;
    String music_name;
    /**
     * Starts true and is cleared once initView has started playback; the play button handler uses
     * it to choose between toggling the loaded track and loading the file again.
     */
    boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the framework only accepts window features
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.play_music);
        // May be null if the extra is absent; it is appended to the folder path in initView and
        // again on the reload path of a play click.
        music_name = getIntent().getStringExtra("music_name");
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        txt_title = (TextView) findViewById(R.id.title_txt_title);
        btn_title_left = (RelativeLayout) findViewById(R.id.btn_title_left);
        btn_title_right = (RelativeLayout) findViewById(R.id.btn_title_right);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        play_music_parent_rl = (FrameLayout) findViewById(R.id.play_music_parent_rl);
        play_music_name_tv = (TextView) findViewById(R.id.play_music_name_tv);
        begintime = (TextView) findViewById(R.id.begintime);
        endTime2 = (TextView) findViewById(R.id.endTime2);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        btnPlayUrl = (ImageView) findViewById(R.id.btnPlayUrl);
        document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
        findViewById(R.id.music_play_buttom).setVisibility(View.GONE);
        play_music_parent_rl.setOnClickListener(new ClickEvent());
        btnPlayUrl.setOnClickListener(new ClickEvent());
        btn_title_left.setOnClickListener(new ClickEvent());
        btn_title_right.setOnClickListener(new ClickEvent());
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // The player is given the seek bar, both time labels and the play button, so it can update
        // them itself while the track plays.
        player = new MusicPlayer1(skbProgress, begintime, endTime2, btnPlayUrl);
        // 设置播放按钮背景
        btnPlayUrl.setImageResource(R.drawable.music_pause);
        // The path is the download folder from ScardFold_Util joined directly to the name; no
        // separator is added here.
        String url = ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + music_name;
        player.playUrl(url);
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback so the audio does not keep running after the screen is closed; pausing
        // first ends the progress updates, which must not reach the released player.
        if (player.isPlaying()) player.pause();
        // The MediaPlayer is stopped and then released, and once released it cannot be used again,
        // so no player call may follow in this activity.
        player.mediaPlayer.stop();
        player.mediaPlayer.release();
    }

    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == btnPlayUrl) {
                // On this path the button only toggles: the icon is switched first, then the
                // player is paused or resumed without reloading the file.
                if (!isFirst) {
                    if (player.isPlaying()) {
                        // 设置播放按钮背景
                        btnPlayUrl.setImageResource(R.drawable.music_play);
                        player.pause();
                    } else {
                        // 设置暂停按钮背景
                        btnPlayUrl.setImageResource(R.drawable.music_pause);
                        player.play();
                    }
                } else {
                    if (player.isPlaying()) {
                        // 设置播放按钮背景
                        btnPlayUrl.setImageResource(R.drawable.music_play);
                        player.pause();
                    } else {
                        // 设置暂停按钮背景
                        btnPlayUrl.setImageResource(R.drawable.music_pause);
                        String url = ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + music_name;
                        player.playUrl(url);
                    }

                    isFirst = false;
                }
            } else if (v == play_music_parent_rl) {
                // A tap on the content area flips the title bar and the bottom radio group
                // together, keeping their visibility in step, and the group's background is
                // cleared in both cases.
                if (title_layout.getVisibility() == View.VISIBLE) {
                    title_layout.setVisibility(View.GONE);
                    document_detail_bottom_rg.setVisibility(View.GONE);
                    document_detail_bottom_rg.setBackground(null);

                } else {
                    title_layout.setVisibility(View.VISIBLE);
                    document_detail_bottom_rg.setVisibility(View.VISIBLE);
                    document_detail_bottom_rg.setBackground(null);
                }
            } else if (v == btn_title_right) {

            } else if (v == btn_title_left) {
                // Closing the screen leads to onDestroy, which releases the player.
                finish();
            }
        }
    }

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Holds the seek target in milliseconds. It is recomputed on every change and used only
         * when the drag ends.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // Scales bar units to track time. With progress 50, max 100 and duration 200000 ms the
            // target is 50 * 200000 / 100 = 100000 ms. Multiplying before dividing keeps the
            // integer division from losing precision.
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();

            // The label shows the player's current position, not the target being dragged to.
            begintime.setText(toTime(player.mediaPlayer.getCurrentPosition()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            player.mediaPlayer.seekTo(progress);
        }

    }


    /*
     * 将时间转换为分:秒
     */
    public static String toTime(int time) {

        // Converts milliseconds to whole seconds, then splits them into minutes and seconds, and
        // minutes wrap at 60. For 3725000 ms this gives 3725 s, minute 62 % 60 = 2 and second 5,
        // so the result is "02:05".
        int second = time / 1000;
        int minute = second / 60;
        second = second % 60;
        minute = minute % 60;

        String timeStr = String.format("%02d:%02d", minute, second);
        return timeStr;
    }

}
