/*
 * Drives the picture through one Matrix that becomes the image matrix. fitImage resets it to
 * fit-and-centre whenever the drawable or the view size changes. Pinches post-scale it around the
 * focus point and one-finger moves post-translate it. After each change keepInView maps the image
 * bounds through the matrix and shifts it back into place. mZoom counts zoom relative to the
 * fitted scale and is held between 1 and maxZoom. Every touch event goes to both detectors and is
 * consumed.
 */
package cn.com.pelrovio.projectk.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image starts fitted to the view and can be zoomed up to four times with two
 * fingers and dragged while zoomed. A single tap is a click.
 */
public class TouchImageView extends ImageView {

	private float maxZoom = 4f;

	/** The largest zoom a pinch may reach. */
	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	private Matrix mMatrix;
	/**
	 * 1 means the fitted size; fitImage sets it back to 1.
	 */
	private float mZoom = 1f;
	private float mLastX, mLastY;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mTapDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the new zoom and applies only the ratio, e.g. mZoom 3.5 with scale factor
				// 1.5 gives 5.25, clamped to 4, so the matrix is scaled by 4 / 3.5 ≈ 1.14.
				float zoom = Math.max(1f, Math.min(maxZoom, mZoom * detector.getScaleFactor()));
				float factor = zoom / mZoom;
				mZoom = zoom;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
		mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Scales the whole image into the view, centred, and resets the zoom. */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// mMatrix is still null while the ImageView constructor runs and may set a drawable, and
		// the size is 0 before layout; onSizeChanged calls this again once the size is known.
		if (mMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// Uses the smaller ratio so the whole image fits, e.g. a 2000x1000 image in a 1080x1920
		// view gives min(0.54, 1.92) = 0.54, so 1080x540, shifted down (1920 - 540) / 2 = 690.
		float scale = Math.min(getWidth() / dw, getHeight() / dh);
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
		mZoom = 1f;
		setImageMatrix(mMatrix);
	}

	/** Centres an image smaller than the view and keeps a larger one from leaving gaps. */
	private void keepInView() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		mMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
		setImageMatrix(mMatrix);
	}

	/**
	 * Offset along one axis: a span that fits is centred, otherwise a gap at the start or end is
	 * closed. E.g. start 100, end 1200, size 1080: the span of 1100 is too long and start > 0, so
	 * the result is -100.
	 */
	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mTapDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// No drag during a pinch or with several fingers, but the last point is still updated
			// below so the next drag does not jump.
			if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				keepInView();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one finger lifts, the other finger's position becomes the reference: index 1 if
			// pointer 0 lifted, else 0.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(index);
			mLastY = event.getY(index);
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
