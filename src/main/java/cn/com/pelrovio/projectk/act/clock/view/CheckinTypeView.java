package cn.com.pelrovio.projectk.act.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * One choice of the clock-in type (上班 or 下班; the layout gives the text and android:checked for
 * the default). The checked one shows a filled tick.
 */
public class CheckinTypeView extends CheckedTextView {

    public CheckinTypeView(Context context) {
        super(context);
    }

    public CheckinTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckinType(boolean checked) {
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.icon_checked : R.drawable.icon_unchecked, 0, 0, 0);
    }
}
