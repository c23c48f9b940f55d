/*
 * Stand-in for the MPAndroidChart 2.x class of the same name (com.github.mikephil.charting, not served by Maven
 * Central): own code written from the app's calls, part of a plain chart renderer. The legend: one coloured square and label per series (bars) or slice (pie), on one line above or below
 * the chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_CENTER, BELOW_CHART_RIGHT, ABOVE_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_CENTER;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    /** Only squares are drawn. */
    public void setForm(LegendForm form) {
    }

    /** Size of the square in dp. */
    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    /** Space in dp between two entries on the line (may be negative). */
    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** The legend is drawn on one line, so there is no space between lines to set. */
    public void setYEntrySpace(float space) {
    }
}
