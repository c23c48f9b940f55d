package cn.com.pelrovio.projectk.act.im.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.com.pelrovio.projectk.act.im.view.VoiceTextView;

/**
 * Plays one voice clip at a time. When the clip ends or is stopped, the row's animation stops.
 */
public class MediaPlayTools {

	private static MediaPlayTools sInstance;

	private MediaPlayer mMediaPlayer;
	private VoiceTextView mVoiceView;

	public static synchronized MediaPlayTools getInstance() {
		if (sInstance == null) {
			sInstance = new MediaPlayTools();
		}
		return sInstance;
	}

	/**
	 * @param earpiece true plays through the earpiece, false through the speaker
	 * @param voiceView the row whose animation stops when the clip ends
	 */
	public void playVoice(String path, boolean earpiece, VoiceTextView voiceView) {
		stop();
		mVoiceView = voiceView;
		if (path == null) {
			stopAnim();
			return;
		}
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	public void stop() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		stopAnim();
	}

	private void stopAnim() {
		if (mVoiceView != null) {
			mVoiceView.stopAnim();
			mVoiceView = null;
		}
	}
}
