/*
 * A list row that inflates the map_list_item layout into itself and shows a title, a subtitle and
 * a radio button. It implements Checkable by forwarding every checked-state call to that radio
 * button, which lets a ListView in a choice mode drive the button through the row itself.
 */
package cn.com.pelrovio.projectk.act.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

public class PoiItemView extends FrameLayout implements Checkable {
	private TextView mTxtPrimary;
	private TextView mTxtSecondary;
	private RadioButton mRadioButton;

	public PoiItemView(Context context) {
		this(context, null);
	}

	public PoiItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here. The layout is inflated with this view as its root before
	 * the child lookups, so each field is null if the layout lacks its id.
	 */
	public PoiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(context, R.layout.map_list_item, this);
		mTxtPrimary = (TextView) findViewById(R.id.txt_primary);
		mTxtSecondary = (TextView) findViewById(R.id.txt_secondary);
		mRadioButton = (RadioButton) findViewById(R.id.rb_check);
	}

	public void setTitle(String title) {
		mTxtPrimary.setText(title);
	}

	public void setSubTitle(String subTitle) {
		mTxtSecondary.setText(subTitle);
	}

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
