/*
 * Shows a bottom popup with a year wheel and a month wheel, and reports the chosen month to a
 * listener on OK. The constructor builds the popup, and initData then loads both lists and
 * preselects the current month before initView binds the wheels. The wheel listeners store the
 * selected label text in year_item and month_item rather than an index. On OK the two labels are
 * parsed into a Date 200 ms after the popup closes. setTime and setYear change the selection or
 * the year list after construction.
 */
package com.lanlalia.date.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.pickerview.LoopListener;
import com.lanlalia.date.pickerview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopYearMonthHelper {
    /**
     * Selected labels as shown on the wheels; the OK handler parses these, and refreshItemIndex
     * sets them so OK works before any scrolling.
     */
    private String year_item = "";
    private String month_item = "";
    private List<String> year = new ArrayList<>();

    private List<String> month = new ArrayList<>();
    private PopupWindow pop;
    private Context context;
    private View view;
    private LoopView loopView1, loopView2;
    OnClickOkListener onClickOkListener;
    private String _item;
    /**
     * Indexes found by refreshItemIndex; the wheel listeners do not update them.
     */
    private int year_index = 0;
    private int month_index = 0;

    public interface OnClickOkListener {
        void onClickOk(String message, Date date,int year, int month);
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public PopYearMonthHelper(Context context) {
        this.context = context;
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.picker_year_month, null);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        initPop();
        initData();
        initView();
    }

    /**
     * refreshItemIndex runs here, before initView, so the wheels can be placed on the current
     * month as soon as they are created.
     */
    private void initData() {
        year.clear();
        month.clear();
        year = DatePackerUtil.getBirthYearList();
        month = DatePackerUtil.getBirthMonthList();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        refreshItemIndex(c);
    }

    private void refreshItemIndex(Calendar c) {
        int c_year = c.get(Calendar.YEAR);
        int c_month = c.get(Calendar.MONTH)+1;
        // The first entry whose text contains the number wins, e.g. 2024 for the year; with no
        // match the previous index, which starts at 0, is kept.
        for (int i = 0 ; i < year.size() ; i++){
            boolean b = year.get(i).contains(""+c_year);
            if (b){
                year_index = i;
                break;
            }
        }
        for (int i = 0 ; i < month.size() ; i++){
            boolean b = month.get(i).contains(""+c_month);
            if (b){
                month_index = i;
                break;
            }
        }
        // Preloading the labels lets OK report the preselected month even when no wheel was
        // scrolled; this expects both lists to be non-empty.
        year_item = year.get(year_index);
        month_item = month.get(month_index);
    }

    private void initPop(){
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnOk = (Button) view.findViewById(R.id.btnOK);
        loopView1 = (LoopView) view.findViewById(R.id.loopView1);
        loopView2 = (LoopView) view.findViewById(R.id.loopView2);
        loopView1.setSize(new int[]{DatePackerUtil.sp2px(context, 16), DatePackerUtil.sp2px(context, 18), DatePackerUtil.sp2px(context, 22)});
        loopView2.setSize(new int[]{DatePackerUtil.sp2px(context, 16), DatePackerUtil.sp2px(context, 18), DatePackerUtil.sp2px(context, 22)});
        loopView1.setList(year);
        loopView1.setLoop();

        loopView2.setList(month);
        loopView2.setLoop();

        loopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Only the text is stored; year_index and month_index keep their values from the
                // last refreshItemIndex.
                year_item = year.get(item);
            }
        });

        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                month_item = month.get(item);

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
                // The popup closes first; 200 ms later, on a Handler bound to the UI thread's
                // Looper, the labels are parsed by TimeUtil.parseToDateByYM and reported as
                // yyyy-MM text, e.g. 2024-03, together with the year and 1-based month.
                pop.dismiss();
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onClickOkListener != null) {
                            Date date = TimeUtil.parseToDateByYM(year_item, month_item);
                            String time = TimeUtil.formatTime(date.getTime(), "yyyy-MM");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            int year = calendar.get(Calendar.YEAR);
                            // Calendar.MONTH counts from 0, so 1 is added.
                            int month = calendar.get(Calendar.MONTH) + 1;
                            onClickOkListener.onClickOk(time, date,year, month);
                        }
                    }
                }, 200);


            }
        });

        requestItemIndex();

    }


    public void show(View view) {
        // With a null or empty year list the popup is not shown, and a Toast appears instead.
        if (year != null && year.size() > 0) {
            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            Toast.makeText(context, "请初始化您的数据", Toast.LENGTH_LONG).show();
        }
    }

    public void setYear(List<String> year) {
        this.year = year;
        // Re-running initView binds the new list and registers all listeners again. year_index,
        // found in the previous list, is kept while it is in range, else it falls back to 0.
        if (year != null && year_index >= year.size()) {
            year_index = 0;
        }
        initView();
        if (year != null && !year.isEmpty()) {
            year_item = year.get(year_index);
        }
    }


    /**
     * Moves both stored labels and both wheels to the year and month of the given epoch
     * milliseconds.
     */
    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        refreshItemIndex(calendar);
        requestItemIndex();
    }
    /**
     * Only sets wheel positions; refreshItemIndex has already set the matching labels.
     */
    private void requestItemIndex() {
        loopView1.setCurrentItem(year_index,"");
        loopView2.setCurrentItem(month_index ,"");
    }
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        pop.setOnDismissListener(onDismissListener);
    }
}
