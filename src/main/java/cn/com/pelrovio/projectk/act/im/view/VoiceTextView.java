package cn.com.pelrovio.projectk.act.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The bubble of a voice message. While its clip plays it pulses, and it stops by itself when the
 * clip's length has passed or when stopAnim is called. A received bubble (from) keeps its content
 * at the left, a sent one at the right.
 */
public class VoiceTextView extends TextView {

	private static final long FRAME_MS = 300;
	private static final float[] FRAME_ALPHA = { 1f, 0.6f, 0.3f };

	private boolean mIsFrom;
	private boolean mAnimating;
	private int mFrame;
	private long mEndTime;

	private final Runnable mFrameRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mAnimating) {
				return;
			}
			if (System.currentTimeMillis() >= mEndTime) {
				stopAnim();
				return;
			}
			mFrame = (mFrame + 1) % FRAME_ALPHA.length;
			setAlpha(FRAME_ALPHA[mFrame]);
			postDelayed(this, FRAME_MS);
		}
	};

	public VoiceTextView(Context context) {
		super(context);
	}

	public VoiceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoiceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIsFrom(boolean isFrom) {
		mIsFrom = isFrom;
		setGravity((mIsFrom ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
	}

	/** 播放动画，durationMs 毫秒后自动停止 */
	public void startAnim(long durationMs) {
		removeCallbacks(mFrameRunnable);
		mAnimating = true;
		mFrame = 0;
		mEndTime = System.currentTimeMillis() + durationMs;
		setAlpha(FRAME_ALPHA[0]);
		postDelayed(mFrameRunnable, FRAME_MS);
	}

	public void stopAnim() {
		mAnimating = false;
		removeCallbacks(mFrameRunnable);
		setAlpha(1f);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnim();
		super.onDetachedFromWindow();
	}
}
