/*
 * Stand-in for the MPAndroidChart 2.x class of the same name (com.github.mikephil.charting, not served by Maven
 * Central): own code written from the app's calls, part of a plain chart renderer. Draws grouped bars (one group per x
 * label, one bar per series) over a left y axis with grid lines, x labels, optional value labels and bar shadows.
 * No zoom or drag.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Unlike MPAndroidChart's BarChart, this one draws only a single label on the right axis, spaces
 * the left axis labels evenly over the exact value range, and can widen the x range past the label
 * list.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private int mMaxVisibleValueCount = 100;
    private RectF mContent = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * The right axis here draws only one label, the top of the value range, at the chart's top
     * right corner. The library's right axis draws a full scale of labels, as the left one does.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Above this many bars no value labels are drawn. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    /** The stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * The library sizes the x axis by the number of x labels alone. Here any entry whose x index
     * lies past the last label adds groups. For example, 3 labels and an entry at x index 4 give 5
     * groups, and the last two have no label.
     */
    private int xCount() {
        int count = mData.getXVals().size();
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return Math.max(count, 1);
    }

    /** Bottom and top of the value range, with the left axis' head and foot room. */
    private float[] range() {
        float min = 0f, max = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (max == min) {
            max = min + 1f;
        }
        float span = max - min;
        if (max > 0) {
            max += span * mAxisLeft.getSpaceTop() / 100f;
        }
        if (min < 0) {
            min -= span * mAxisLeft.getSpaceBottom() / 100f;
        }
        return new float[]{min, max};
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float[] range = range();
        float min = range[0], max = range[1];
        int labelCount = mAxisLeft.getLabelCount();
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() && labelCount > 0;
        boolean rightLabels = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()
                && mAxisRight.getLabelCount() > 0;
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();

        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float leftWidth = 0;
        if (leftLabels) {
            for (int i = 0; i < labelCount; i++) {
                float value = labelCount == 1 ? min : min + (max - min) * i / (labelCount - 1);
                leftWidth = Math.max(leftWidth, mTextPaint.measureText(mAxisLeft.getFormattedLabel(value)));
            }
        }
        float rightWidth = 0;
        if (rightLabels) {
            rightWidth = mTextPaint.measureText(mAxisRight.getFormattedLabel(max));
        }
        float xLabelHeight = xLabels ? dp(mXAxis.getTextSize()) + dp(mXAxis.getYOffset()) : 0;
        RectF c = new RectF(area.left + leftWidth + dp(6f),
                area.top + dp(6f) + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelHeight : 0),
                area.right - rightWidth - dp(6f),
                area.bottom - dp(2f) - (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabelHeight : 0));
        mContent = c;
        if (c.width() <= 0 || c.height() <= 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }

        // left axis labels and horizontal grid lines
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(dp(0.7f));
        mTextPaint.setColor(Color.DKGRAY);
        // Labels and grid lines split the padded range into labelCount equal steps of exact
        // values. For example, a range of 0 to 11 with 5 labels gives 0, 2.75, 5.5, 8.25 and 11.
        // The library rounds its step to a tidy number and may show a different number of labels.
        for (int i = 0; i < labelCount && labelCount > 1; i++) {
            float value = min + (max - min) * i / (labelCount - 1);
            float y = yFor(value, min, max, c);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
            if (leftLabels) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(value), c.left - dp(4f),
                        y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (rightLabels) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mAxisRight.getFormattedLabel(max), c.right + dp(4f),
                    c.top + mTextPaint.getTextSize(), mTextPaint);
        }

        // bars
        int xCount = xCount();
        List<BarDataSet> sets = mData.getDataSets();
        float groupWidth = c.width() / xCount;
        float slots = sets.size() <= 1 ? 1f : sets.size() + mData.getGroupSpace() / 100f;
        float slotWidth = groupWidth / slots;
        float groupPadding = (groupWidth - slotWidth * sets.size()) / 2f;
        float zeroY = yFor(0f, min, max, c);
        int valueCount = 0;
        for (BarDataSet set : sets) {
            valueCount += set.getYVals().size();
        }
        boolean drawValues = valueCount <= mMaxVisibleValueCount;
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            float barInset = slotWidth * set.getBarSpacePercent() / 100f / 2f;
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = c.left + e.getXIndex() * groupWidth + groupPadding + s * slotWidth + barInset;
                float right = left + slotWidth - 2 * barInset;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, c.top, right, c.bottom, mPaint);
                }
                float top = yFor(e.getVal() * mPhaseY, min, max, c);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zeroY), right, Math.max(top, zeroY), mPaint);
                if (mHighlight != null && mHighlight.getDataSetIndex() == s
                        && mHighlight.getXIndex() == e.getXIndex()) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, Math.min(top, zeroY), right, Math.max(top, zeroY), mPaint);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    mTextPaint.setColor(mData.getValueTextColor());
                    String text = mData.getFormattedValue(e.getVal(), e, s);
                    // When values go above the bar, a negative bar's label here sits just above
                    // the zero line. The library puts it below the end of the bar.
                    float ty = mDrawValueAboveBar ? Math.min(top, zeroY) - dp(3f)
                            : Math.min(top, zeroY) + mTextPaint.getTextSize() + dp(2f);
                    canvas.drawText(text, (left + right) / 2f, ty, mTextPaint);
                }
            }
        }

        // x labels and vertical grid lines
        mPaint.setColor(Color.LTGRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= xCount; i++) {
                float x = c.left + i * groupWidth;
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
        }
        if (xLabels) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(Color.DKGRAY);
            List<String> labels = mData.getXVals();
            float widest = 0;
            for (String label : labels) {
                widest = Math.max(widest, mTextPaint.measureText(label == null ? "" : label));
            }
            float needed = widest + mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("h");
            int step = Math.max(1, (int) Math.ceil(needed / groupWidth));
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? c.bottom + dp(mXAxis.getYOffset()) + mTextPaint.getTextSize()
                    : c.top - dp(mXAxis.getYOffset());
            for (int i = 0; i < labels.size(); i += step) {
                String label = labels.get(i) == null ? "" : labels.get(i);
                canvas.drawText(label, c.left + (i + 0.5f) * groupWidth, y, mTextPaint);
            }
        }

        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(c, mPaint);
        }
    }

    private static float yFor(float value, float min, float max, RectF c) {
        return c.bottom - (value - min) / (max - min) * c.height();
    }

    /** The bar of the series under x in the group under x. */
    @Override
    protected Highlight getHighlightAt(float x, float y) {
        RectF c = mContent;
        List<BarDataSet> sets = mData.getDataSets();
        if (sets.isEmpty() || !c.contains(x, y)) {
            return null;
        }
        int xCount = xCount();
        float groupWidth = c.width() / xCount;
        int xIndex = Math.min(xCount - 1, (int) ((x - c.left) / groupWidth));
        float slots = sets.size() <= 1 ? 1f : sets.size() + mData.getGroupSpace() / 100f;
        float slotWidth = groupWidth / slots;
        float groupPadding = (groupWidth - slotWidth * sets.size()) / 2f;
        float inGroup = x - c.left - xIndex * groupWidth - groupPadding;
        int dataSetIndex = Math.max(0, Math.min(sets.size() - 1, (int) (inGroup / slotWidth)));
        return new Highlight(xIndex, dataSetIndex);
    }
}
