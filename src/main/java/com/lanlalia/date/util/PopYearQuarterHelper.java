/*
 * Shows a bottom popup with two looping wheels, one for years and one for quarters, and reports
 * the chosen pair to a listener when OK is pressed. The constructor inflates the layout,
 * configures the popup, loads both lists and picks the current date's year and quarter, then binds
 * the wheels to the lists. The selected item strings and indices are shared state: the wheel
 * listeners and setTime write them, and the OK handler reads them after the popup closes. setTime
 * can be called after construction to move both wheels to another date.
 */
package com.lanlalia.date.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 日期选择器，年份与季度，调用方法 setOnClickOkListener
 */
public class PopYearQuarterHelper {

    /**
     * Wheel that shows mCurrentYearList; its selections update the year fields.
     */
    private LoopView loopView1;
    /**
     * Wheel that shows mCurrentQuarterList; its selections update the quarter fields.
     */
    private LoopView loopView2;
    private View view;
    private PopupWindow pop;

    private OnClickOkListener onClickOkListener;

    private Context context;

    //记录选中的年份和季度的下标
    private int mSelectYearItemIndex = 0;
    private int mSelectQuarterItemIndex = 0;

    /**
     * Text of the selected year entry, parsed with the pattern yyyy年 on OK; it stays null if
     * refreshItemIndex finds no matching year and the year wheel never reports a selection.
     */
    private String mSelectYearItem;
    private String mSelectQuarterItem;

    //当前的年份和季度的数组
    private List<String> mCurrentYearList = new ArrayList<>();
    private List<String> mCurrentQuarterList = new ArrayList<>();

    public PopYearQuarterHelper(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.picker_year_month, null);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        initPop();
        // initData must run before initView, because initView hands the lists to the wheels and
        // scrolls them to the indices initData computed.
        initData();
        initView();
    }

    private void initData() {
        mCurrentYearList.clear();
        mCurrentQuarterList.clear();
        mCurrentYearList = DatePackerUtil.getBirthYearList();
        mCurrentQuarterList = DatePackerUtil.getQuarterList();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        refreshItemIndex(c);
    }

    private void refreshItemIndex(Calendar date) {
        // Picks the first year entry whose text contains the date's year digits, e.g. 2024 matches
        // an entry such as 2024年; if none matches, the previous index and item are kept.
        for (int i = 0, currentYear = date.get(Calendar.YEAR); i < mCurrentYearList.size(); i++) {
            String year = mCurrentYearList.get(i);
            boolean contains = year.contains(currentYear + "");
            if (contains) {
                mSelectYearItemIndex = i;
                mSelectYearItem = year;
                break;
            }
        }
        // The quarter index follows the date's month, and the quarter item follows the index.
        mSelectQuarterItemIndex = date.get(Calendar.MONTH) / 3;
        // Calendar.MONTH is zero-based, so August (7) gives 7 / 3 = 2, the third entry, and
        // December gives 3, so the quarter list needs at least four entries.
        mSelectQuarterItem = mCurrentQuarterList.get(mSelectQuarterItemIndex);
    }

    private void initPop() {
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {
        Button btnCancel, btnOK;
        btnCancel = view.findViewById(R.id.btnCancel);
        btnOK = view.findViewById(R.id.btnOK);
        loopView1 = view.findViewById(R.id.loopView1);
        loopView2 = view.findViewById(R.id.loopView2);
        loopView1.setSize(new int[]{DatePackerUtil.sp2px(context, 16f), DatePackerUtil.sp2px(context, 18f), DatePackerUtil.sp2px(context, 22f)});
        loopView2.setSize(new int[]{DatePackerUtil.sp2px(context, 16f), DatePackerUtil.sp2px(context, 18f), DatePackerUtil.sp2px(context, 22f)});
        loopView1.setList(mCurrentYearList);
        loopView1.setLoop();
        loopView2.setList(mCurrentQuarterList);
        loopView2.setLoop();
        // Each wheel listener sets the item and its index together, so the OK handler reads a
        // matching pair.
        loopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                mSelectYearItem = mCurrentYearList.get(item);
                mSelectYearItemIndex = item;
            }
        });
        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                mSelectQuarterItem = mCurrentQuarterList.get(item);
                mSelectQuarterItemIndex = item;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // The callback runs 200 ms after the dismiss, on a Handler bound to the clicking
                // thread's looper, so the selection fields are read at that moment rather than at
                // click time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onClickOkListener != null) {
                            // The year number is recovered by parsing the entry text and reading
                            // YEAR back from the Calendar; the last listener argument is the
                            // zero-based quarter index, 0 to 3.
                            Date date = TimeUtil.parseToDate(mSelectYearItem, "yyyy年");

                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date);
                            int year = instance.get(Calendar.YEAR);
                            onClickOkListener.onClickOk(mSelectYearItem,mSelectQuarterItem, date, year, mSelectQuarterItemIndex);
                        }
                    }
                }, 200);
            }
        });
        // Scrolls both wheels to the indices that initData computed from the current time.
        requestItemIndex();
    }

    public void show(View view) {
        // With no year entries the popup is not shown, and a toast asks for data instead.
        if (this.mCurrentYearList == null||this.mCurrentYearList.isEmpty()) {
            Toast.makeText(context, "请初始化您的数据", Toast.LENGTH_LONG).show();
            return;
        }

        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置当前 需要显示的时间
     * 时间毫秒数
     */
    public void setTime(long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        // Both steps are needed: refreshItemIndex only updates the fields, and requestItemIndex
        // moves the wheels to match them.
        refreshItemIndex(c);
        requestItemIndex();
    }

    /**
     * 请求到用户需要显示的时间
     */
    private void requestItemIndex() {
        loopView1.setCurrentItem(this.mSelectYearItemIndex, "");
        loopView2.setCurrentItem(this.mSelectQuarterItemIndex, "");
    }

    /**
     * 给用户设置PopupWindow监听事件
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        pop.setOnDismissListener(listener);
    }

    /**
     * 用户设置监听器：返回选中的年份和季度
     */
    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public interface OnClickOkListener {
        /**
         * month receives the zero-based quarter index from the quarter wheel, not a calendar
         * month.
         */
        void onClickOk(String yearItem, String quarterItem, Date date, int year, int month);
    }
}
