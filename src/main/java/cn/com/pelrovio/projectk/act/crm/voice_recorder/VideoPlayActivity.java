/*
 * Plays back one recording on an activity screen and lets the user rename, upload or delete it.
 * The record arrives either as a serialized bean in the launching intent or, when only a record id
 * is passed, is fetched from the server and then treated as type "1". setValueToView builds a
 * MusicPlayer around the seek bar, time labels and play button, attaches a Visualizer to its audio
 * session, and picks the source by type: a local file path for "0", a server URL fetched by a
 * resumable download on a worker thread for "1", and a backslash-stripped file path for "2".
 * Waveform captures are turned into an amplitude for the WaveformView. RESULT_OK goes back to the
 * caller after a successful upload or delete, or on leaving by the back button after a rename.
 */
package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.document.MusicPlayer;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the five image buttons and as the Visualizer's data-capture
 * listener.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, Visualizer.OnDataCaptureListener {
    String fileName;
    /**
     * Marker stored in the preferences under a URL once that file has been fully downloaded;
     * downLoadDoc compares the saved value against it to skip the transfer and play the saved
     * copy.
     */
    private final long hasDowned = 10000000000L;
    /**
     * Name of the private SharedPreferences file that maps each download URL to either the byte
     * offset reached so far or the completion marker above.
     */
    private final String SH_downloadCake = "fileDownloadRecode";
    WaveformView waveFormView;
    ImageView video_record_play_iv, video_record_play_rename_iv, video_record_play_upload_iv,
            video_record_play_share_iv, video_record_play_del_iv;
    TextView video_record_play_name_tv, video_record_play_begin_time_tv, video_record_play_end_time_tv,
            video_record_play_type_tv;
    SeekBar video_recorder_play_sb;
    /**
     * True until the play button has been pressed once. The first press loads url1 through
     * playUrl, and later presses only play or pause the loaded source.
     */
    boolean isFirst = true;
    /**
     * Playback source chosen by setValueToView from the bean's type and read by the first press in
     * videoPlayer.
     */
    String url1 = "";
    /**
     * Request code for the rename screen, matched in onActivityResult.
     */
    public static final int CHANGE_NAME = 1;
    VideoRecorderBean videoRecorderBean;
    Visualizer mVisualizer;
    /**
     * Set once a rename returns RESULT_OK, so the back button then reports RESULT_OK to the
     * caller.
     */
    boolean is_change = false;
    /**
     * type is copied from the passed-in bean in onCreate and stays empty when the record is
     * fetched from the server instead.
     */
    String record_pen_id, type = "";;
    /**
     * Wraps the MediaPlayer; the Visualizer, the completion listener, the seek bar listener and
     * onDestroy all reach it through player.mediaPlayer.
     */
    private MusicPlayer player;

    private AQuery aQuery;
    /**
     * Target file in the download folder, assigned on the download thread and read by the
     * UI-thread runnables that show its size.
     */
    private File download_file;
    /**
     * Bytes of the current download already on disk. It starts from the saved offset, grows as
     * chunks are written on the download thread, and is read by UI-thread runnables for the
     * progress text.
     */
    private long downedIndex;
    private boolean isDownLoaded = false; // 文件是否下载
    /**
     * Expected full length of the file. It stays 0 until a response arrives, which the finally
     * block in downLoadDoc relies on.
     */
    private long fileSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_recorder_play);
        super.onCreate(savedInstanceState);
        // Two launch modes: a full VideoRecorderBean extra, or only a record_pen_id when the
        // caller has just the server id.
        record_pen_id = getIntent().getStringExtra("record_pen_id");
        videoRecorderBean = (VideoRecorderBean)getIntent().getSerializableExtra("videoRecorderBean");
        findViewByid();
        aQuery = new AQuery(this);
        // Without a bean, a placeholder carrying only the id is made, and the detail request
        // replaces it; that request's callback calls setValueToView again with the parsed bean.
        if (videoRecorderBean == null) {
            videoRecorderBean = new VideoRecorderBean();
            videoRecorderBean.setRecord_pen_id(record_pen_id);
            getDetailFromServer();
        } else {
            type = videoRecorderBean.getType();
        }
        initView();
    }

    /**
     * Looks up each widget in the layout and routes all five image buttons to onClick, while the
     * seek bar gets its own listener that seeks the player when a drag ends.
     */
    private void findViewByid() {
        waveFormView = (WaveformView)findViewById(R.id.waveFormView);
        video_record_play_name_tv = (TextView)findViewById(R.id.video_record_play_name_tv);
        video_record_play_begin_time_tv = (TextView)findViewById(R.id.video_record_play_begin_time_tv);
        video_record_play_type_tv = (TextView)findViewById(R.id.video_record_play_type_tv);
        video_record_play_end_time_tv = (TextView)findViewById(R.id.video_record_play_end_time_tv);
        video_recorder_play_sb = (SeekBar)findViewById(R.id.video_recorder_play_sb);
        video_record_play_iv = (ImageView)findViewById(R.id.video_record_play_iv);
        video_record_play_rename_iv = (ImageView)findViewById(R.id.video_record_play_rename_iv);
        video_record_play_upload_iv = (ImageView)findViewById(R.id.video_record_play_upload_iv);
        video_record_play_share_iv = (ImageView)findViewById(R.id.video_record_play_share_iv);
        video_record_play_del_iv = (ImageView)findViewById(R.id.video_record_play_del_iv);
        video_record_play_rename_iv.setOnClickListener(this);
        video_record_play_upload_iv.setOnClickListener(this);
        video_record_play_share_iv.setOnClickListener(this);
        video_record_play_del_iv.setOnClickListener(this);
        video_record_play_iv.setOnClickListener(this);
        video_recorder_play_sb.setOnSeekBarChangeListener(new SeekBarChangeEvent());
    }

    /**
     * 初始化view控件
     */
    private void initView() {
        setValueToView();
    }

    /**
     * Fills the name and title, builds the player and Visualizer, then picks the playback source
     * by type. It runs from initView and again from the server-detail callback, and each call
     * makes a new MusicPlayer and Visualizer.
     */
    private void setValueToView() {
        initTitle();
        // The .amr extension is dropped for display only; the bean keeps the full name.
        video_record_play_name_tv.setText(videoRecorderBean.getRecord_name().replace(".amr", ""));
        player = new MusicPlayer(video_recorder_play_sb, video_record_play_begin_time_tv,
                video_record_play_end_time_tv, video_record_play_iv, true);
        // The Visualizer is bound to the player's audio session id, so it captures whatever that
        // MediaPlayer outputs.
        mVisualizer = new Visualizer(player.mediaPlayer.getAudioSessionId());
        // getCaptureSizeRange returns {min, max}, so index 1 takes the largest capture size.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Captures at half the platform maximum rate. The two flags ask for waveform data and no
        // FFT, so only onWaveFormDataCapture receives data.
        mVisualizer.setDataCaptureListener(VideoPlayActivity.this, Visualizer.getMaxCaptureRate() / 2, true, false);
        mVisualizer.setEnabled(true);
        // Type 0 plays straight from the stored local path with no download.
        if (videoRecorderBean.getType().equals("0")) {
            url1 = videoRecorderBean.getRecord_info().getFile_path();
            video_record_play_type_tv.setText("已保存在本机");
            System.out.println("url:" + url1);
            mVisualizer.setEnabled(true);
        } else if (videoRecorderBean.getType().equals("1")) {
            // Backslashes are removed from the server path before it is appended to the base
            // address; e.g. a file_url of \/x\/rec.amr becomes /x/rec.amr.
            url1 = HttpAddress.GL_ADDRESS
                    + videoRecorderBean.getRecord_info().getFile_url().replaceAll("\\\\", "");
            video_record_play_type_tv.setText("已保存在云端");
            // The download does blocking network and file IO, so it runs on a plain thread and
            // sends its UI changes back through runOnUiThread.
            new Thread() {
                public void run() {
                    downLoadDoc(url1);
                };
            }.start();

        } else if (videoRecorderBean.getType().equals("2")) {
            // Type 2 plays the stored path with backslashes stripped and needs no download.
            url1 = videoRecorderBean.getRecord_info().getFile_path().replaceAll("\\\\", "");
            video_record_play_type_tv.setText("已保存在本地和云端");
            System.out.println("url:" + url1);
            mVisualizer.setEnabled(true);
        }
        // Resets the first-press flag so the next play press calls playUrl with the new source.
        isFirst = true;
        // On completion the button shows the play icon, the seek bar is filled, the elapsed label
        // shows the full duration, and waveform capture stops with a flat wave.
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                video_record_play_iv.setImageResource(R.drawable.record_play);
                video_recorder_play_sb.setProgress(100);
                video_record_play_begin_time_tv.setText(Utils.calculatTime(player.mediaPlayer.getDuration()));
                mVisualizer.setEnabled(false);
                updateWave(0);
            }
        });

    }

    /**
     * Resumable download of url into the download folder, with progress kept in the preferences
     * under the plain URL. A saved completion marker with the file still present skips the
     * transfer and only plays and shows the local copy, while a marker whose file is gone restarts
     * from zero. Otherwise it requests the range from the saved offset, appends to the file and
     * saves the new offset or the marker. It returns false only when the connection yields no
     * stream.
     */
    private boolean downLoadDoc(String url) {

        FileOutputStream fos = null;
        FileInputStream fis = null;
        InputStream is = null;
        // The local file name is the last path segment; e.g. a URL ending in /x/rec.amr gives
        // rec.amr, and a string with no slash is kept whole because lastIndexOf returns -1.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        SharedPreferences sh = getSharedPreferences(SH_downloadCake, Context.MODE_PRIVATE);
        // The default 0 means nothing of this URL has been fetched yet.
        downedIndex = sh.getLong(url, 0);
        if (downedIndex == hasDowned) {
            download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), fileName);
            if (download_file.exists()) {
                System.out.println("url:" + url1);
                player.playUrl(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + "/" + fileName);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Sizes above 1024 bytes are shown in whole kilobytes and smaller ones in
                        // bytes; e.g. 5000 bytes shows as 4kb.
                        if (download_file.length() > 1024) {
                            aQuery.id(R.id.downloaded_txt_size).text(
                                    download_file.length() / 1024 + "kb / " + download_file.length() / 1024
                                            + "kb   下载完成");
                        } else {
                            aQuery.id(R.id.downloaded_txt_size).text(
                                    download_file.length() + "byte / " + download_file.length()
                                            + "byte   下载完成");
                        }

                        // Shows the play controls and hides the download progress widgets. A fresh
                        // download makes the same switch once it finishes.
                        isDownLoaded = true;
                        aQuery.id(R.id.documnet_detail_play_ll).visibility(View.VISIBLE);
                        aQuery.id(R.id.downloaded_start).visibility(View.GONE);
                        aQuery.id(R.id.downloaded_txt_size).visibility(View.GONE);
                        aQuery.id(R.id.seekbar).visibility(View.GONE);
                    }
                });
                return true;
            } else {
                // A completion marker whose file has been removed falls through to a fresh
                // download from byte 0.
                downedIndex = 0;
            }
        }
        System.out.println("url:" + url1);
        player.playUrl(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + "/" + fileName);
        try {
            // Encoded into its own string, so the progress keys below stay the plain URL that the
            // lookup above reads; spaces become %20 and the query and existing escapes are kept.
            String requestUrl = URLEncoder.encode(url, "utf-8");
            // Restoring slashes and the colon keeps the URL structure intact so that new URL can
            // parse it.
            requestUrl = requestUrl.replace("%2F", "/");
            requestUrl = requestUrl.replace("%3A", ":");
            requestUrl = requestUrl.replace("+", "%20").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
            // Done last, so an escape such as %20 in the input, which encode turned into %2520,
            // comes back as %20, while a literal %2F in the input is not turned into a slash by
            // the earlier replacement.
            requestUrl = requestUrl.replace("%25", "%");
            URL url_down = new URL(requestUrl);
            HttpURLConnection httpConnection = (HttpURLConnection)url_down.openConnection();
            // Same path the early exit checks, so a later open finds the partial or complete file
            // there.
            download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), fileName);
            if (!download_file.exists()) {
                download_file.createNewFile();
            }
            // Append mode, so bytes fetched after a resume land after the ones already saved.
            fos = new FileOutputStream(download_file, true);
            fis = new FileInputStream(download_file);
            httpConnection.setRequestProperty("User-Agent", "NetFox");
            // 断点续传：从已下载的位置继续请求
            String sProperty = "bytes=" + downedIndex + "-";
            // With a saved offset of 4096, the header asks for bytes=4096- to the end of the file.
            httpConnection.setRequestProperty("RANGE", sProperty);
            is = httpConnection.getInputStream();
            // getContentLength is the length of this ranged response, so adding the offset gives
            // the whole file; e.g. an offset of 4096 and a response of 6000 bytes give 10096.
            fileSize = downedIndex + httpConnection.getContentLength();
            if (is != null) {
                byte[] buf = new byte[1024];
                int readLength = 0;
                // Reads 1 KB chunks until read returns -1 at end of stream; a zero-length read
                // just loops again.
                while (readLength != (-1)) {
                    readLength = is.read(buf);
                    if (readLength > 0) {
                        fos.write(buf, 0, readLength);
                        // The offset is advanced only after the chunk is written, so the offset
                        // saved later matches what is on disk.
                        downedIndex = downedIndex + readLength;
                        // Each chunk posts its own runnable, which reads the shared fields when it
                        // runs, so the text may show a later offset than the chunk that posted it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Above 1 KB both sizes are shown in whole kilobytes; e.g. 51200
                                // of 102400 bytes shows 50kb / 100kb.
                                if (fileSize > 1024) {
                                    int currentSize = (int)(downedIndex / 1024);
                                    int totalSize = (int)(fileSize / 1024);
                                    aQuery.id(R.id.downloaded_txt_size).text(currentSize + "kb / " + totalSize + "kb");
                                    // Integer division means only the final bytes reach 100 and
                                    // switch to the completed text; e.g. 102399 of 102400 bytes
                                    // gives 99.
                                    int percent = (int)(downedIndex * 100 / fileSize);
                                    if (percent > 99) {
                                        aQuery.id(R.id.downloaded_txt_size).text(
                                                totalSize
                                                        + "kb / "
                                                        + totalSize
                                                        + "kb"
                                                        + getString(R.string.actfile_download_complete));
                                    }
                                } else {
                                    // Small files are shown in bytes; the int casts cannot
                                    // overflow here because fileSize is at most 1024 in this
                                    // branch.
                                    int currentSize = (int)(downedIndex);
                                    int totalSize = (int)(fileSize);
                                    aQuery.id(R.id.downloaded_txt_size).text(
                                            currentSize + "byte / " + totalSize + "byte");
                                    int percent = (int)(downedIndex * 100 / fileSize);
                                    if (percent > 99) {
                                        aQuery.id(R.id.downloaded_txt_size).text(
                                                totalSize
                                                        + "byte / "
                                                        + totalSize
                                                        + "byte"
                                                        + getString(R.string.actfile_download_complete));
                                    }
                                }

                            }
                        });
                    }
                }
                // When the stream ends, a complete file saves the completion marker and swaps the
                // progress widgets for the play controls; a short read saves the offset so the
                // next open resumes from it.
                SharedPreferences.Editor edt = sh.edit();
                if (downedIndex >= fileSize) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            aQuery.id(R.id.documnet_detail_play_ll).visibility(View.VISIBLE);
                            aQuery.id(R.id.downloaded_start).visibility(View.GONE);
                            aQuery.id(R.id.downloaded_txt_size).visibility(View.GONE);
                            aQuery.id(R.id.seekbar).visibility(View.GONE);
                        }
                    });
                    edt.putLong(url, hasDowned);
                } else {
                    edt.putLong(url, downedIndex);
                }
                edt.commit();
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(VideoPlayActivity.this.getActivity(), R.string.toast_actfile_download_2,
                            Toast.LENGTH_SHORT).show();
                }
            });
            finish();
        } finally {
            // Runs on every exit path, including the returns above, and writes the same
            // offset-or-marker entry. The fileSize != 0 test stops a download that never got a
            // response, where both values are 0, from being marked complete.
            SharedPreferences.Editor edt = sh.edit();
            if (downedIndex >= fileSize && fileSize != 0) {
                isDownLoaded = true;
                edt.putLong(url, hasDowned);
            } else {
                edt.putLong(url, downedIndex);
            }
            edt.commit();
            try {
                fos.close();
                if (is != null) {
                    is.close();
                }
                fis.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return true;
    }

    /**
     * http 获取详情
     */
    private void getDetailFromServer() {
        // Shows a loading dialog and posts the token and record id to the detail endpoint; the
        // callback hides the dialog before it looks at the result.
        ProgressDialogUtils.showProgress(getString(com.chad.library.R.string.loading), this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("record_pen_id", this.videoRecorderBean.getRecord_pen_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_RECORD_DETAIL;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, com.androidquery.callback.AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                // A null result leaves the placeholder bean in place and shows no message.
                if (result != null) {
                    System.out.println(HttpAddress.APP_RECORD_DETAIL + ":" + result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // A non-zero code is passed as a string to ShowServiceMessage; only code 0
                        // carries the record under data.
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(VideoPlayActivity.this, jsonObject.getInt("code") + "");
                        } else {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            videoRecorderBean = new Gson().fromJson(obj.toString(), VideoRecorderBean.class);
                            // The fetched record is marked type "1", so setValueToView plays it
                            // from the server URL through the resumable download.
                            videoRecorderBean.setType("1");
                            setValueToView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        });
    }

    /**
     * Receives each waveform capture and reads its first four bytes as a float. A
     * scientific-notation string such as 1.5E-3 is cut at the E, keeping 1.5, and only values
     * between 0 and 20 are passed on, scaled by 1000 (1.5 becomes 1500). NaN and infinities fail
     * that range test and are dropped.
     */
    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        String wave = String.valueOf(getFloat(waveform));
        if (!Float.isNaN(getFloat(waveform)) && wave.contains("E")) {
            wave = wave.substring(0, wave.indexOf("E"));
        }
        float volume = Float.parseFloat(wave);
        if (volume > 0 && volume * 1000 < 20000) {
            updateWave(volume * 1000);
        }
    }

    /**
     * Left empty because FFT capture is turned off when the listener is registered.
     */
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }

    /**
     * 将前四个字节按小端序拼成float
     */
    public static float getFloat(byte[] temp) {
        // Each step ORs in the next byte above the earlier ones, and the mask that follows clears
        // the sign extension a negative byte leaves in the higher bits; e.g. bytes 0x00, 0x00,
        // 0x80, 0x3F give 0x3F800000, which is 1.0f. The array needs at least four bytes.
        int l;
        l = temp[0];
        l &= 0xff;
        l |= ((long)temp[1] << 8);
        l &= 0xffff;
        l |= ((long)temp[2] << 16);
        l &= 0xffffff;
        l |= ((long)temp[3] << 24);
        System.out.println(l);
        return Float.intBitsToFloat(l);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_record_play_iv:
                videoPlayer();
                break;
            case R.id.video_record_play_rename_iv:
                // The rename screen gets the bean for type 0, the server id for type 1 and both
                // for type 2, plus the name without .amr; the new name comes back through
                // onActivityResult.
                Intent intent = new Intent(this, VideoRecorderChangeNameActivity.class);
                if (videoRecorderBean.getType().equals("0")) {
                    intent.putExtra("videoRecorderBean", videoRecorderBean);
                } else if (videoRecorderBean.getType().equals("1")) {
                    intent.putExtra("record_pen_id", videoRecorderBean.getRecord_pen_id());
                } else if (videoRecorderBean.getType().equals("2")) {
                    intent.putExtra("videoRecorderBean", videoRecorderBean);
                    intent.putExtra("record_pen_id", videoRecorderBean.getRecord_pen_id());
                }
                intent.putExtra("original_name", videoRecorderBean.getRecord_name().replace(".amr", ""));
                startActivityForResult(intent, CHANGE_NAME);
                break;
            case R.id.video_record_play_upload_iv:
                // Only a type 0 record can be uploaded; presses on other types do nothing.
                if (videoRecorderBean.getType().equals("0")) {
                    uploadVideo();
                }
                break;
            case R.id.video_record_play_share_iv:
                Toast.makeText(getApplicationContext(), "功能待续，敬请期待！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.video_record_play_del_iv:
                // Deletion follows the storage type: type 0 removes the local file and closes,
                // type 1 asks the server, and type 2 removes the local file and then asks the
                // server.
                if (videoRecorderBean.getType().equals("0")) {
                    deleteVideoFromLocal(videoRecorderBean);
                } else if (videoRecorderBean.getType().equals("1")) {
                    deleteVideoFromServer(videoRecorderBean.getRecord_pen_id());
                } else if (videoRecorderBean.getType().equals("2")) {
                    File file = new File(videoRecorderBean.getRecord_info().getFile_path());
                    Utils.deleteFile(file);
                    deleteVideoFromServer(videoRecorderBean.getRecord_pen_id());
                }
                // This toast appears as soon as the delete starts, before any server reply
                // arrives.
                Toast.makeText(getApplicationContext(), getString(R.string.toast_micro_chat_prompt_6),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 上传视频 上传文件
     */
    private void uploadVideo() {
        // Posts the name, duration, a path value and the file itself as upfile through the xUtils
        // helper. On code 0 the screen closes with RESULT_OK, an empty response shows an
        // upload-failure toast, and any other code goes to ShowServiceMessage.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("record_name", videoRecorderBean.getRecord_name());
        params.put("record_duration", videoRecorderBean.getRecord_info().getRecord_duration());
        params.put("file_path", Utils.video_path);
        params.put("upfile", new File(videoRecorderBean.getRecord_info().getFile_path()));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_RECORD_ADD;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println(msg);
                ProgressDialogUtils.hideProgress();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = responseInfo.result;
                System.out.println("APP_RECORD_ADD:" + response);
                JSONObject jsonObject;
                if (Utils.StringIsNull(response)) {
                    Toast.makeText(VideoPlayActivity.this, getString(R.string.upload_failure), Toast.LENGTH_SHORT)
                            .show();
                    ProgressDialogUtils.hideProgress();
                } else {
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 0) {
                            ProgressDialogUtils.hideProgress();
                            Toast.makeText(VideoPlayActivity.this, getString(R.string.toast_upload_success),
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            ProgressDialogUtils.hideProgress();
                            ShowServiceMessage.Show(VideoPlayActivity.this, jsonObject.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Builds a full-width ShareDialog anchored at the bottom; all three of its click handlers only
     * dismiss it.
     */
    protected void showShareDialog() {
        final ShareDialog shareDialog = new ShareDialog(this, 1);
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {

                shareDialog.dismiss();
            }
        });
        shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
            }
        });
        // Window size and gravity are set before show, so the dialog opens along the bottom edge.
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        shareDialog.show();
    }

    /**
     * Removes the recording's file through Utils.deleteFile and closes with RESULT_OK, without any
     * server call.
     */
    private void deleteVideoFromLocal(VideoRecorderBean videoRecorderBean) {
        File file = new File(videoRecorderBean.getRecord_info().getFile_path());
        Utils.deleteFile(file);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Sends the id as record_pen_ids to the delete endpoint behind a progress dialog. Code 0 shows
     * the deleted toast and closes with RESULT_OK, any other code goes to ShowServiceMessage, and
     * a null result or bad JSON leaves the screen open.
     */
    private void deleteVideoFromServer(String record_pen_ids) {
        ProgressDialogUtils.showProgress(getString(R.string.deleting____), this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("record_pen_ids", record_pen_ids);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_RECORD_DELETE;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, com.androidquery.callback.AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                if (result != null) {
                    System.out.println(HttpAddress.APP_RECORD_DELETE + ":" + result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(VideoPlayActivity.this, jsonObject.getInt("code") + "");
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_micro_chat_prompt_6),
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        });
    }

    /**
     * Toggles playback from the play button and keeps capture in step with it: pausing disables
     * the Visualizer and flattens the wave, and playing enables it.
     */
    private void videoPlayer() {
        // The first press loads url1 through playUrl; after that the loaded source is resumed with
        // play.
        if (isFirst) {
            if (player.isPlaying()) {
                video_record_play_iv.setImageResource(R.drawable.record_play);
                player.pause();
                mVisualizer.setEnabled(false);
                updateWave(0);
            } else {
                video_record_play_iv.setImageResource(R.drawable.record_play);
                player.playUrl(url1);
                mVisualizer.setEnabled(true);
            }
            isFirst = false;
        } else {
            if (player.isPlaying()) {
                video_record_play_iv.setImageResource(R.drawable.record_play);
                player.pause();
                mVisualizer.setEnabled(false);
                updateWave(0);
            } else {
                video_record_play_iv.setImageResource(R.drawable.record_play_pause);
                player.play();
                mVisualizer.setEnabled(true);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful rename updates the name label, the title and the bean, and sets the
        // flag that makes the back button pass RESULT_OK on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHANGE_NAME:
                    is_change = true;
                    // The rename screen must return data with the new name under the extra "name".
                    String nameString = data.getExtras().getString("name");
                    video_record_play_name_tv.setText(nameString);
                    setTitle(nameString);
                    videoRecorderBean.setRecord_name(nameString);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen pauses playback, stops capture and flattens the wave, so audio does
        // not keep playing in the background.
        super.onStop();
        video_record_play_iv.setImageResource(R.drawable.record_play);
        player.pause();
        mVisualizer.setEnabled(false);
        updateWave(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_record_play_iv.setImageResource(R.drawable.record_play_pause);
        // The player is stopped and released, then the Visualizer is released; neither may be used
        // once the activity is destroyed.
        player.mediaPlayer.stop();
        player.mediaPlayer.release();
        mVisualizer.setEnabled(false);
        mVisualizer.release();
        updateWave(0);
    }

    /**
     * 毫秒显示成分:秒
     * 
     * @param time(毫秒)
     */
    public String toTime(int time) {
        int m = 0, s = 0;
        int one = 1000;
        int minute = one * 60;
        int hour = minute * 60;
        // Minutes are taken within the hour and seconds within the minute, so hours are dropped;
        // e.g. 3725000 ms gives 02:05.
        m = time % hour / minute;
        s = time % minute / one;
        String disPlayTime = String.format("%02d:%02d", m, s);
        return disPlayTime;
    }

    /**
     * Turns seek bar positions into milliseconds and seeks the player only when the drag ends, so
     * it does not seek at every step of a drag.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Scales bar progress to a time; e.g. progress 25 on a bar with max 100 over a 60000
            // ms track gives 15000 ms. The label shows the player's actual position, not this
            // target.
            this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax(); // 当前播放的时间
            video_record_play_begin_time_tv.setText(toTime(player.mediaPlayer.getCurrentPosition()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the last value computed in onProgressChanged, which is 0 if the bar never
            // moved.
            player.mediaPlayer.seekTo(progress);
        }

    }

    /**
     * The back button returns RESULT_OK only after a rename and otherwise just closes; the title
     * shows the name without .amr.
     */
    @SuppressLint("NewApi")
    private void initTitle() {
        this.setLeftButtonListener(R.drawable.pub_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_change) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        this.setTitle(videoRecorderBean.getRecord_name().replace(".amr", ""));
    }

    private void updateWave(final float volume) {
        Log.e("volume", volume + "");
        // Posting to the view runs the update on the UI thread whatever thread calls this, such as
        // the Visualizer's capture callback. The scale of 0.1/2000 turns the largest forwarded
        // value, just under 20000, into just under 1.
        waveFormView.post(new Runnable() {
            @Override
            public void run() {
                waveFormView.updateAmplitude(volume * 0.1f / 2000);
            }
        });

    }

}
