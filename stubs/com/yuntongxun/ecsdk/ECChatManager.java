// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECChatManager: sending, media download, voice
// recording and the own profile. No Yuntongxun server can be had here: a send is accepted and
// reported done (or failed when its attachment file is missing), and nobody answers it. Media is
// fetched from the body's remote URL for real; voice is recorded with Android's MediaRecorder.
package com.yuntongxun.ecsdk;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage msg);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage msg);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnGetPersonInfoListener {
        void onGetPersonInfoComplete(ECError error, PersonInfo personInfo);
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long duration);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    private static final long MAX_RECORD_MS = 60 * 1000;
    private static final int DOWNLOAD_FAILED = 400;

    private MediaRecorder recorder;
    private long recordStart;

    ECChatManager() {
    }

    public void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
        if (msg.getMsgId() == null) {
            msg.setMsgId(UUID.randomUUID().toString());
        }
        final ECError result;
        final long length;
        String path = msg.getBody() instanceof ECFileMessageBody ? ((ECFileMessageBody) msg.getBody()).getLocalUrl() : null;
        if (!ECDevice.isSignedIn()) {
            result = new ECError(ECDevice.NOT_SIGNED_IN, "not signed in");
            length = -1;
        } else if (msg.getBody() instanceof ECFileMessageBody && (path == null || !new File(path).isFile())) {
            result = new ECError(ECDevice.NOT_FOUND, "attachment not found: " + path);
            length = -1;
        } else {
            result = new ECError(ECDevice.SUCCESS, "sent");
            length = path == null ? -1 : new File(path).length();
        }
        ECDevice.post(() -> {
            if (length >= 0) {
                listener.onProgress(msg.getMsgId(), (int) length, (int) length);
            }
            msg.setMsgStatus(result.errorCode == ECDevice.SUCCESS ? ECMessage.MessageStatus.SUCCESS
                    : ECMessage.MessageStatus.FAILED);
            listener.onSendMessageComplete(result, msg);
        });
    }

    /** Fetches the body's remote URL into its local path, off the main thread. */
    public void downloadMediaMessage(final ECMessage msg, final OnDownloadMessageListener listener) {
        final ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
        new Thread(() -> {
            ECError result;
            try {
                URLConnection connection = new URL(body.getRemoteUrl()).openConnection();
                final int total = connection.getContentLength();
                File out = new File(body.getLocalUrl());
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    int done = 0;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                        done += n;
                        final int progress = done;
                        ECDevice.post(() -> listener.onProgress(msg.getMsgId(), total, progress));
                    }
                }
                result = new ECError(ECDevice.SUCCESS, "downloaded");
            } catch (IOException | RuntimeException e) {
                result = new ECError(DOWNLOAD_FAILED, String.valueOf(e));
            }
            final ECError error = result;
            ECDevice.post(() -> listener.onDownloadMessageComplete(error, msg));
        }).start();
    }

    public void getPersonInfo(final OnGetPersonInfoListener listener) {
        final boolean signedIn = ECDevice.isSignedIn();
        final PersonInfo info = ECDevice.getOwnPersonInfo();
        ECDevice.post(() -> listener.onGetPersonInfoComplete(signedIn ? new ECError(ECDevice.SUCCESS, "")
                : new ECError(ECDevice.NOT_SIGNED_IN, "not signed in"), info));
    }

    public void setPersonInfo(String nickName, PersonInfo.Sex sex, String birth, final OnSetPersonInfoListener listener) {
        PersonInfo info = new PersonInfo();
        info.setNickName(nickName);
        info.setSex(sex);
        info.setBirth(birth);
        final int version = ECDevice.savePersonInfo(info);
        ECDevice.post(() -> listener.onSetPersonInfoComplete(version < 0 ? new ECError(ECDevice.NOT_SIGNED_IN,
                "not signed in") : new ECError(ECDevice.SUCCESS, "saved"), version));
    }

    /**
     * Records AMR into the voice body's local file. The amplitude is reported every 200 ms on the
     * calling thread's looper; after 60 s the recording stops and the time-out is reported.
     */
    public void startVoiceRecording(ECMessage msg, final OnRecordTimeoutListener listener) {
        File file = new File(((ECVoiceMessageBody) msg.getBody()).getLocalUrl());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        final MediaRecorder r = new MediaRecorder();
        r.setAudioSource(MediaRecorder.AudioSource.MIC);
        r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        r.setOutputFile(file.getAbsolutePath());
        try {
            r.prepare();
        } catch (IOException e) {
            r.release();
            throw new IllegalStateException("cannot record to " + file, e);
        }
        r.start();
        recorder = r;
        recordStart = SystemClock.elapsedRealtime();
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recorder != r) {
                    return;
                }
                long elapsed = SystemClock.elapsedRealtime() - recordStart;
                if (elapsed >= MAX_RECORD_MS) {
                    stopRecorder();
                    listener.onRecordingTimeOut(elapsed);
                    return;
                }
                listener.onRecordingAmplitude(r.getMaxAmplitude());
                handler.postDelayed(this, 200);
            }
        });
    }

    public void stopVoiceRecording(OnStopVoiceRecordingListener listener) {
        stopRecorder();
        listener.onRecordingComplete();
    }

    private void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was taken: the file stays empty
        }
        recorder.release();
        recorder = null;
    }
}
