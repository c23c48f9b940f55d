/*
 * Shows one POI as a title and subtitle inflated from map_list_item. It implements Checkable by
 * delegating to a radio button in that layout, so a single-choice ListView can mark the row. The
 * radio button is hidden at construction, so its checked state is kept without being drawn.
 */
package cn.com.pelrovio.projectk.act.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * POIItem搜索View<br>可用于显示poi结果
 */
public class PoiItemSearchView extends FrameLayout implements Checkable {

    private TextView mTxtPrimary;
    private TextView mTxtSecondary;
    private RadioButton mRadioButton;

    public PoiItemSearchView(Context context) {
        this(context, null);
    }

    public PoiItemSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so the inflation and view lookups run
     * on every construction path.
     */
    public PoiItemSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.map_list_item, this);
        mTxtPrimary = (TextView) findViewById(R.id.txt_primary);
        mTxtSecondary = (TextView) findViewById(R.id.txt_secondary);
        mRadioButton = (RadioButton) findViewById(R.id.rb_check);
        mRadioButton.setVisibility(View.GONE);
    }

    /**
     * 设置主标题
     *
     * @param title 主标题
     */
    public void setTitle(String title) {
        mTxtPrimary.setText(title);
    }

    /**
     * 设置副标题
     *
     * @param subTitle 副标题
     */
    public void setSubTitle(String subTitle) {
        mTxtSecondary.setText(subTitle);
    }

    /**
     * The checked state lives only in the radio button, so setChecked, isChecked and toggle all
     * act on it even while it is hidden.
     */
    @Override
    public void setChecked(boolean checked) {
        mRadioButton.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mRadioButton.isChecked();
    }

    @Override
    public void toggle() {
        mRadioButton.toggle();
    }
}
