/*
 * Builds animations in two ways. One is a LayoutAnimationController that fades and drops each
 * child of a ViewGroup into place. The other is a set of ObjectAnimator property animations,
 * chosen by one of the integer type constants and run at once on a single view. startAnimation
 * asks getAnimator for the animators of a type, then gives each one the caller's duration and the
 * shared linear interpolator before starting it, so the animators of one type run side by side.
 */
package cn.com.pelrovio.projectk.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtils
{
    /**
     * fade in
     */
    public static final int ALPHA = 1;

    /**
     * zoom in
     */
    public static final int SCALE_IN = 2;

    /**
     * translate in(from bottom to top)
     */
    public static final int SLIDE_IN_BOTTOM = 3;

    /**
     * translate in(from left to right)
     */
    public static final int SLIDE_IN_LEFT = 4;

    /**
     * translate in(from right to left)
     */
    public static final int SLIDE_IN_RIGHT = 5;

    /**
     * 属性动画的Interpolator，控制着动画的变化速率
     */
    private static Interpolator mInterpolator = new LinearInterpolator();

    /**
     * 获取当前的动画
     * 
     * @param type
     *            动画类型
     * @return
     */
    public static LayoutAnimationController getAnimationController(String type)
    {
        // Only the translate part's duration depends on type: "meeting" gives 500 ms and anything
        // else 300 ms, while the fade is fixed at 500 ms. type must not be null, since equals is
        // called on it.
        int timecount = 300;
        if (type.equals("meeting"))
        {
            timecount = 500;
        }
        else
        {
            timecount = 300;
        }
        Animation animation;
        AnimationSet set = new AnimationSet(true);
        animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        // Y runs from -1.0 to 0 relative to the child's own height, so each item starts one full
        // height above its slot and moves down into it.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(timecount);
        set.addAnimation(animation);
        // A delay of 0.3f starts each child 30% of the animation's duration after the previous
        // one, and ORDER_RANDOM picks the children in random order rather than layout order.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f);
        controller.setOrder(LayoutAnimationController.ORDER_RANDOM);
        return controller;
    }

    private static Animator[] getAnimator(View view, int TYPE)
    {
        // TYPE must be one of the five constants; any other value returns null, and startAnimation
        // cannot iterate that.
        Animator[] animators = null;
        switch (TYPE)
        {
            // fade in
            case ALPHA:
                animators = new Animator[] { ObjectAnimator.ofFloat(view, "alpha", 0, 1) };
                break;
            // zoom in
            case SCALE_IN:
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
                animators = new ObjectAnimator[] { animator1, animator2 };
                break;
            // translate in(from bottom to top)
            case SLIDE_IN_BOTTOM:
                // Starts the view its own measured height below its resting place; before the view
                // is measured the height is 0, and then nothing moves.
                animators = new Animator[] { ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0) };
                break;
            // translate in(from left to right)
            case SLIDE_IN_LEFT:
                // The offset is the root view's width, so the view starts a full root width off to
                // the left; the SLIDE_IN_RIGHT case uses the same width on the right.
                animators = new Animator[] { ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0) };
                break;
            // translate in(from right to left)
            case SLIDE_IN_RIGHT:
                animators = new Animator[] { ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0) };
                break;
        }
        return animators;
    }

    /**
     * 启动动画
     * 
     * @param view
     * @param TYPE
     *            ，动画类型
     * @param Duration
     *            ，动画时长
     */
    public static void startAnimation(View view, int TYPE, int Duration)
    {
        // Each animator gets the same duration and starts independently, so for SCALE_IN the X and
        // Y scales grow together from half size to full size.
        Animator[] animators = getAnimator(view, TYPE);
        for (Animator animator : animators)
        {
            animator.setDuration(Duration);
            animator.setInterpolator(mInterpolator);
            animator.start();
        }
    }
}
