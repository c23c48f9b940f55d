/*
 * Stand-in for the MPAndroidChart 2.x class of the same name (com.github.mikephil.charting, not served by Maven
 * Central): own code written from the app's calls, part of a plain chart renderer. A series of bars.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space left free beside each bar, in percent of its slot. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent;
    }

    public float getBarSpacePercent() {
        return mBarSpace;
    }
}
