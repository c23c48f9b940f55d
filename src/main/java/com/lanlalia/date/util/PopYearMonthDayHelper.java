/*
 * Shows a popup at the bottom of the screen with three looping wheels for year, month and day, and
 * returns the chosen date through OnClickOkListener. Both constructors inflate the layout,
 * configure the window and load the year and month lists, then initView wires the listeners and
 * seeds the selection from mCalendar. Selected values and wheel indexes are shared fields: the
 * year and month listeners update them and call requestYearChange or requestMonthChange, which
 * pick a DayType and let requestDayChange swap the day list and clamp the day. OK reads the
 * selected fields after a short delay and reports the date in several forms.
 */
package com.lanlalia.date.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.pickerview.LoopListener;
import com.lanlalia.date.pickerview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopYearMonthDayHelper {

	private Context context;
	private PopupWindow pop;
	/**
	 * loopView1 shows years, loopView2 months and loopView3 days. The day wheel's list is replaced
	 * whenever the month length changes.
	 */
	private LoopView loopView1, loopView2, loopView3;

	private List<String> listYear = new ArrayList<String>();
	private List<String> listMonth = new ArrayList<String>();
	private List<String> listDay = new ArrayList<String>();

	private View view;

	/**
	 * 当前年月日和索引的记录
	 */
	private int mSelectYear, mSelectMonth, mSelectDay;
	/**
	 * These indexes record the wheel positions, and each listener compares against them so that
	 * reselecting the same item does nothing.
	 */
	int mYearIndex = 0, mMonthIndex = 0, mDayIndex = 0;
	
	/**
	 * 记录当月天数信息
	 */
	private DayType lastDayType = DayType.null_;
	/**
	 * This field tracks whether the selected year is a leap year, so that changing the year
	 * rebuilds the days only when leap status flips.
	 */
	private YearMode mSelectYearMode = YearMode.nonleap;
	/**
	 * This is the seed date for the initial selection; if it is null, initView replaces it with
	 * the current time.
	 */
	private Calendar mCalendar = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public PopYearMonthDayHelper(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.picker_year_month_day, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		initPop();
		initData();
		initView();
	}

	public PopYearMonthDayHelper(Context context, Calendar calendar) {
		this.context = context;
		
		// The calendar is stored before initView runs, because initView reads it to compute the
		// initial selection.
		mCalendar = calendar;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.picker_year_month_day, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		initPop();
		initData();
		initView();
	}
	
	private void initPop() {
		pop.setAnimationStyle(android.R.style.Animation_InputMethod);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// The background is a semi-transparent black, and it is also the background PopupWindow
		// uses to close on outside touches.
		pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#42000000")));
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		listYear.clear();
		listDay.clear();
		listMonth.clear();
		
		// The fields are reassigned to the lists returned here, so the clear calls above only
		// empty the initial instances. listDay stays empty until requestDayChange assigns a day
		// list.
		listYear = DatePackerUtil.getBirthYearList();
		listMonth = DatePackerUtil.getBirthMonthList();
	}

	/**
	 * 加载视图
	 */
	private void initView() {
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnOk = (Button) view.findViewById(R.id.btnOK);

		loopView1 = (LoopView) view.findViewById(R.id.loopView1);
		loopView2 = (LoopView) view.findViewById(R.id.loopView2);
		loopView3 = (LoopView) view.findViewById(R.id.loopView3);
		
		loopView1.setSize(new int[]{
				DatePackerUtil.sp2px(context,16),
				DatePackerUtil.sp2px(context,18), DatePackerUtil.sp2px(context,22)
		});
		
		loopView2.setSize(new int[]{
				DatePackerUtil.sp2px(context,16),
				DatePackerUtil.sp2px(context,18), DatePackerUtil.sp2px(context,22)
		});
		loopView3.setSize(new int[]{
				DatePackerUtil.sp2px(context,16),
				DatePackerUtil.sp2px(context,18), DatePackerUtil.sp2px(context,22)
		});

		// The day wheel gets no list here; refreshItemIndex below reaches requestDayChange, which
		// supplies one because lastDayType starts as null_.
		loopView1.setList(listYear);
		loopView2.setList(listMonth);

		loopView1.setLoop();
		loopView2.setLoop();
		loopView3.setLoop();

		if (mCalendar == null) mCalendar = Calendar.getInstance();

		refreshItemIndex(mCalendar);

		loopView1.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				if (item != mYearIndex) {
					mYearIndex = item;
					Log.d("PopYearMonthDayHelper", "mYearIndex == " + mYearIndex);
					
					// The entry text with "年" removed must parse as an integer, so "2020年" gives
					// 2020.
					String select_item = listYear.get(item).replace("年", "");
					mSelectYear = Integer.valueOf(select_item);
					YearMode leap;
					if (TimeUtil.isLeapYear(mSelectYear))
						leap = YearMode.leap;
					else 
						leap = YearMode.nonleap;
					
					// Only February depends on leap status. For example, moving from 2019 to 2020
					// while February is selected switches the day wheel to the 29-day list.
					if (leap != mSelectYearMode) {
						mSelectYearMode = leap;
						requestYearChange();
					}
				}
			}
		});

		loopView2.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				if (item != mMonthIndex) {
					mMonthIndex = item;
					Log.d("PopYearMonthDayHelper", "mMonthIndex == " + mMonthIndex);
					String select_item = listMonth.get(item).replace("月", "");
					mSelectMonth = Integer.valueOf(select_item);
					// The month sets the day count, so every real month change re-evaluates the
					// day list.
					requestMonthChange();
				}
			}
		});

		loopView3.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				if (mDayIndex != item) {
					mDayIndex = item;
					String select_day = listDay.get(item).replace("日", "");
					mSelectDay = Integer.valueOf(select_day);
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (onClickOkListener != null) {
							// This builds an unpadded string such as "2020-3-5"; after parsing, it
							// is reformatted with "yyyy-MM-dd" into "2020-03-05".
							String time = mSelectYear + "-" + mSelectMonth + "-" + mSelectDay;
							Date date = TimeUtil.parseToDate(time);
							
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							
							time = TimeUtil.formatTime(date.getTime(), "yyyy-MM-dd");
							
							int year = calendar.get(Calendar.YEAR);
							// Calendar months are zero-based, so 1 is added to report 1 to 12.
							int month = calendar.get(Calendar.MONTH) + 1;
							int day = calendar.get(Calendar.DATE);

							onClickOkListener.returnDate(time, date, year, month, day);
						}
					}
				}, 100);
			}
		});
		requestItemIndex();
	}

	private void requestYearChange() {
		// February is the only month whose length depends on the year, so other months leave the
		// day list alone.
		if (mSelectMonth == 2) {
			DayType type = TimeUtil.isLeapYear(mSelectYear) ? DayType.day_29 : DayType.day_28;
			requestDayChange(type);
		}
	}
	
	private void requestMonthChange() {
		// The month is mapped to its day count; a value outside 1 to 12 matches no case and leaves
		// the day list unchanged.
		switch (mSelectMonth) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			DayType type = DayType.day_31;
			requestDayChange(type);
			break;
		case 2:
			type = TimeUtil.isLeapYear(mSelectYear) ? DayType.day_29 : DayType.day_28;
			requestDayChange(type);
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			requestDayChange(DayType.day_30);
			break;
		}
	}
	
	private void requestDayChange(DayType type) {
		// The rebuild is skipped when the length is unchanged, so the day wheel keeps its list and
		// position.
		if (type != lastDayType ) {
			lastDayType = type;
			int maxDaycount = type.mMaxDaycount;
			switch (type) {
			case day_31:
				listDay = DatePackerUtil.getBirthDay31List();
				break;
			case day_30:
				listDay = DatePackerUtil.getBirthDay30List();
				break;
			case day_29:
				listDay = DatePackerUtil.getBirthDay29List();
				break;
			case day_28:
				listDay = DatePackerUtil.getBirthDay28List();
				break;
			default:
				break;
			}
			
			loopView3.setList(listDay);
			
			// The day is clamped to the new length. For example, 31 March followed by April gives
			// day_30, mSelectDay 30 and mDayIndex 29.
			if (mSelectDay > maxDaycount) mSelectDay = maxDaycount;
			mDayIndex = mSelectDay - 1;
			
			loopView3.setCurrentItem(mDayIndex > maxDaycount - 1 ? maxDaycount - 1 : mDayIndex, "loopView3");
		}
	}
	/**
	 * 刷新默认索引
	 */
	private void requestItemIndex() {
		// Month and year are positioned here, and the day wheel is re-positioned to the
		// selected day.
		mDayIndex = mSelectDay - 1;
		// Day d is placed at index d − 1, so day 15 goes to index 14.
		loopView3.setCurrentItem(mDayIndex, "loopView3");
		loopView2.setCurrentItem(mMonthIndex, "loopView2");
		loopView1.setCurrentItem(mYearIndex, "loopView1");
	}

	private void refreshItemIndex(Calendar c) {
		mSelectYear = c.get(Calendar.YEAR);
		mSelectYearMode = TimeUtil.isLeapYear(mSelectYear) ? YearMode.leap : YearMode.nonleap;
		mSelectMonth = c.get(Calendar.MONTH) + 1;
		mSelectDay = c.get(Calendar.DATE);
		
		for (int i = 0; i < listYear.size(); i++) {
			// The loop takes the first year entry containing the year followed by "年", such as
			// "2020年"; if no entry matches, mYearIndex keeps its previous value.
			boolean b = listYear.get(i).contains(mSelectYear + "年");
			if (b) {
				mYearIndex = i;
				break;
			}
		}
		// The code maps month n to index n − 1 of the month list, so March goes to index 2.
		mMonthIndex = mSelectMonth - 1;
		// This loads the day list for the month and clamps the day if needed, before
		// requestItemIndex positions the wheels.
		requestMonthChange();
	}

	/**
	 * 显示控件
	 */
	public void show(View view) {
		// The popup is shown at the bottom of the window holding the given view, without checking
		// whether the lists have entries.
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 刷新时设定指定的时间为默认项, 同时也刷新显示时间
	 * 
	 * @param time 时间戳
	 */
	public void setTime(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		refreshItemIndex(calendar);
		// The selection is recomputed from the timestamp, and then all three wheels are moved to
		// it.
		requestItemIndex();
	}

	/**
	 * @param onDismissListener
	 *            the onDismissListener to set
	 */
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		pop.setOnDismissListener(onDismissListener);
	}

	/**
	 * This listener stays null until it is set, and the delayed OK runnable skips delivery while
	 * it is null.
	 */
	private OnClickOkListener onClickOkListener;

	/**
	 * @param onClickOkListener
	 *            the onClickOkListener to set
	 */
	public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
		this.onClickOkListener = onClickOkListener;
	}

	public interface OnClickOkListener {

		/**
		 * 有返回值，带时间戳
		 * 
		 * @param date
		 *            返回时间的日期
		 */
		void returnDate(String time, Date date, int year, int month, int day);
	}
	
	private enum DayType {
		null_(0),
		/**
		 * null_ is a start value that matches no real month, so the first requestDayChange always
		 * loads a list; each other constant carries its day count.
		 */
		day_28(28),day_29(29),day_30(30), day_31(31);
		
		public final int mMaxDaycount;
		
		DayType(int day) {
			this.mMaxDaycount = day;
		}
	}
	
	private enum YearMode {
		leap, nonleap
	}
}
