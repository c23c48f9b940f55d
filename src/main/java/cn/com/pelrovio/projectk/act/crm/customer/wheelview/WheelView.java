package cn.com.pelrovio.projectk.act.crm.customer.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel the listener interfaces name beside WheelTextView. The app's pickers use
 * WheelTextView; nothing builds this one.
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
