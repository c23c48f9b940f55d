/*
 * Stand-in for the MPAndroidChart 2.x class of the same name (com.github.mikephil.charting, not served by Maven
 * Central): own code written from the app's calls, part of a plain chart renderer. Easing curves for animateY.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad;

        /** Maps the elapsed fraction t (0..1) to the drawn fraction. */
        public float getInterpolation(float t) {
            return t < 0.5f ? 2 * t * t : 1 - (-2 * t + 2) * (-2 * t + 2) / 2;
        }
    }
}
