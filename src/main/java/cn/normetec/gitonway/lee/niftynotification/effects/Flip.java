/*
 * Flips a view in and out around the center of its top edge while fading it.
 */
package cn.normetec.gitonway.lee.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class Flip extends BaseEffect {

    /**
     * Copied from mDuration when the object is built; later changes to mDuration do not reach
     * these fields.
     */
    long showDuration = mDuration;
    long hideDuration = mDuration;

    @Override
    protected void setInAnimation(final View target) {
        // With the pivot at the top center, rotationX going from -90 to 0 swings the view down
        // into place.
        ViewHelper.setPivotX(target, target.getWidth() / 2);
        ViewHelper.setPivotY(target, 0);
        // The fade lasts 1.5 times the rotation, for example 1050 ms against 700 ms, so the view
        // is still turning visible after it lands.
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "rotationX", -90,0)
                        .setDuration(showDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f)
                        .setDuration(showDuration * 3 / 2));
    }

    @Override
    protected void setOutAnimation(final View target) {
        ViewHelper.setPivotX(target, target.getWidth() / 2);
        ViewHelper.setPivotY(target, 0);
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 0,
                        -90).setDuration(hideDuration),
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0f)
                        .setDuration(hideDuration * 3 / 2));
    }

    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }

}
