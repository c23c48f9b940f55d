package cn.normetec.gitonway.lee.niftynotification.effects;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * An entry and exit animation of a notification view. Subclasses add their animators to
 * getAnimatorSet() in setInAnimation / setOutAnimation, timed from mDuration.
 */
public abstract class BaseEffect {

    public static final long DURATION = 700;

    protected long mDuration = DURATION;
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setInAnimation(View target);

    protected abstract void setOutAnimation(View target);

    /** The duration this effect uses when asked for the given one. */
    protected abstract long getAnimDuration(long duration);

    protected AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    public void setDuration(long duration) {
        mDuration = getAnimDuration(duration);
    }

    public void in(View target) {
        mAnimatorSet = new AnimatorSet();
        setInAnimation(target);
        mAnimatorSet.start();
    }

    /** Runs the exit animation, then onEnd. */
    public void out(View target, final Runnable onEnd) {
        mAnimatorSet = new AnimatorSet();
        setOutAnimation(target);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        mAnimatorSet.start();
    }
}
