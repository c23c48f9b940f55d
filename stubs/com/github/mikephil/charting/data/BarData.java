/*
 * Stand-in for the MPAndroidChart 2.x class of the same name (com.github.mikephil.charting, not served by Maven
 * Central): own code written from the app's calls, part of a plain chart renderer. Bar series sharing the x labels; bars of one x index stand side by side.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    private float mGroupSpace = 80f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Space between two groups of bars, in percent of one bar's slot. */
    public void setGroupSpace(float percent) {
        mGroupSpace = percent;
    }

    public float getGroupSpace() {
        return mGroupSpace;
    }
}
