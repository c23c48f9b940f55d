/*
 * Shows a bottom popup with five looping wheels for year, month, day, hour and minute, keeps the
 * chosen values in fields, and hands them to a listener when OK is tapped. Each constructor
 * inflates the layout and builds the PopupWindow, then runs initPop, initData and initView in that
 * order, because initView needs the lists and the popup. The wheel listeners write the mSelect*
 * fields. Month and year changes go through requestMonthChange or requestYearChange to
 * requestDayChange, which swaps the day list to fit the month length. updateViewShow rebuilds the
 * header label from those fields after every change.
 */
package com.lanlalia.date.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.pickerview.LoopListener;
import com.lanlalia.date.pickerview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 说明：选择时间pop
 */

public class PopYearMonthDayHourMinHelper {

    private String mSelectWeek;

    private PopupWindow pop;
    private TextView tv_label;

    private Context context;
    private View view;
    private LoopView loopView1, loopView2, loopView3, loopView4, loopView5;
    /**
     * Called from the OK button after a 100 ms delay; while null, OK only closes the popup.
     */
    OnClickOkListener onClickOkListener;
    public interface OnClickOkListener {
        /**
         * Receives the formatted text, the parsed Date, the year, the 1-based month and the day of
         * month; the day arrives in the parameter named i.
         */
        void returnDate(String message, Date date,int year, int month, int i);
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }


    private List<String> listYear = new ArrayList<>();
    private List<String> listMonth = new ArrayList<>();
    private List<String> listDay = new ArrayList<>();
    private List<String> listHours = new ArrayList<>();
    private List<String> listMins = new ArrayList<>();
    private boolean show_year = true;

    /**
     * Last index reported by each wheel; the listeners ignore a selection equal to the stored
     * index, and refreshItemIndex resets these from a Calendar.
     */
    int mYearIndex = 0;// 咱默认的时间
    int mMonthIndex = 0;
    int mDayIndex = 0;

    /**
     * null_ never equals a real month length, so the first requestDayChange always loads a day
     * list into loopView3.
     */
    private DayType lastDayType = DayType.null_;
    /**
     * Leap state of mSelectYear; the year listener compares against it to decide whether
     * February's length may have changed.
     */
    private YearMode mSelectYearMode = YearMode.nonleap;//默认 非闰年
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    private int mSelectHour;
    private int mSelectMinute;
    private String mSelectDate;
    public String mSelectHours;
    public String mSelectMin;


    /**
     * Starting value for the wheels; while it is null, initView falls back to the current time.
     */
    private Calendar mCalendar = null;//选中数据

    private String Tag = PopYearMonthDayHourMinHelper.class.getSimpleName();

    /**
     * Month lengths the day wheel can show; mMaxDaycount caps the selected day when the list
     * shrinks.
     */
    private enum DayType {
        null_(0),
        day_28(28),
        day_29(29),
        day_30(30),
        day_31(31);

        public final int mMaxDaycount;

        DayType(int day) {
            this.mMaxDaycount = day;
        }
    }

    private enum YearMode {
        leap, nonleap;
    }

