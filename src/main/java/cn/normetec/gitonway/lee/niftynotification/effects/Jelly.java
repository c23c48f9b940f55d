/*
 * Pops a view in with uneven X and Y scale keyframes that wobble and settle at 1, fading it in
 * over 1.5 times the duration; the view is hidden by fading alone.
 */
package cn.normetec.gitonway.lee.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Jelly extends BaseEffect {

    @Override
    protected void setInAnimation(final View target) {
        // The X and Y keyframes differ at steps 3 to 5, so the width and height wobble out of
        // step.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 0.5f, 0.9f,
                        0.8f, 0.9f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 0.5f, 0.8f, 0.9f,
                        0.8f,1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(
                        mDuration *3/2));
    }

    @Override
    protected void setOutAnimation(final View target) {
        // The fade-out takes two thirds of mDuration, rounded down by integer math; for example
        // 500 gives 333.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0f)
                        .setDuration(mDuration *2/3));
    }

    /**
     * The duration is returned unchanged.
     */
    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }

}
