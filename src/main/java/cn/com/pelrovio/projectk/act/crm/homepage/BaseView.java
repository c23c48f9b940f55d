/*
 * Builds a centred vertical column of spinner, icon and message once, then shows one state at a
 * time only by switching their visibility. setState is the single entry point and may be called
 * any number of times.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder shown over a list while it loads or when it is empty. setState("LOADING", -1) shows
 * a spinner, setState("NOMAL", -1) hides the view, and any other text is shown as the message,
 * under the icon resId (-1 for none).
 */
public class BaseView extends LinearLayout {
    private final ProgressBar progressBar;
    private final ImageView iconIv;
    private final TextView messageTv;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        iconIv = new ImageView(context);
        messageTv = new TextView(context);
        messageTv.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(iconIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null state is neither "NOMAL" nor "LOADING", so it is shown as a message with empty text.
     */
    public void setState(String state, int resId) {
        if ("NOMAL".equals(state)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // While loading, the message text is also cleared and resId is ignored, so the icon hides
        // even when one is passed.
        boolean loading = "LOADING".equals(state);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageTv.setVisibility(loading ? GONE : VISIBLE);
        messageTv.setText(loading ? "" : state);
        // -1 hides the icon; without this branch an image set by an earlier message state would
        // stay visible.
        if (!loading && resId != -1) {
            iconIv.setImageResource(resId);
            iconIv.setVisibility(VISIBLE);
        } else {
            iconIv.setVisibility(GONE);
        }
    }
}
