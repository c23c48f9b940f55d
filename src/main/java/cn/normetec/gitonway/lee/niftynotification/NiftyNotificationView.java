/*
 * Builds a padded text view when show runs, adds it to the chosen parent at full width, and drives
 * it with a new effect made from the Effects value. show queues two steps on the view. The entry
 * animation runs once the view is processed. The exit animation starts after the configured
 * animation length plus the display time, and its end callback removes the view.
 */
package cn.normetec.gitonway.lee.niftynotification;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.normetec.gitonway.lee.niftynotification.effects.BaseEffect;

/**
 * A one-line notification laid over the top of a view group of an activity: it enters with its
 * effect, stays for a moment and leaves, then removes itself.
 */
public class NiftyNotificationView {

    /**
     * Time the notification stays still between its animations; with the default 700 ms animation
     * the exit starts 2200 ms after show.
     */
    private static final long DISPLAY_DURATION = 1500;

    private final Activity mActivity;
    private final CharSequence mText;
    private final Effects mEffects;
    private final int mViewGroupResId;
    private final Configuration mConfig;

    private NiftyNotificationView(Activity activity, CharSequence text, Effects effects, int viewGroupResId,
                                  Configuration config) {
        mActivity = activity;
        mText = text;
        mEffects = effects;
        mViewGroupResId = viewGroupResId;
        mConfig = config;
    }

    public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects,
                                              int viewGroupResId, Configuration config) {
        return new NiftyNotificationView(activity, text, effects, viewGroupResId, config);
    }

    public void show() {
        final ViewGroup parent = (ViewGroup) mActivity.findViewById(mViewGroupResId);
        // Nothing is shown when the activity has no view with that id.
        if (parent == null) {
            return;
        }
        final TextView view = new TextView(mActivity);
        // 12 dp of padding on each side; at density 2 that is 24 px.
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(mText);
        view.setGravity(mConfig.textGravity);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC333333);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final BaseEffect effect = mEffects.getAnimator();
        // The effect may adjust this value through getAnimDuration, while the exit delay below
        // uses the configured value unchanged.
        effect.setDuration(mConfig.animDuration);
        view.post(new Runnable() {
            @Override
            public void run() {
                effect.in(view);
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                effect.out(view, new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }, mConfig.animDuration + DISPLAY_DURATION);
    }
}
