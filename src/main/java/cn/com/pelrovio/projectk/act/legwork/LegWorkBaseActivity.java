package cn.com.pelrovio.projectk.act.legwork;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base screen with a title bar above the subclass's layout: a left button, the title and a right
 * button, each image given by the subclass (0 hides the button). The hooks run in the order
 * initVariable, initView, initData, initListener, then the title bar is set up.
 */
public abstract class LegWorkBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView left = actionBarButton(getActionBarLeftImageResource());
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ImageView right = actionBarButton(getActionBarRightImageResource());
        bar.addView(left, barHeight, barHeight);
        bar.addView(title, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(right, barHeight, barHeight);
        root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, barHeight);
        View content = getLayoutInflater().inflate(getContentView(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        initVariable();
        initView();
        initData();
        initListener();
        setActionBarTitle(title);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarLeftClick();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarRightClick();
            }
        });
    }

    /** A title-bar button showing imageRes, or an invisible placeholder when imageRes is 0. */
    private ImageView actionBarButton(int imageRes) {
        ImageView button = new ImageView(this);
        button.setScaleType(ImageView.ScaleType.CENTER);
        if (imageRes != 0) {
            button.setImageResource(imageRes);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
        return button;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /** The layout shown under the title bar. */
    protected abstract int getContentView();

    protected abstract void initVariable();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void setActionBarTitle(TextView headView);

    protected abstract int getActionBarLeftImageResource();

    protected abstract int getActionBarRightImageResource();

    protected abstract void onActionBarLeftClick();

    protected abstract void onActionBarRightClick();
}
