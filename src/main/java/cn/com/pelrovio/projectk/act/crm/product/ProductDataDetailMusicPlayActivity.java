package cn.com.pelrovio.projectk.act.crm.product;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.document.MusicPlayer;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Plays the downloaded file from the download directory, named by the bean's file name, and starts
 * playback as soon as the screen opens.
 */
public class ProductDataDetailMusicPlayActivity extends BaseActivity2 {

    TextView txt_title,begintime,endTime2,play_music_name_tv;
    RelativeLayout btn_title_left, btn_title_right, title_layout;
    FrameLayout play_music_parent_rl;
    RadioGroup document_detail_bottom_rg;
    private SeekBar skbProgress;
    private MusicPlayer player;
    private ImageView btnPlayUrl;
    /**
     * initView sets this to false after starting playback, so button clicks normally take the
     * pause/resume branch.
     */
    boolean isFirst=true;
    ProductDataBean productDataBean;
    String music_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.play_music);
        productDataBean=(ProductDataBean)getIntent().getSerializableExtra("productDataBean");
        music_name=productDataBean.getFile_name();
        this.initView();
    }

    private void initView() {
        //初始化标题控件
        txt_title = (TextView) this.findViewById(R.id.title_txt_title);
        btn_title_left = (RelativeLayout) this.findViewById(R.id.btn_title_left);
        btn_title_right= (RelativeLayout) this.findViewById(R.id.btn_title_right);
        title_layout= (RelativeLayout) this.findViewById(R.id.title_layout);
        play_music_parent_rl=(FrameLayout)this.findViewById(R.id.play_music_parent_rl);
        play_music_name_tv=(TextView)this.findViewById(R.id.play_music_name_tv);
        
        begintime=(TextView)this.findViewById(R.id.begintime); 
        endTime2=(TextView)this.findViewById(R.id.endTime2);
        skbProgress=(SeekBar)this.findViewById(R.id.skbProgress);
        btnPlayUrl=(ImageView)this.findViewById(R.id.btnPlayUrl);
        document_detail_bottom_rg=(RadioGroup)this.findViewById(R.id.document_detail_bottom_rg);
        document_detail_bottom_rg.setVisibility(View.GONE);
        //事件处理
        play_music_parent_rl.setOnClickListener(new ClickEvent());
        btnPlayUrl.setOnClickListener(new ClickEvent());
        btn_title_left.setOnClickListener(new ClickEvent());
        btn_title_right.setOnClickListener(new ClickEvent());
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        btn_title_right.setVisibility(View.GONE);
        //初始化播放器
        txt_title.setText(music_name);
        // The shown name drops the ".mp3" text, e.g. "song.mp3" shows "song".
        play_music_name_tv.setText(music_name.replace(".mp3", ""));
        player=new MusicPlayer(skbProgress,begintime,endTime2,btnPlayUrl);
        btnPlayUrl.setImageResource(R.drawable.music_pause);
        // The name is appended directly to the directory string, unlike the File(dir, name) form
        // used when downloading.
        String url1=ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)+music_name;
        player.playUrl(url1);
        isFirst=false; 
       
    }
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Stops playback so audio does not continue after the screen closes; pausing first ends
    	// the player's progress updates, which must not reach the released player.
    	if (player.isPlaying()) player.pause();
    	player.mediaPlayer.stop();
    	player.mediaPlayer.release();
    }
    class ClickEvent implements View.OnClickListener{

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            if(v==btnPlayUrl){
            	
            	// On a first click, playback restarts from the file path rather than resuming.
            	if(isFirst)
            	{
            		if(player.isPlaying()){
                        btnPlayUrl.setImageResource(R.drawable.music_play);
                        player.pause();
                    }else{
                        btnPlayUrl.setImageResource(R.drawable.music_pause);
                        String url1=ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)+music_name;
                        
                        player.playUrl(url1);
                    }
            		isFirst=false; 
            		return;
            	}else
            	{
            		if(player.isPlaying()){
            			btnPlayUrl.setImageResource(R.drawable.music_play);
            			player.pause();
            		}else{
            			btnPlayUrl.setImageResource(R.drawable.music_pause);
            			player.play();
            		}
            	}
            	
            	
                
            }else if(v==play_music_parent_rl){
                // Tapping the content area toggles the title bar.
                if(title_layout.getVisibility()==View.VISIBLE){
                    title_layout.setVisibility(View.GONE);
                }else{
                    title_layout.setVisibility(View.VISIBLE);
                }
            }
            else if(v==btn_title_left){
                finish();
            }
        }

    }
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{
        int progress;

        /**
         * Notification that the progress level has changed. Clients can use the fromUser parameter
         * to distinguish user-initiated changes from those that occurred programmatically.
         *
         * @param seekBar  The SeekBar whose progress has changed
         * @param progress The current progress level. This will be in the range 0..max where max
         *                 was set by {@link android.widget.ProgressBar#setMax(int)}. (The default value for
         *                 max is 100.)
         * @param fromUser True if the progress change was initiated by the user.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps the bar position to milliseconds, e.g. a 200000 ms duration at progress 50 of
            // 100 gives 100000. The seek waits until the touch ends.
            this.progress=player.mediaPlayer.getDuration()*progress/seekBar.getMax();
            begintime.setText(toTime(player.mediaPlayer.getCurrentPosition()));
        }

        /**
         * Notification that the user has started a touch gesture. Clients may want to use this
         * to disable advancing the seekbar.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Notification that the user has finished a touch gesture. Clients may want to use this
         * to re-enable advancing the seekbar.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only on release, using the position computed in onProgressChanged.
            player.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Formats milliseconds as mm:ss. Minutes wrap at 60, so hours are dropped, e.g. 3725000 ms
     * gives "02:05".
     */
    public static String toTime(int time) {
        int i=time/1000;
        int minute = i / 60;
        int second = i % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }
    
   
}
