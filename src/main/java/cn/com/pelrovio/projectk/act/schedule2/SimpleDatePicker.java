package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * A date picker for layouts (the attendance screens keep a field of this type).
 */
public class SimpleDatePicker extends DatePicker {

    public SimpleDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
