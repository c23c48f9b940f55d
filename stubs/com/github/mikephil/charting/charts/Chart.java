/*
 * Stand-in for the MPAndroidChart 2.x class of the same name (com.github.mikephil.charting, not served by Maven
 * Central): own code written from the app's calls, part of a plain chart renderer. Base view: holds the data, draws the
 * legend and description around what the subclass draws, runs the y animation and turns taps into value-selected
 * calls.
 */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected Highlight mHighlight;
    protected float mPhaseY = 1f;
    protected final Legend mLegend = new Legend();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mExtraOffsets = new float[4];
    /**
     * The description starts empty, so none is drawn until one is set. MPAndroidChart 2.x starts
     * with the text "Description" shown in the bottom right corner.
     */
    private String mDescription = "";
    private boolean mHighlightPerTap = true;
    private OnChartValueSelectedListener mSelectionListener;
    private ValueAnimator mAnimator;
    private float mDownX, mDownY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Extra room in dp around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    /** The stand-in has no fling, so there is nothing to slow down. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Picks the given value (or none, for null or an empty array) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    /** Grows the values from zero to their size over the given time. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        if (easing != null) {
            mAnimator.setInterpolator(new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    return easing.getInterpolation(input);
                }
            });
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    /** Draws the values into the given area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** The value under a tap, or null. */
    protected abstract Highlight getHighlightAt(float x, float y);

    /** Legend labels and colours: one per series by default. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mData == null) {
            mTextPaint.setTextSize(dp(12f));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(mExtraOffsets[0]), getPaddingTop() + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - dp(mExtraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]));
        if (!mDescription.isEmpty()) {
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, area.right, area.bottom - dp(2f), mTextPaint);
            area.bottom -= mTextPaint.getTextSize() + dp(4f);
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas, area);
        }
        drawData(canvas, area);
    }

    private void drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        collectLegend(labels, colors);
        float form = dp(mLegend.getFormSize());
        float gap = dp(mLegend.getXEntrySpace());
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float width = 0;
        for (String label : labels) {
            width += form + dp(4f) + mTextPaint.measureText(label == null ? "" : label) + gap;
        }
        float height = Math.max(form, mTextPaint.getTextSize()) + dp(mLegend.getYOffset());
        Legend.LegendPosition position = mLegend.getPosition();
        // Only BELOW_CHART_RIGHT is aligned to the right, and every other position is centred.
        // Only ABOVE_CHART_CENTER goes above the chart, and every other position goes below it.
        // The library's left-aligned and beside-the-chart positions therefore land centred below
        // the chart here.
        float x = position == Legend.LegendPosition.BELOW_CHART_RIGHT ? area.right - width
                : area.centerX() - width / 2f;
        float lineTop;
        if (position == Legend.LegendPosition.ABOVE_CHART_CENTER) {
            lineTop = area.top;
            area.top += height;
        } else {
            lineTop = area.bottom - Math.max(form, mTextPaint.getTextSize());
            area.bottom -= height;
        }
        float lineHeight = Math.max(form, mTextPaint.getTextSize());
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(colors.get(i));
            float formTop = lineTop + (lineHeight - form) / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, mPaint);
            x += form + dp(4f);
            canvas.drawText(label, x, lineTop + lineHeight - mTextPaint.descent() / 2f, mTextPaint);
            x += mTextPaint.measureText(label) + gap;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mHighlightPerTap) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    performClick();
                    select(getHighlightAt(event.getX(), event.getY()));
                }
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(Highlight h) {
        Entry entry = null;
        if (h != null && h.getDataSetIndex() < mData.getDataSets().size()) {
            entry = mData.getDataSets().get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
        }
        if (entry == null || (mHighlight != null && mHighlight.getXIndex() == h.getXIndex()
                && mHighlight.getDataSetIndex() == h.getDataSetIndex())) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = h;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }
}