    /**
     * Leaves mCalendar null, so initView starts on the current date and time with all five wheels
     * visible.
     */
    public PopYearMonthDayHourMinHelper(Context context) {
        this.context = context;
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.picker_year_month_day_hour_min, null);
        tv_label = (TextView) view
                .findViewById(R.id.tv_label);
        TextPaint paint = tv_label.getPaint();
        paint.setFakeBoldText(true);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        initPop();
        initData();
        initView();
    }

    /**
     * The calendar is stored before initView, which uses it as the first selection instead of the
     * current time.
     */
    public PopYearMonthDayHourMinHelper(Context context, Calendar calendar) {
        this.context = context;
        this.mCalendar = calendar;
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.picker_year_month_day_hour_min, null);
        tv_label = (TextView) view
                .findViewById(R.id.tv_label);
        TextPaint paint = tv_label.getPaint();
        paint.setFakeBoldText(true);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        initPop();
        initData();
        initView();
    }
    /**
     * When true, the hour and minute wheels are hidden, the label drops the time part, and OK
     * reports text in yyyy-MM-dd form.
     */
    private boolean isShowHourMin;
    private int hour_index;
    private int minute_index;
    public PopYearMonthDayHourMinHelper(Context context,boolean isShowHourMin) {
        this.context = context;
        this.isShowHourMin = isShowHourMin;
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.picker_year_month_day_hour_min, null);
        tv_label = (TextView) view
                .findViewById(R.id.tv_label);
        TextPaint paint = tv_label.getPaint();
        paint.setFakeBoldText(true);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        initPop();
        initData();
        initView();
    }
    /**
     * When true, the year, month and day wheels are hidden and the label drops the date part; the
     * text reported on OK still carries the date.
     */
    private boolean isShowHourMins;
    public PopYearMonthDayHourMinHelper(Context context, boolean isShowHourMins, String time) {
        this.context = context;
        this.isShowHourMins = isShowHourMins;
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.picker_year_month_day_hour_min, null);
        tv_label = (TextView) view
                .findViewById(R.id.tv_label);
        TextPaint paint = tv_label.getPaint();
        paint.setFakeBoldText(true);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        initPop();
        initData();
        initView();
    }
    private void initPop() {
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#42000000")));
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The day list is not loaded here; it depends on month and year and is filled later by
     * requestDayChange.
     */
    private void initData() {
        listYear.clear();
        listDay.clear();
        listMonth.clear();
        listHours.clear();
        listMins.clear();
        listYear = DatePackerUtil.getBirthYearList();
        listMonth = DatePackerUtil.getBirthMonthList();
        listHours = DatePackerUtil.getHours();
        listMins = DatePackerUtil.getMins();
    }

    private void initView() {
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnOk = (Button) view.findViewById(R.id.btnOK);
        loopView1 = (LoopView) view.findViewById(R.id.loopView1);
        loopView2 = (LoopView) view.findViewById(R.id.loopView2);
        loopView3 = (LoopView) view.findViewById(R.id.loopView3);
        loopView4 = (LoopView) view.findViewById(R.id.loopView4);
        loopView5 = (LoopView) view.findViewById(R.id.loopView5);
        // Three sp sizes converted to pixels for the wheel text; every wheel gets the same set.
        loopView1.setSize(new int[]{DatePackerUtil.sp2px(context, 16), DatePackerUtil.sp2px(context, 18), DatePackerUtil.sp2px(context, 22)});
        loopView2.setSize(new int[]{DatePackerUtil.sp2px(context, 16), DatePackerUtil.sp2px(context, 18), DatePackerUtil.sp2px(context, 22)});
        loopView3.setSize(new int[]{DatePackerUtil.sp2px(context, 16), DatePackerUtil.sp2px(context, 18), DatePackerUtil.sp2px(context, 22)});
        loopView4.setSize(new int[]{DatePackerUtil.sp2px(context, 16), DatePackerUtil.sp2px(context, 18), DatePackerUtil.sp2px(context, 22)});
        loopView5.setSize(new int[]{DatePackerUtil.sp2px(context, 16), DatePackerUtil.sp2px(context, 18), DatePackerUtil.sp2px(context, 22)});
        // loopView3 gets no list here; refreshItemIndex below supplies it through
        // requestMonthChange and requestDayChange.
        loopView1.setList(listYear);
        loopView2.setList(listMonth);
        loopView4.setList(listHours);
        loopView5.setList(listMins);
        loopView1.setLoop();
        loopView2.setLoop();
        loopView3.setLoop();
        loopView4.setLoop();
        loopView5.setLoop();

        if (mCalendar == null){
            mCalendar = Calendar.getInstance();
        }
        // Fills the mSelect* fields and wheel indexes from the calendar before any listener is
        // attached, and loads the day list for the starting month.
        refreshItemIndex(mCalendar);
        loopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Example: scrolling from 2023 to 2024 flips the leap mode, so requestYearChange
                // runs, and in February the day list grows from 28 to 29 entries. Scrolling from
                // 2021 to 2022 keeps the mode and only refreshes the label.
                if (item != mYearIndex) {// 选中改变成功
                    mYearIndex = item;
                    Log.d(Tag, "mYearIndex == " + mYearIndex);
                    // Year labels carry a 年 suffix; stripping it leaves digits for
                    // Integer.valueOf, and any other text there would throw NumberFormatException.
                    String select_item = listYear.get(item).replace("年", "");// 真实的时间
                    mSelectYear = Integer.valueOf(select_item);
                    /**
                     * 计算 出时间 - > 闰 非闰年
                     */
                    YearMode mode = TimeUtil.isLeapYear(mSelectYear) ? YearMode.leap
                            : YearMode.nonleap;

                    if (mode != mSelectYearMode) { // 时间 对应不上，需要修改
                        mSelectYearMode = mode;
                        requestYearChange();
                    } else {
                        updateViewShow();
                    }
                }
            }
        });

        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                if (item != mMonthIndex) {
                    mMonthIndex = item;
                    Log.d(Tag, "mMonthIndex == " + mMonthIndex);
                    String select_item = listMonth.get(item).replace("月", "");// 真实的时间
                    mSelectMonth = Integer.valueOf(select_item);

                    // Every month change goes through requestMonthChange, which picks the month
                    // length and repositions the day wheel, clamping the day when the new month is
                    // shorter.
                    requestMonthChange();
                }
            }
        });
        loopView3.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                if (mDayIndex != item){
                    mDayIndex = item;
                    // The day number comes from the label text, while requestDayChange later
                    // rebuilds the index as day minus one.
                    String select_day =  listDay.get(item).replace("日", "");// 真实的时间
                    mSelectDay = Integer.valueOf(select_day);

                    updateViewShow(); // 更新
                }
            }
        });


        loopView4.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                if (hour_index != item) {
                    hour_index = item;
                    // Keeps the label text in the public field and the number, without the 时 or 分
                    // suffix, in mSelectHour; the minute wheel does the same with 分.
                    mSelectHours = listHours.get(item);// 真实的时间
                    mSelectHour = Integer.valueOf(mSelectHours.replace("时",""));
                    updateViewShow();
                }
            }
        });
        loopView5.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                if (minute_index != item) {
                    minute_index = item;
                    mSelectMin = listMins.get(item);// 真实的时间
                    mSelectMinute = Integer.valueOf(mSelectMin.replace("分",""));
                    updateViewShow();
                }
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pop.dismiss();
            }
        });

        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first; the result is built 100 ms later on a Handler tied to
                // the calling thread's Looper, here the UI thread.
                pop.dismiss();
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onClickOkListener!=null) {
                            // Builds text such as 2024-3-5 9:7, with no zero padding, and parses
                            // it back through TimeUtil.
                            String time = "" + mSelectYear +"-" + mSelectMonth  +"-" + mSelectDay + " " + mSelectHour + ":" + mSelectMinute;
                            Date date = TimeUtil.parseTODateByYMDHM(time);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            // With isShowHourMin the reported text drops the time, e.g.
                            // 2024-03-05, otherwise it reads 2024-03-05 09:07; the Date itself
                            // keeps hour and minute either way.
                            time = TimeUtil.formatTime(date.getTime(),isShowHourMin?"yyyy-MM-dd":"yyyy-MM-dd HH:mm");
                            int year = calendar.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, so one is added to report March as 3.
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            onClickOkListener.returnDate(time, date,year, month, day);
                        }
                    }
                }, 100);
            }
        });


        // Moves the year, month, hour and minute wheels to the indexes found by refreshItemIndex;
        // requestDayChange has already placed the day wheel.
        requestItemIndex();
        //更新
        updateViewShow();
        //是否显示时分
        if (isShowHourMin){
            loopView4.setVisibility(View.GONE);
            loopView5.setVisibility(View.GONE);
        }
        if (isShowHourMins){
            loopView1.setVisibility(View.GONE);
            loopView2.setVisibility(View.GONE);
            loopView3.setVisibility(View.GONE);
        }

    }

    /**
     * Only February's length depends on the year, so any other month just refreshes the label.
     */
    private void requestYearChange() {
        if (mSelectMonth == 2) { //如果是 月份 正好是二月份，闰年与非闰年的天数不同
            requestDayChange(TimeUtil.isLeapYear(mSelectYear) ? DayType.day_29 : DayType.day_28);
        } else {
            updateViewShow(); //update
        }
    }

    /**
     * Maps a 1-based month to its length; a value outside 1 to 12 matches no case and leaves the
     * day wheel unchanged.
     */
    private void requestMonthChange() {
        switch (mSelectMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                requestDayChange(DayType.day_31);
                break;
            case 2:
                requestDayChange(TimeUtil.isLeapYear(mSelectYear) ? DayType.day_29 : DayType.day_28);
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
        // The day list is rebuilt only when the month length changes. Moving from January to March
        // keeps the same list and only repositions the day wheel.
        if (type != lastDayType) {
            this.lastDayType = type;
            int maxDaycount = type.mMaxDaycount;
            switch (type) {
                case day_28:
                    listDay = DatePackerUtil.getBirthDay28List();
                    break;
                case day_29:
                    listDay = DatePackerUtil.getBirthDay29List();
                    break;
                case day_30:
                    listDay = DatePackerUtil.getBirthDay30List();
                    break;
                case day_31:
                    listDay = DatePackerUtil.getBirthDay31List();
                    break;
            }
            loopView3.setList(listDay);
            // 选中的日不能超过当月天数
            if (mSelectDay > maxDaycount) {
                mSelectDay = maxDaycount;
            }
            // The index is derived as day minus one, so the day lists are expected to run from day
            // 1 upward.
            this.mDayIndex = mSelectDay - 1;
            loopView3.setCurrentItem(mDayIndex > (maxDaycount - 1) ? (maxDaycount - 1) : mDayIndex,"loopView3");
            updateViewShow();
        } else {
            // This branch runs only when the list length is unchanged, so mSelectDay is still in
            // range and needs no clamping.
            this.mDayIndex = mSelectDay - 1;
            loopView3.setCurrentItem(mDayIndex,"loopView3");
            updateViewShow();
        }

    }

    /**
     * Only repositions wheels; fields and label are untouched, so callers follow it with
     * updateViewShow.
     */
    private void requestItemIndex() {
        loopView2.setCurrentItem(mMonthIndex,"loopView2");
        loopView1.setCurrentItem(mYearIndex,"loopView1");
        loopView4.setCurrentItem(hour_index,"loopView4");
        loopView5.setCurrentItem(minute_index,"loopView5");
    }

    /**
     * Loads every mSelect* field from c first, then derives the wheel indexes from them.
     */
    private void refreshItemIndex(Calendar c) {
        /**
         * 默认的时间选中
         */
        mSelectYear = c.get(Calendar.YEAR);
        mSelectYearMode = TimeUtil.isLeapYear(mSelectYear) ? YearMode.leap : YearMode.nonleap;
        mSelectMonth = c.get(Calendar.MONTH) + 1;
        mSelectDay = c.get(Calendar.DAY_OF_MONTH);
        mSelectHour = c.get(Calendar.HOUR_OF_DAY);
        mSelectMinute = c.get(Calendar.MINUTE);



        // Looks for the label containing, e.g., 2024年; with no match mYearIndex keeps its previous
        // value, which starts at 0.
        for (int i = 0; i < listYear.size(); i++) {
            boolean b = listYear.get(i).contains(mSelectYear+"年");
            if (b) {
                mYearIndex = i;
                break;
            }
        }
        // Assumes the month list starts at month 1 and the hour and minute lists start at 0, each
        // in steps of 1, so 14:05 gives hour index 14 and minute index 5.
        mMonthIndex = mSelectMonth - 1;
        hour_index = mSelectHour;
        minute_index = mSelectMinute;
        // Loads the day list for this month and year and places the day wheel; listYear must
        // already be filled when this runs.
        requestMonthChange();// 跟行变化
    }

    /**
     * 显示pop
     */
    public void show(View view) {
        // Anchors the popup to the bottom of the given view's window with no offset.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Repeats the start of initView: fields and day wheel first, then the other wheels, then the
     * label.
     */
    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        refreshItemIndex(calendar);
        requestItemIndex();
        updateViewShow();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        pop.setOnDismissListener(onDismissListener);
    }

    /**
     * Label example: the fields 2024, 3, 5, 9, 7 show 2024-03-05 09:07; with isShowHourMin the
     * label is the date plus a trailing space, and with isShowHourMins it is a leading space plus
     * 09:07.
     */
    private void updateViewShow() {
        Date date = getCurrentDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String s = TimeUtil.formatTime(date.getTime(), "yyyy-MM-dd");
        String s1 = TimeUtil.formatTime(date.getTime(), "HH:mm");
        String mSelectWeek = this.mSelectWeek;
        tv_label.setText((isShowHourMins?"":s) + " "+(isShowHourMin?"":s1));
    }


    /**
     * Builds text such as 2024年3月5日 9:7 and parses it with TimeUtil.parseTODateByYMDHM1, while the
     * OK path uses dashes and parseTODateByYMDHM.
     */
    private Date getCurrentDate() {
        StringBuilder builder = new StringBuilder();
        builder.append(mSelectYear+ "年").append(mSelectMonth + "月").append(mSelectDay + "日").append(" " + mSelectHour).append(":" + mSelectMinute);
        Date date = TimeUtil.parseTODateByYMDHM1(builder.toString());
        return date;
    }


}
