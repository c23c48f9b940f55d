package cn.com.pelrovio.projectk.act.im.view;

/**
 * What the chat screen does for its footer: voice recording (hold the voice button to record, slide
 * up to cancel), text and emoji input, and the screen's own life cycle.
 */
public interface OnChattingFooterLinstener {

	/** 按下录音键：准备并开始录音 */
	void OnVoiceRcdInitReuqest();

	/** 录音已开始 */
	void OnVoiceRcdStartRequest();

	/** 上滑松开：取消录音 */
	void OnVoiceRcdCancelRequest();

	/** 松开：结束录音并发送 */
	void OnVoiceRcdStopRequest();

	void OnSendTextMessageRequest(CharSequence text);

	void OnUpdateTextOutBoxRequest(CharSequence text);

	void OnSendCustomEmojiRequest(int position, String nameKey);

	void OnEmojiDelRequest();

	void OnInEditMode();

	void onPause();

	void onResume();

	void release();
}
