/*
 * Stand-in for the MPAndroidChart 2.x class of the same name (com.github.mikephil.charting, not served by Maven
 * Central): own code written from the app's calls, part of a plain chart renderer. Draws the slices of one data set as a
 * ring (or full disc) with a see-through circle around the hole, the centre text, and optional values and slice
 * labels. A tap on a slice picks it; the stand-in does not turn by touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;
    private boolean mDrawSliceText = true;
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are drawn as their share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enable) {
        mHoleColor = enable ? Color.TRANSPARENT : Color.WHITE;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** Radius in percent of the pie radius of the see-through circle drawn around the hole. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    /** Angle in degrees (clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /** The stand-in does not turn by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Draws the x label of each slice on it. */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    private float total(List<Entry> entries) {
        float sum = 0;
        for (Entry e : entries) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < xVals.size(); i++) {
            labels.add(xVals.get(i));
            colors.add(mData.getDataSet().getColor(i));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mRadius = Math.min(area.width(), area.height()) / 2f - shift;
        if (mRadius <= 0) {
            return;
        }
        List<Entry> entries = set.getYVals();
        float sum = total(entries);
        float holeRadius = mDrawHole ? mRadius * mHoleRadius / 100f : 0f;

        mPaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size() && sum > 0; i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / sum * 360f * mPhaseY;
            // The slice space is a length in dp, turned into the angle that spans that arc at the
            // outer radius. For example, 2 dp at density 2 is 4 px; with a 200 px radius that is 4
            // / 200 = 0.02 rad, about 1.15°, so each slice starts about 0.57° late and sweeps
            // 1.15° less. A slice no wider than that gap is not drawn at all. MPAndroidChart 2.x
            // instead takes the slice space in degrees, kept between 0 and 45.
            float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / mRadius);
            boolean picked = mHighlight != null && mHighlight.getXIndex() == e.getXIndex();
            float r = picked ? mRadius + shift : mRadius;
            if (sweep > gap) {
                mPaint.setColor(set.getColor(i));
                canvas.drawPath(slice(r, holeRadius, angle + gap / 2f, sweep - gap), mPaint);
            }
            angle += sweep;
        }

        if (mDrawHole) {
            if (Color.alpha(mHoleColor) > 0) {
                mPaint.setColor(mHoleColor);
                canvas.drawCircle(mCenterX, mCenterY, holeRadius, mPaint);
            }
            float ringRadius = mRadius * mTransparentCircleRadius / 100f;
            if (ringRadius > holeRadius) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawPath(slice(ringRadius, holeRadius, 0f, 359.99f), mPaint);
                mPaint.setAlpha(255);
            }
        }

        drawLabels(canvas, set, entries, sum, holeRadius);

        if (mDrawCenterText && mCenterText.length() > 0) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(mCenterTextColor);
            paint.setTextSize(dp(mCenterTextSize));
            int width = (int) Math.max(1, (holeRadius > 0 ? holeRadius : mRadius) * 1.4f);
            StaticLayout layout = new StaticLayout(mCenterText, paint, width, Layout.Alignment.ALIGN_CENTER,
                    1f, 0f, false);
            canvas.save();
            canvas.translate(mCenterX - width / 2f, mCenterY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawLabels(Canvas canvas, PieDataSet set, List<Entry> entries, float sum, float holeRadius) {
        boolean values = set.isDrawValuesEnabled();
        if ((!values && !mDrawSliceText) || sum <= 0) {
            return;
        }
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = mDrawHole ? (mRadius + holeRadius) / 2f : mRadius * 0.7f;
        float angle = mRotationAngle;
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / sum * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = mCenterX + (float) (labelRadius * Math.cos(mid));
            float y = mCenterY + (float) (labelRadius * Math.sin(mid));
            if (values) {
                float value = mUsePercentValues ? Math.abs(e.getVal()) / sum * 100f : e.getVal();
                canvas.drawText(mData.getFormattedValue(value, e, 0), x, y, mTextPaint);
                y += mTextPaint.getTextSize();
            }
            if (mDrawSliceText && e.getXIndex() < xVals.size() && xVals.get(e.getXIndex()) != null) {
                canvas.drawText(xVals.get(e.getXIndex()), x, y, mTextPaint);
            }
            angle += sweep;
        }
    }

    /** A ring segment between the two radii (a plain wedge when inner is 0). */
    private Path slice(float outer, float inner, float start, float sweep) {
        Path path = new Path();
        RectF outerBox = new RectF(mCenterX - outer, mCenterY - outer, mCenterX + outer, mCenterY + outer);
        path.arcTo(outerBox, start, sweep, true);
        if (inner > 0) {
            RectF innerBox = new RectF(mCenterX - inner, mCenterY - inner, mCenterX + inner, mCenterY + inner);
            path.arcTo(innerBox, start + sweep, -sweep);
        } else {
            path.lineTo(mCenterX, mCenterY);
        }
        path.close();
        return path;
    }

    /** The slice under the tap; nothing in the hole or outside the pie. */
    @Override
    protected Highlight getHighlightAt(float x, float y) {
        float dx = x - mCenterX, dy = y - mCenterY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float holeRadius = mDrawHole ? mRadius * mHoleRadius / 100f : 0f;
        List<Entry> entries = mData.getDataSet().getYVals();
        float sum = total(entries);
        if (distance > mRadius || distance < holeRadius || sum <= 0) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float start = 0;
        for (Entry e : entries) {
            float sweep = Math.abs(e.getVal()) / sum * 360f;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(e.getXIndex(), 0);
            }
            start += sweep;
        }
        return null;
    }
}
