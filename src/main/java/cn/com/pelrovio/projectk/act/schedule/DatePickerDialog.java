package cn.com.pelrovio.projectk.act.schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A dialog for picking a day: it opens on the given date, limited to the year range and laid out
 * from the given first day of the week, and reports the day picked (month 0-based, as in
 * {@link Calendar}) to its listener.
 */
public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener mCallBack;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mFirstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    private int mMinYear = 1900;
    private int mMaxYear = 2100;

    /**
     * @param vibrate whether a pick gives haptic feedback: the platform picker does so itself.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear,
                                               int dayOfMonth, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = callBack;
        dialog.mYear = year;
        dialog.mMonth = monthOfYear;
        dialog.mDay = dayOfMonth;
        return dialog;
    }

    /** @param startOfWeek Calendar.SUNDAY ... Calendar.SATURDAY */
    public void setFirstDayOfWeek(int startOfWeek) {
        if (startOfWeek < Calendar.SUNDAY || startOfWeek > Calendar.SATURDAY) {
            throw new IllegalArgumentException("Value must be between Calendar.SUNDAY and Calendar.SATURDAY");
        }
        mFirstDayOfWeek = startOfWeek;
    }

    /** Only days from 1 January of minYear to 31 December of maxYear can be picked. */
    public void setYearRange(int minYear, int maxYear) {
        if (maxYear <= minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
        DatePicker picker = dialog.getDatePicker();
        picker.setFirstDayOfWeek(mFirstDayOfWeek);
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(mMinYear, Calendar.JANUARY, 1);
        picker.setMinDate(bound.getTimeInMillis());
        bound.set(mMaxYear, Calendar.DECEMBER, 31);
        picker.setMaxDate(bound.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        if (mCallBack != null) {
            mCallBack.onDateSet(this, year, monthOfYear, dayOfMonth);
        }
    }
}
