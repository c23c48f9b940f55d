/*
 * Stand-in for ch.halcyon.squareprogressbar.SquareProgressBar (SquareProgressBar library, not served by Maven
 * Central): own code written from the app's calls. An image with a square outline drawn around it, clockwise from
 * the top centre, as far as the progress goes, and the percentage written over it.
 */
package ch.halcyon.squareprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ch.halcyon.squareprogressbar.utils.PercentStyle;

public class SquareProgressBar extends FrameLayout {

    private final ImageView mImageView;
    private final ProgressView mProgressView;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mProgressView = new ProgressView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mProgressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImage(int imageRes) {
        mImageView.setImageResource(imageRes);
    }

    /** Progress in percent (0..100). */
    public void setProgress(double progress) {
        mProgressView.mProgress = Math.max(0, Math.min(100, progress));
        mProgressView.invalidate();
    }

    /** Shows or hides the percentage text. */
    public void showProgress(boolean show) {
        mProgressView.mShowPercent = show;
        mProgressView.invalidate();
    }

    public void setPercentStyle(PercentStyle style) {
        mProgressView.mPercentStyle = style;
        mProgressView.invalidate();
    }

    /** Outline colour, e.g. "#C9C9C9". */
    public void setColor(String color) {
        mProgressView.mPaint.setColor(Color.parseColor(color));
        mProgressView.invalidate();
    }

    /** Outline width in dp (0: no outline). */
    public void setWidth(int width) {
        mProgressView.mStrokeWidth = width * getResources().getDisplayMetrics().density;
        mProgressView.invalidate();
    }

    /** At 100 percent the outline and text are no longer drawn. */
    public void setClearOnHundred(boolean clear) {
        mProgressView.mClearOnHundred = clear;
        mProgressView.invalidate();
    }

    private static class ProgressView extends View {

        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        double mProgress;
        boolean mShowPercent;
        boolean mClearOnHundred;
        float mStrokeWidth;
        PercentStyle mPercentStyle;

        ProgressView(Context context) {
            super(context);
            mPaint.setColor(Color.GREEN);
            mPaint.setStyle(Paint.Style.STROKE);
            mStrokeWidth = 10 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mClearOnHundred && mProgress >= 100) {
                return;
            }
            float w = getWidth(), h = getHeight();
            if (mStrokeWidth > 0 && mProgress > 0) {
                float half = mStrokeWidth / 2f;
                Path outline = new Path();
                outline.moveTo(w / 2f, half);
                outline.lineTo(w - half, half);
                outline.lineTo(w - half, h - half);
                outline.lineTo(half, h - half);
                outline.lineTo(half, half);
                outline.lineTo(w / 2f, half);
                PathMeasure measure = new PathMeasure(outline, false);
                Path done = new Path();
                measure.getSegment(0, (float) (measure.getLength() * mProgress / 100.0), done, true);
                mPaint.setStrokeWidth(mStrokeWidth);
                canvas.drawPath(done, mPaint);
            }
            if (mShowPercent) {
                PercentStyle style = mPercentStyle != null ? mPercentStyle
                        : new PercentStyle(Paint.Align.CENTER,
                        14 * getResources().getDisplayMetrics().scaledDensity, true);
                mTextPaint.setTextAlign(style.getAlign());
                mTextPaint.setTextSize(style.getTextSize());
                mTextPaint.setColor(style.getTextColor());
                String text = String.valueOf((int) mProgress) + (style.isPercentSign() ? "%" : "");
                float x = style.getAlign() == Paint.Align.LEFT ? 0 : style.getAlign() == Paint.Align.RIGHT ? w : w / 2f;
                float y = h / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
                canvas.drawText(text, x, y, mTextPaint);
            }
        }
    }
}
