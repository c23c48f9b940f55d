/*
 * Shows a dialog with a date picker and, optionally, a 24-hour time picker, and hands both pickers
 * to a caller-supplied listener when the positive button is pressed. The constructor inflates the
 * layout, assigns the pickers and wires both buttons, so setDatePicker and setTimePicker only work
 * after construction. When time selection is on, resizePicker walks each picker's view tree to
 * find its NumberPicker columns and gives them a fixed width.
 */
package cn.com.pelrovio.projectk.pubv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class DateTimePicker extends Dialog {
	private OnPositiveButtonClickListener mPositiveListener;
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private Context mContext;
	
	/**
	 * monthOfYear goes to DatePicker.init unchanged, so it is zero-based and 0 means January. No
	 * date-change listener is attached.
	 */
	public void setDatePicker(int year, int monthOfYear, int day)
	{
		mDatePicker.init(year, monthOfYear, day, null);
	}
	
	public void setTimePicker(int currentHour, int currentMinute)
	{
		mTimePicker.setCurrentHour(currentHour);
		mTimePicker.setCurrentMinute(currentMinute);
	}
	
	public interface OnPositiveButtonClickListener
	{
		void onStartDatePositiveClick(DatePicker dp, TimePicker tp);
	}
	TextView time_picker_txt;
	/**
	 * When isSelectTime is false, the time picker and its label are hidden and the date picker
	 * keeps its layout size; resizing and 24-hour mode apply only when it is true.
	 */
	public DateTimePicker(Context context, OnPositiveButtonClickListener listener,boolean isSelectTime)
	{
		super(context,R.style.M_dialog);
		mContext = context;
		mPositiveListener = listener;
		View v = LayoutInflater.from(mContext).inflate(R.layout.datetime_picker_1, null);
		mDatePicker = (DatePicker)v.findViewById(R.id.datePicker);
		mTimePicker = (TimePicker)v.findViewById(R.id.timePicker);
		time_picker_txt = (TextView) v.findViewById(R.id.time_picker_txt);
		if (isSelectTime){
		resizePicker(mDatePicker);
		resizePicker(mTimePicker);
		mTimePicker.setIs24HourView(true);
		}else {
			mTimePicker.setVisibility(View.GONE);
			time_picker_txt.setVisibility(View.GONE);
		}
		 v.findViewById(R.id.lay_button).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_positive).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs; the listener receives the
				// picker views themselves and reads the chosen values from them.
				DateTimePicker.this.dismiss();
				mPositiveListener.onStartDatePositiveClick(mDatePicker, mTimePicker);
				
			}
		});
		
		v.findViewById(R.id.btn_negative).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimePicker.this.dismiss();
				
			}
		});
		setContentView(v);
	}
	
	/**
	 * Searches depth-first, descending only into LinearLayouts. It collects NumberPickers that are
	 * direct children of viewGroup, but as soon as a nested LinearLayout yields any, it returns
	 * that nested list alone, without the ones gathered so far.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
	    List<NumberPicker> npList = new ArrayList<NumberPicker>();
	    if(null != viewGroup)
	    {
	        for(int i = 0; i < viewGroup.getChildCount(); i++)
	        {
	            View child = viewGroup.getChildAt(i);
	            if(child instanceof NumberPicker)
	            {
	            	npList.add((NumberPicker)child);

	            }else if(child instanceof LinearLayout)
	            {
	                List<NumberPicker> result = findNumberPicker((ViewGroup)child);
	                if(result.size() > 0)
	                {
	                    return result;
	                }
	            }
	        }
	    }
	    return npList;
	}

	/**
	 * Returns the first direct EditText child of np, or null when np is null or has no such child.
	 */
	private EditText findEditText(NumberPicker np){
	    if(null != np)
	    {
	        for(int i = 0; i < np.getChildCount(); i++)
	        {
	            View child = np.getChildAt(i);
	            if(child instanceof EditText)
	            {
	                return (EditText)child;
	            }
	        }
	    }
	    return null;
	}


	/**
	 * Each NumberPicker found gets the datetimepicker_width dimension as its width and margins of
	 * 10 pixels left and 5 right, given as raw pixel values rather than dips.
	 */
	private void resizePicker(ViewGroup tp){
	    int width = getContext().getResources().getDimensionPixelSize(R.dimen.datetimepicker_width);
	    List<NumberPicker> npList = findNumberPicker(tp);
	    for(NumberPicker np : npList){
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params.setMargins(10, 0, 5, 0);
	        np.setLayoutParams(params);
	    }
	}

}
