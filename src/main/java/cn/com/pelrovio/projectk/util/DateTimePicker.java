/*
 * A DialogFragment that shows a date picker and a 24-hour time picker in an AlertDialog and hands
 * both pickers to a listener when the positive button is pressed. mFlag decides which listener
 * method runs: 1 calls onStartDatePositiveClick and any other value calls onEndDatePositiveClick,
 * so one listener can serve a start field and an end field. A DateTime passed to setmDefaultDate
 * before the dialog is created preloads the pickers. Context, title and listener arrive through
 * the constructor rather than fragment arguments.
 */
package cn.com.pelrovio.projectk.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import cn.com.xinnetapp.projectk.act.R;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

@SuppressLint("ValidFragment")
public class DateTimePicker extends DialogFragment
{
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private Context mContext;
    private String mTitle;
    private OnPositiveButtonClickListener mPositiveListener;
  //是开始时间 还是结束时间
    private int mFlag;
    private DateTime mDefaultDate;

    public DateTimePicker(Context context, String title, OnPositiveButtonClickListener listener,int flag)
    {
        mContext = context;
        mTitle = title;
        mPositiveListener = listener;
        mFlag = flag;
    }

    /**
     * The pickers exist only after onCreateDialog has run, so calling this or setTimePicker
     * earlier dereferences null.
     */
    public void setDatePicker(int year, int monthOfYear, int dayOfMonth)
    {
        // DatePicker months are zero-based (0 is January), which is why onCreateDialog subtracts 1
        // from date4j's one-based month.
        mDatePicker.init(year, monthOfYear, dayOfMonth, null);
    }

    public void setTimePicker(int hour, int minute)
    {
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View v = LayoutInflater.from(mContext).inflate(R.layout.datetime_picker, null);
        mDatePicker = (DatePicker) v.findViewById(R.id.datePicker);
        mTimePicker = (TimePicker) v.findViewById(R.id.timePicker);
        mTimePicker.setIs24HourView(true);
        // Reaches into DatePicker's internal view tree and hides the first child of its first
        // spinner container. This depends on the platform's layout of DatePicker, and the casts
        // fail if that structure differs.
        ViewGroup mSpinners = (ViewGroup) mDatePicker.getChildAt(0);
        LinearLayout mSpinnerTemp = (LinearLayout) mSpinners.getChildAt(0);
        mSpinnerTemp.getChildAt(0).setVisibility(View.GONE);
        if (mDefaultDate != null)
        {
            // For example, a date4j month of 3 (March) becomes 2 for the picker; the hour and
            // minute pass through unchanged.
            setDatePicker(mDefaultDate.getYear(), mDefaultDate.getMonth() - 1, mDefaultDate.getDay());
            setTimePicker(mDefaultDate.getHour(), mDefaultDate.getMinute());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mTitle).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.determine, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Before the listener runs, the picker's year is reset to the current year while
                // the chosen month and day are kept, so listeners always read this year.
                DateTime today = DateTime.today(TimeZone.getDefault());
                int year = today.getYear();
                mDatePicker.init(year, mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), null);
                if (mPositiveListener != null)
                {
                    if(mFlag==1)
                    {
                        mPositiveListener.onStartDatePositiveClick(mDatePicker, mTimePicker);
                    }
                    else
                    {
                        mPositiveListener.onEndDatePositiveClick(mDatePicker, mTimePicker);
                    }
                }
                // The dialog closes after the callback, whether or not a listener was set.
                dismiss();
            }
        }).setView(v);
        return builder.create();
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener)
    {
        mPositiveListener = listener;
    }

    public interface OnPositiveButtonClickListener
    {
        void onStartDatePositiveClick(DatePicker datePicker, TimePicker timePicker);
        void onEndDatePositiveClick(DatePicker datePicker, TimePicker timePicker);
    }

    /**
     * Takes effect only if called before onCreateDialog; later calls do not update the pickers
     * already shown.
     */
    public void setmDefaultDate(DateTime mDefaultDate)
    {
        this.mDefaultDate = mDefaultDate;

    }
}
