/*
 * Shows a NiftyNotificationView notification over an activity's content area through one shared
 * builder instance. makeText stores the effect and text and returns the instance, so calls chain
 * as getInstance().makeText(...).show(activity).
 */
package cn.normetec.gitonway.lee.niftynotification;

import android.app.Activity;
import android.view.Gravity;

public class ToastUtils{
    private static ToastUtils  mToastUtils;
    private CharSequence text;
    private Effects mEffects;
    public static ToastUtils getInstance(){
        if (mToastUtils == null){
            synchronized (ToastUtils.class){
                if (mToastUtils == null){
                    mToastUtils = new ToastUtils();
                }
            }
        }
        return mToastUtils;
    }

    public ToastUtils makeText(Effects effects, CharSequence text){
        mEffects = effects;
        this.text = text;
        return this;
    }

    /**
     * Uses whatever makeText stored last. Each call builds a new config with a 400 ms animation
     * and centered text, attached to android.R.id.content.
     */
    public void show(Activity activity){
        Configuration mConfig = new Configuration.Builder().setAnimDuration(400).setTextGravity
                (Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL).build();
        NiftyNotificationView.build(activity,
                text,
                mEffects,
                android.R.id.content,
                mConfig
        ).show();
    }
}
