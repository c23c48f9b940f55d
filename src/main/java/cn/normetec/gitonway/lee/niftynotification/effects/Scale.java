/*
 * Drops a view in from half its height above while scaling it up and fading it in, and reverses
 * this to hide it, shrinking it to zero size.
 */
package cn.normetec.gitonway.lee.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Scale extends BaseEffect {

    @Override
    protected void setInAnimation(final View target) {
        // The height is read when the animation is set, so a view not yet laid out, with height 0,
        // does not slide.
        getAnimatorSet().playTogether(
            ObjectAnimator.ofFloat(target, "translationY", -target
                .getHeight() / 2, 0).setDuration(mDuration),
            ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 0.5f, 1f)
                .setDuration(mDuration),
            ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 0.5f, 1f, 1.1f,
                1f).setDuration(mDuration),
            ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(
                mDuration * 3 / 2));
    }

    @Override
    protected void setOutAnimation(final View target) {
        // The fade-out lasts 1.5 times as long as the shrink, so the view reaches zero scale while
        // alpha is still above zero.
        getAnimatorSet().playTogether(
            ObjectAnimator.ofFloat(target, "translationY", 0,
                -target.getHeight() / 2).setDuration(mDuration),
            ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.5f, 0f)
                .setDuration(mDuration),
            ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.5f, 0f).setDuration(
                mDuration),
            ObjectAnimator.ofFloat(target, "alpha", 1f, 0f).setDuration(
                mDuration * 3 / 2));
    }

    /**
     * The duration is returned unchanged.
     */
    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }

}
