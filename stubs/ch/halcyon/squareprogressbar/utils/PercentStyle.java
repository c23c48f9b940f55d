/*
 * Stand-in for ch.halcyon.squareprogressbar.utils.PercentStyle (SquareProgressBar library, not served by Maven
 * Central): own code written from the app's calls. How the percentage text of a SquareProgressBar is drawn.
 */
package ch.halcyon.squareprogressbar.utils;

import android.graphics.Color;
import android.graphics.Paint;

public class PercentStyle {

    private final Paint.Align mAlign;
    private final float mTextSize;
    private final boolean mPercentSign;
    private int mTextColor = Color.BLACK;

    public PercentStyle(Paint.Align align, float textSize, boolean percentSign) {
        mAlign = align;
        mTextSize = textSize;
        mPercentSign = percentSign;
    }

    public Paint.Align getAlign() {
        return mAlign;
    }

    /** Text size in pixels. */
    public float getTextSize() {
        return mTextSize;
    }

    public boolean isPercentSign() {
        return mPercentSign;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }
}
