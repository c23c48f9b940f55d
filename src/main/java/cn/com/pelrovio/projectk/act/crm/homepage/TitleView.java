/*
 * Builds its children in code with fixed ids 1 to 6 so RelativeLayout rules can anchor them to
 * each other: the left word sits right of the left icon, and the right side runs inward from the
 * edge as word, icon, second word, second icon. Setting an icon's image also shows it and fills
 * its word from the drawable id. Each listener setter attaches one click handler to both an icon
 * and its word. Every row uses one 48dp height, which is also the bar's minimum height.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Title bar: a left icon, a centred title and up to two right icons (the second one left of the
 * first), each with the word of what its tap does beside it. An icon stays hidden until it is set;
 * a click on it or its word goes to the listener given for it.
 */
public class TitleView extends RelativeLayout {

    public interface LeftIvClickListener {
        void click(View view);
    }

    public interface RightIvClickListener {
        void click(View view);
    }

    private final ImageView leftIv;
    private final ImageView rightIv;
    private final ImageView rightIv2;
    private final TextView centerTv;
    private final TextView leftTv;
    private final TextView rightTv;
    private final TextView rightTv2;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels, e.g. 96 at a density of 2; used as the icons' square size and as the
        // height of every word and the title.
        int size = dp(48);
        leftIv = icon(1, size);
        ((LayoutParams) leftIv.getLayoutParams()).addRule(ALIGN_PARENT_LEFT);
        leftTv = word(4, size, RIGHT_OF, 1);
        // Added before the icon anchored to it, so the chain is built from the right edge inward;
        // LEFT_OF and RIGHT_OF refer to the ids set in icon() and word(), so changing one id means
        // changing its anchors too.
        rightTv = word(5, size, ALIGN_PARENT_RIGHT, TRUE);
        rightIv = icon(2, size);
        ((LayoutParams) rightIv.getLayoutParams()).addRule(LEFT_OF, 5);
        rightTv2 = word(6, size, LEFT_OF, 2);
        rightIv2 = icon(3, size);
        ((LayoutParams) rightIv2.getLayoutParams()).addRule(LEFT_OF, 6);
        centerTv = new TextView(context);
        centerTv.setTextColor(Color.WHITE);
        centerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTv.setGravity(Gravity.CENTER);
        // Centred in the whole bar, whichever icons are shown.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerTv, lp);
        setMinimumHeight(size);
    }

    private ImageView icon(int id, int size) {
        ImageView iv = new ImageView(getContext());
        iv.setId(id);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Hidden until show() gives it an image; the 12dp padding inside the 48dp square leaves
        // about 24dp for the image, which CENTER_INSIDE scales down to fit without cropping.
        iv.setVisibility(GONE);
        addView(iv, new LayoutParams(size, size));
        return iv;
    }

    /** The word beside an icon, shown with it: what a tap on that icon does. */
    private TextView word(int id, int size, int rule, int anchor) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(0, 0, dp(8), 0);
        tv.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(rule, anchor);
        addView(tv, lp);
        return tv;
    }

    private static void show(ImageView iv, TextView tv, int resId) {
        iv.setImageResource(resId);
        iv.setVisibility(VISIBLE);
        // Any resource other than the three compared gives the fourth word, so a new icon shows
        // that word unless a case is added here.
        tv.setText(resId == R.drawable.pub_back ? "返回" : resId == R.drawable.icon_crm_remind ? "提醒"
                : resId == R.drawable.contact_seach_img ? "搜索" : "新建");
        tv.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCenterText(String text) {
        centerTv.setText(text);
    }

    public void setLeftIcon(int resId) {
        show(leftIv, leftTv, resId);
    }

    public void setRightIcon(int resId) {
        show(rightIv, rightTv, resId);
    }

    public void setRightIcon2(int resId) {
        show(rightIv2, rightTv2, resId);
    }

    public void setLeftIvListener(final LeftIvClickListener listener) {
        // One handler serves icon and word, so a tap on either reaches the listener with the view
        // that was tapped.
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(v);
            }
        };
        leftIv.setOnClickListener(click);
        leftTv.setOnClickListener(click);
    }

    public void setRightIvListener(RightIvClickListener listener) {
        listen(rightIv, rightTv, listener);
    }

    public void setRightIvListener2(RightIvClickListener listener) {
        listen(rightIv2, rightTv2, listener);
    }

    /**
     * Shared by both right-side setters; calling a setter again replaces the handler on both
     * views.
     */
    private static void listen(ImageView iv, TextView tv, final RightIvClickListener listener) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(v);
            }
        };
        iv.setOnClickListener(click);
        tv.setOnClickListener(click);
    }
}
