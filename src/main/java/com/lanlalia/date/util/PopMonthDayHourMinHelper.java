/*
 * Shows a bottom popup with three looping wheels for a month-day entry, an hour and a minute, and
 * reports the chosen moment to a listener. Construction inflates the layout, sets up the popup,
 * loads the lists and then selects the current time. Each wheel's selection listener stores its
 * index and text, then rebuilds the header label. The selected date text, hour and minute fields
 * are combined and parsed into a Date, both for the label and for the OK callback. setTime reloads
 * the date list for the given year and moves the wheels, so it can be called before show.
 */
package com.lanlalia.date.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.pickerview.LoopListener;
import com.lanlalia.date.pickerview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopMonthDayHourMinHelper {

    private Context context;
    private PopupWindow pop;
    private View view;
    private LoopView loopView1;
    private LoopView loopView2;
    private LoopView loopView3;
    private List<String> listDate = new ArrayList<>();
    private List<String> listHours = new ArrayList<>();
    private List<String> listMins = new ArrayList<>();

    private String mSelectDate;
    public String mSelectHour;
    public String mSelectMin;
    private String mSelectWeek;

    private int mDate_index;
    private int hour_index;
    private int minute_index;

    private StringBuilder builder;

    private TextView tv_label;
    private Button btnOk;
    private Button btnCancel;
    private String tmp_str = "";

    private OnClickOkListener onClickOkListener;
    /**
     * Year used to build the date list and, when the year is hidden, prefixed to the selected
     * date; it is -1 only until the constructor's refreshItemIndex sets it.
     */
    private int mCurrentYear = -1;

    /**
     * When true, dates are matched in refreshItemIndex with a year-bearing pattern, and
     * getCurrentDate adds no year of its own.
     */
    private boolean show_year;

    public PopMonthDayHourMinHelper(Context context) {
        this(context, false);
    }

    public PopMonthDayHourMinHelper(Context context, boolean show_year) {
        this.context = context;
        this.show_year = show_year;
        // This flag is static on DatePackerUtil, so every helper shares it and the most recent
        // constructor call sets it for all of them.
        DatePackerUtil.show_year = show_year;
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.picker_month_day_hour_min, null);
        tv_label = (TextView) view.findViewById(R.id.tv_label);
        TextPaint paint = tv_label.getPaint();
        paint.setFakeBoldText(true);
        pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        // initData must run before initView, which binds the lists to the wheels; initData runs
        // here with the year still -1 and is rerun once refreshItemIndex knows the real year.
        initPop();
        initData();
        initView();
    }

    private void initPop() {
        builder = new StringBuilder();
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#42000000")));
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initData() {
        listDate.clear();
        listHours.clear();
        listMins.clear();
        listDate = DatePackerUtil.getMDList(mCurrentYear);
        listHours = DatePackerUtil.getHours();
        listMins =  DatePackerUtil.getMins();
    }

    private void initView() {
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnOk = (Button) view.findViewById(R.id.btnOK);
        loopView1 = (LoopView) view.findViewById(R.id.loopView1);
        loopView2 = (LoopView) view.findViewById(R.id.loopView2);
        loopView3 = (LoopView) view.findViewById(R.id.loopView3);
        loopView1.setSize(new int[]{
                DatePackerUtil.sp2px(context, 16),
                DatePackerUtil.sp2px(context, 18),
                DatePackerUtil.sp2px(context, 18)});
        loopView2.setSize(new int[]{
                DatePackerUtil.sp2px(context, 16),
                DatePackerUtil.sp2px(context, 18),
                DatePackerUtil.sp2px(context, 18)});
        loopView3.setSize(new int[]{
                DatePackerUtil.sp2px(context, 16),
                DatePackerUtil.sp2px(context, 18),
                DatePackerUtil.sp2px(context, 18)});
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Selects today's date, hour and minute and reloads the date list for the current year
        // before the listeners are attached, so the first label reflects the present time.
        refreshItemIndex(c);
        loopView1.setIsViewYear(false);
        addDateToLoopView();

        loopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                mDate_index = item;
                // Each date entry is split on a space into the date text and the weekday; an entry
                // without a space would make date[1] throw.
                String[] date = listDate.get(mDate_index).split(" ");
                mSelectDate = date[0];
                mSelectWeek = date[1];
                updateViewShow();
            }
        });

        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hour_index = item;
                mSelectHour = listHours.get(item);
                updateViewShow();
            }
        });

        loopView3.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                minute_index = item;
                mSelectMin = listMins.get(item);
                updateViewShow();
            }
        });

        // px2sp turns 30 px into sp for the current density, e.g. scaledDensity 3.0 gives 30 / 3 +
        // 0.5 = 10.5, truncated to 10 sp; show later sets both buttons to 15 sp.
        btnCancel.setTextSize(px2sp(context, 30));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        btnOk.setTextSize(px2sp(context, 30));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first and the callback is posted 200 ms later on the
                // clicking thread's looper, so the listener runs after this click handler has
                // returned.
                pop.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onClickOkListener != null) {
                            Date date = getCurrentDate();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            int year = calendar.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, so 1 is added to report months 1 to
                            // 12.
                            int month = calendar.get(Calendar.MONTH) + 1;
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int min = calendar.get(Calendar.MINUTE);
                            String time = TimeUtil.formatTime(date.getTime(), "yyyy-MM-dd HH:mm");
                            onClickOkListener.returnDate(time, date,
                                    year, month, day, hour, min);
                        }
                    }
                }, 200);

            }
        });

        // Scrolls the wheels to the indices chosen in refreshItemIndex and fills the label.
        requestItemIndex();
        updateViewShow();
    }

    private void addDateToLoopView() {
        loopView1.setList(listDate);
        loopView1.setLoop();

        loopView2.setList(listHours);
        loopView2.setLoop();

        loopView3.setList(listMins);
        loopView3.setLoop();
    }

    private void updateViewShow() {
        //更新View显示
        Date date = getCurrentDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String time_day = TimeUtil.formatTime(date.getTime(), "yyyy-MM-dd");
        String time_min = TimeUtil.formatTime(date.getTime(),"HH:mm");
        // The weekday comes from the stored entry text, not from the parsed Date.
        String week = mSelectWeek;
        tv_label.setText(time_day + " " + week +" " + time_min);
    }

    private Date getCurrentDate() {
        StringBuilder sb = new StringBuilder();
        // With show_year the date entry is used as it stands; otherwise the year and 年 are put in
        // front, and the hour and minute follow after a space and a colon for TimeUtil to parse.
        sb.append(show_year ? mSelectDate : mCurrentYear + "年" + mSelectDate)
                .append(" " + mSelectHour)
                .append(":" + mSelectMin);
        return TimeUtil.parseTODateByYMDHM1(sb.toString());
    }

    private void requestItemIndex() {
        loopView1.setCurrentItem(mDate_index, "loopView1");
        loopView2.setCurrentItem(hour_index, "loopView2");
        loopView3.setCurrentItem(minute_index, "loopView3");
    }

    private void refreshItemIndex(Calendar c) {
        mCurrentYear = c.get(Calendar.YEAR);
        // The hour and minute values are used directly as list indices, so listHours and listMins
        // need one entry per value starting at 0, e.g. 14:05 selects listHours.get(14) and
        // listMins.get(5).
        hour_index = c.get(Calendar.HOUR_OF_DAY);
        minute_index = c.get(Calendar.MINUTE);
        // Reloads the date list for this calendar's year and rebinds every wheel, since a
        // different year can change the entries.
        initData();
        addDateToLoopView();
        for (int i = 0; i < listDate.size(); i++) {
            String time = listDate.get(i);
            String curTime = TimeUtil.formatTime(c.getTimeInMillis(), show_year ? "yyyy年MM月dd日" : "MM月dd日");
            // The first entry containing the formatted day wins; if none matches, mDate_index
            // keeps its previous value.
            if (time.contains(curTime)) {
                mDate_index = i;
                break;
            }
        }

        String[] date = listDate.get(mDate_index).split(" ");
        mSelectDate = date[0];
        mSelectWeek = date[1];
        mSelectHour = listHours.get(hour_index);
        mSelectMin = listMins.get(minute_index);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public void show(View view) {
        //改变字体大小
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (tv_label != null) {
            // Text left in builder replaces the computed label for this one show; it is emptied
            // afterwards, so later shows recompute the label.
            if (builder.length() > 1) {
                tv_label.setText(builder.toString());
            } else {
                updateViewShow();
            }
        }
        builder.delete(0, builder.length());
    }

    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        refreshItemIndex(calendar);
        // refreshItemIndex only updates fields and lists; requestItemIndex moves the wheels and
        // updateViewShow rewrites the label.
        requestItemIndex();
        updateViewShow();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        pop.setOnDismissListener(onDismissListener);
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public interface OnClickOkListener {
        void returnDate(String time,
                        Date date, int year, int mouth, int day, int hour, int mins);
    }
}
