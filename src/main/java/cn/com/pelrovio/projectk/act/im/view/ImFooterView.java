/*
 * Chat footer that turns touches on the voice button into recording requests on an
 * OnChattingFooterLinstener, and shows a popup with a level bar and hint while recording.
 * setOnChattingFooterLinstener must be called once the footer's views exist, because it looks up
 * the button then. The caller drives the popup through showVoiceRecordWindow, showVoiceRecording,
 * the amplitude methods, tooShortPopuWindow and dismissPopuWindow. The touch handler and the popup
 * hint share mCancelZone.
 */
package cn.com.pelrovio.projectk.act.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The chat footer. It turns presses on the voice button (R.id.txt_voice) into recording requests:
 * press to start, release to send, slide up out of the button and release to cancel. While
 * recording a window in the middle of the screen shows the microphone level and the hint.
 */
public class ImFooterView extends LinearLayout {

	/**
	 * How long the too-short notice stays up before mDismissRunnable closes it.
	 */
	private static final long TOO_SHORT_SHOW_MS = 800;
	/** 录音振幅的最大值(16位采样) */
	private static final double MAX_AMPLITUDE = 32767;
	/** 最大振幅对应的分贝数 */
	private static final double MAX_DB = 20 * Math.log10(MAX_AMPLITUDE);

	private OnChattingFooterLinstener mLinstener;
	private TextView mVoiceButton;
	private PopupWindow mPopupWindow;
	private TextView mHintView;
	private ProgressBar mLevelView;
	/**
	 * True while the finger is above the button's top edge; releasing there cancels instead of
	 * sending.
	 */
	private boolean mCancelZone;

	/**
	 * Kept as a field so it can be removed again: a new popup or an explicit dismiss cancels a
	 * pending auto-close.
	 */
	private final Runnable mDismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismissPopuWindow();
		}
	};

	public ImFooterView(Context context) {
		super(context);
	}

	public ImFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChattingFooterLinstener(OnChattingFooterLinstener linstener) {
		mLinstener = linstener;
		View voice = findViewById(R.id.txt_voice);
		if (voice == null) {
			// 录音键与底栏同在一个页面里，不一定是底栏的子视图
			voice = getRootView().findViewById(R.id.txt_voice);
		}
		// Without a TextView voice button nothing is wired, and the footer sends no recording
		// requests.
		if (voice instanceof TextView) {
			mVoiceButton = (TextView) voice;
			mVoiceButton.setText("按住 说话");
			mVoiceButton.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return onVoiceTouch(v, event);
				}
			});
		}
	}

	private boolean onVoiceTouch(View v, MotionEvent event) {
		// Returning false when no listener is set lets the button handle the touch normally.
		if (mLinstener == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCancelZone = false;
			v.setPressed(true);
			mVoiceButton.setText("松开 结束");
			// Init is requested just before start on every press.
			mLinstener.OnVoiceRcdInitReuqest();
			mLinstener.OnVoiceRcdStartRequest();
			break;
		case MotionEvent.ACTION_MOVE:
			// Y is relative to the button, so any point above its top edge, e.g. y = -5, is in the
			// cancel zone; sliding sideways or below does not cancel.
			boolean out = event.getY() < 0;
			// The texts change only when the zone changes, not on every move event.
			if (out != mCancelZone) {
				mCancelZone = out;
				mVoiceButton.setText(out ? "松开手指，取消发送" : "松开 结束");
				if (mHintView != null) {
					mHintView.setText(out ? "松开手指，取消发送" : "手指上滑，取消发送");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			mVoiceButton.setText("按住 说话");
			// The zone is the one from the last move, so sliding back down before release still
			// sends the recording.
			if (mCancelZone) {
				mLinstener.OnVoiceRcdCancelRequest();
			} else {
				mLinstener.OnVoiceRcdStopRequest();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			mVoiceButton.setText("按住 说话");
			// A cancelled gesture, e.g. when the parent takes over the touch, cancels the
			// recording regardless of the zone.
			mLinstener.OnVoiceRcdCancelRequest();
			break;
		}
		// Consumes the whole gesture so move and up events keep arriving.
		return true;
	}

	/**
	 * Builds the popup lazily on first show; later calls reuse it.
	 */
	private void ensurePopupWindow() {
		if (mPopupWindow != null) {
			return;
		}
		Context context = getContext();
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		int size = (int) (160 * getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xAA000000);
		background.setCornerRadius(padding / 2f);
		content.setBackground(background);
		mLevelView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mLevelView.setMax(100);
		content.addView(mLevelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHintView = new TextView(context);
		mHintView.setTextColor(Color.WHITE);
		mHintView.setGravity(Gravity.CENTER);
		mHintView.setPadding(0, padding, 0, 0);
		content.addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mPopupWindow = new PopupWindow(content, size, size);
		// The window's own background is transparent; the rounded dark box comes from the
		// content's GradientDrawable.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void showPopup(String hint, boolean showLevel) {
		ensurePopupWindow();
		// Cancels a pending auto-close so a recording started within the too-short delay is not
		// closed by it.
		removeCallbacks(mDismissRunnable);
		mHintView.setText(hint);
		mLevelView.setVisibility(showLevel ? VISIBLE : GONE);
		// The popup is shown only while the footer is attached to a window; before that only the
		// texts are updated.
		if (!mPopupWindow.isShowing() && getWindowToken() != null) {
			mPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	/** 显示录音窗口 */
	public void showVoiceRecordWindow() {
		showPopup("手指上滑，取消发送", true);
		mLevelView.setProgress(0);
	}

	/** 录音中 */
	public void showVoiceRecording() {
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			showVoiceRecordWindow();
		}
		// Keeps the hint in step with the cancel zone each time the recording state is refreshed.
		mHintView.setText(mCancelZone ? "松开手指，取消发送" : "手指上滑，取消发送");
	}

	/** 按分贝显示音量，amplitude 为录音的最大振幅(0~32767) */
	public void displayAmplitude(double amplitude) {
		// Converts to a decibel fraction: 32767 gives 1.0, and 1000 gives 60 / 90.3 ≈ 0.66, so
		// 66%. Amplitudes of 1 or below give 0, which avoids taking the log of zero.
		setLevel(amplitude > 1 ? 20 * Math.log10(amplitude) / MAX_DB : 0);
	}

	/** 按振幅线性显示音量(网易录音)，amplitude 为 0~32767 */
	public void displayAmplitudeWy(double amplitude) {
		// Linear scale: 16384 gives about 0.5, so 50%.
		setLevel(amplitude / MAX_AMPLITUDE);
	}

	private void setLevel(double fraction) {
		if (mLevelView != null) {
			// Clamped to 0..1 and scaled to the bar's maximum of 100, so amplitudes above 32767
			// show 100. Levels set before the popup has been built are dropped.
			mLevelView.setProgress((int) (Math.max(0, Math.min(1, fraction)) * 100));
		}
	}

	/** 录音时间太短，提示后自动消失 */
	public void tooShortPopuWindow() {
		showPopup("说话时间太短", false);
		// The notice closes itself after 800 ms unless another show cancels the pending close.
		postDelayed(mDismissRunnable, TOO_SHORT_SHOW_MS);
	}

	public void dismissPopuWindow() {
		// Removing the callback first stops a pending auto-close from firing later.
		removeCallbacks(mDismissRunnable);
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void onDestory() {
		dismissPopuWindow();
		if (mVoiceButton != null) {
			// Dropping the touch listener and the listener reference stops any further recording
			// requests after destroy.
			mVoiceButton.setOnTouchListener(null);
		}
		mLinstener = null;
	}
}
