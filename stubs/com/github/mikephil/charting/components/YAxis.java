/*
 * Stand-in for the MPAndroidChart 2.x class of the same name (com.github.mikephil.charting, not served by Maven
 * Central): own code written from the app's calls, part of a plain chart renderer. A y axis of a bar chart: label count and format, head and foot room.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    /** The stand-in draws the labels outside the chart area only. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private int mLabelCount = 6;
    private YAxisValueFormatter mValueFormatter;
    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(0, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("###,###,##0.#").format(value);
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    /** Head room above the largest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    /** Foot room below the smallest value (when it is below zero), in percent of the range. */
    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public float getSpaceBottom() {
        return mSpaceBottom;
    }
}
