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

/**
 * Title bar: a left icon, a centred title and up to two right icons (the second one left of the
 * first). An icon stays hidden until it is set; a click on it goes to the listener given for it.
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

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(48);
        leftIv = icon(1, size);
        ((LayoutParams) leftIv.getLayoutParams()).addRule(ALIGN_PARENT_LEFT);
        rightIv = icon(2, size);
        ((LayoutParams) rightIv.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
        rightIv2 = icon(3, size);
        ((LayoutParams) rightIv2.getLayoutParams()).addRule(LEFT_OF, 2);
        centerTv = new TextView(context);
        centerTv.setTextColor(Color.WHITE);
        centerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTv.setGravity(Gravity.CENTER);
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
        iv.setVisibility(GONE);
        addView(iv, new LayoutParams(size, size));
        return iv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCenterText(String text) {
        centerTv.setText(text);
    }

    public void setLeftIcon(int resId) {
        leftIv.setImageResource(resId);
        leftIv.setVisibility(VISIBLE);
    }

    public void setRightIcon(int resId) {
        rightIv.setImageResource(resId);
        rightIv.setVisibility(VISIBLE);
    }

    public void setRightIcon2(int resId) {
        rightIv2.setImageResource(resId);
        rightIv2.setVisibility(VISIBLE);
    }

    public void setLeftIvListener(final LeftIvClickListener listener) {
        leftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(v);
            }
        });
    }

    public void setRightIvListener(RightIvClickListener listener) {
        listen(rightIv, listener);
    }

    public void setRightIvListener2(RightIvClickListener listener) {
        listen(rightIv2, listener);
    }

    private static void listen(ImageView iv, final RightIvClickListener listener) {
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(v);
            }
        });
    }
}
