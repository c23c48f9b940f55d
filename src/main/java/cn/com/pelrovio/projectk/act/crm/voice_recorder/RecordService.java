package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import cn.com.pelrovio.projectk.util.Utils;

import java.io.File;

/**
 * The voice recorder: records the microphone as AMR into Utils.video_path/endFileName.amr. STATE
 * is 1111 while recording, 2222 paused and 3333 stopped. While recording, currentTime (seconds)
 * and wave (the last peak amplitude) are updated once a second and "updateRecord" is broadcast.
 * A name changed during the recording is given to the file when it stops (the name it last saw while
 * recording or pausing: the screen picks the next recording's default name just before it stops this one).
 */
public class RecordService extends Service {
    public static int STATE = 3333;
    public static String endFileName;
    public static float wave;
    public static long currentTime;

    private MediaRecorder recorder;
    private File file;
    private String name;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (STATE == 1111 && recorder != null) {
                currentTime++;
                name = endFileName;
                wave = recorder.getMaxAmplitude();
                sendBroadcast(new Intent("updateRecord"));
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final IRecordService.Stub binder = new IRecordService.Stub() {
        @Override
        public void start() {
            startRecord();
        }

        @Override
        public void pause() {
            pauseRecord();
        }

        @Override
        public void stop() {
            stopRecord();
        }

        @Override
        public void destory() {
            stopRecord();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void startRecord() {
        name = endFileName;
        if (STATE == 2222 && recorder != null) {
            recorder.resume();
        } else if (STATE != 1111) {
            File dir = new File(Utils.video_path);
            dir.mkdirs();
            file = new File(dir, name + ".amr");
            recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                Log.e("RecordService", "cannot record", e);
                recorder.release();
                recorder = null;
                return;
            }
            currentTime = 0;
        } else {
            return;
        }
        STATE = 1111;
        handler.postDelayed(tick, 1000);
    }

    private void pauseRecord() {
        if (STATE == 1111 && recorder != null) {
            recorder.pause();
            name = endFileName;
            STATE = 2222;
            wave = 0;
            handler.removeCallbacks(tick);
        }
    }

    private void stopRecord() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            try {
                recorder.stop();
                File named = new File(file.getParentFile(), name + ".amr");
                if (!named.equals(file)) {
                    file.renameTo(named);
                }
            } catch (RuntimeException e) {
                // stopped before any audio was written: nothing to keep
                file.delete();
            }
            recorder.release();
            recorder = null;
        }
        STATE = 3333;
        wave = 0;
        currentTime = 0;
    }

    @Override
    public void onDestroy() {
        stopRecord();
        super.onDestroy();
    }
}
