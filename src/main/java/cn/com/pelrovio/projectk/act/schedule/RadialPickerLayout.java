/*
 * Holds a platform TimePicker so TimePickerDialog can seed and read the hour and minute through
 * this layout. getHours and getMinutes return whatever is dialled at the moment they are called.
 */
package cn.com.pelrovio.projectk.act.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * The clock face of {@link TimePickerDialog}: hours, then minutes, picked on a dial.
 */
public class RadialPickerLayout extends FrameLayout {

    private final TimePicker mTimePicker;

    public RadialPickerLayout(Context context) {
        this(context, null);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTimePicker = new TimePicker(context);
        addView(mTimePicker);
    }

    /**
     * The mode is set before the hour, so the hour is shown in that mode; setHour and getHour need
     * API level 23 or later.
     */
    public void initialize(int hourOfDay, int minute, boolean is24HourMode) {
        mTimePicker.setIs24HourView(is24HourMode);
        mTimePicker.setHour(hourOfDay);
        mTimePicker.setMinute(minute);
    }

    public int getHours() {
        return mTimePicker.getHour();
    }

    public int getMinutes() {
        return mTimePicker.getMinute();
    }
}
