/*
 * Static helpers that call overridePendingTransition on the given Activity with a pair of enter
 * and exit animation resources. The horizontal pair slides the screens sideways, and the vertical
 * pair brings a screen up from the bottom while the other fades.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Activity;

import cn.com.xinnetapp.projectk.act.R;

public class ActivityTransitionUtils
{
    /**
     * Call this right after startActivity or finish, because overridePendingTransition applies to
     * the transition just requested.
     */
    public static void slideHorizontalEnter(Activity context)
    {
        context.overridePendingTransition(R.anim.slide_from_right_in, R.anim.slide_to_left_out);
    }

    public static void slideHorizontalExit(Activity context)
    {
        context.overridePendingTransition(R.anim.slide_from_left_in, R.anim.slide_to_right_out);
    }

    public static void slideVerticalEnter(Activity context)
    {
        context.overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
    }

    public static void slideVerticalExit(Activity context)
    {
        context.overridePendingTransition(R.anim.alpha_in, R.anim.translate_to_bottom_out);
    }

}
