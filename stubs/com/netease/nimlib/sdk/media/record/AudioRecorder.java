// Stand-in for NetEase IM (NIM) SDK's AudioRecorder: records AMR from the microphone with
// Android's MediaRecorder into the app's cache directory and reports through the app's callback.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private long length;

    /** maxDuration in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        callback.onRecordReady();
        File dir = new File(context.getCacheDir(), "audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            file.createNewFile(); // as prepare() opens it on a device
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            callback.onRecordFail();
            return;
        }
        recorder = r;
        startTime = SystemClock.elapsedRealtime();
        callback.onRecordStart(file, recordType);
        handler.postDelayed(() -> {
            if (recorder == r) {
                stop();
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }, maxDuration * 1000L);
    }

    public int getCurrentRecordMaxAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    /** Ends the recording: cancel drops the file, otherwise it is reported with its length in ms. */
    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        stop();
        finish(cancel);
    }

    /** After the time limit: keep (send) or drop what was recorded. */
    public void handleEndRecord(boolean keep, int maxTime) {
        if (recorder == null && file != null) {
            finish(!keep);
        }
    }

    private void stop() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was taken: the file stays empty
        }
        recorder.release();
        recorder = null;
        length = SystemClock.elapsedRealtime() - startTime;
    }

    private void finish(boolean cancel) {
        File recorded = file;
        file = null;
        if (cancel) {
            recorded.delete();
            callback.onRecordCancel();
        } else if (recorded.length() == 0) {
            recorded.delete();
            callback.onRecordFail();
        } else {
            callback.onRecordSuccess(recorded, length, recordType);
        }
    }
}
