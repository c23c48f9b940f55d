/*
 * Builds an AlertDialog around a new RadialPickerLayout each time it is created, seeded from the
 * stored hour and minute. On OK the picked time is written back into those fields, so the next
 * showing opens on it, and is then passed to the listener. Cancel only closes the dialog.
 */
package cn.com.pelrovio.projectk.act.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog for picking a time of day on a {@link RadialPickerLayout}; OK reports the hour (0-23)
 * and minute to the listener.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    /**
     * May be null; OK then only records the time.
     */
    private OnTimeSetListener mCallback;
    private int mInitialHourOfDay;
    private int mInitialMinute;
    private boolean mIs24HourMode;

    /**
     * @param vibrate whether a pick gives haptic feedback: the platform dial does so itself.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode, boolean vibrate) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mCallback = callback;
        dialog.mInitialHourOfDay = hourOfDay;
        dialog.mInitialMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        return dialog;
    }

    /** The time the dialog opens on next. */
    public void setStartTime(int hourOfDay, int minute) {
        // Takes effect at the next onCreateDialog; a dial already showing does not move.
        mInitialHourOfDay = hourOfDay;
        mInitialMinute = minute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built anew for each dialog; final so that the OK listener can read it.
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        layout.initialize(mInitialHourOfDay, mInitialMinute, mIs24HourMode);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before the listener runs, so the next dialog opens on this time.
                        mInitialHourOfDay = layout.getHours();
                        mInitialMinute = layout.getMinutes();
                        if (mCallback != null) {
                            mCallback.onTimeSet(layout, mInitialHourOfDay, mInitialMinute);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
