/*
 * Shows a popup anchored to the bottom of the screen with one looping wheel of year entries, and
 * reports the chosen entry through OnClickOkListener. The constructor inflates the layout,
 * configures the PopupWindow, fills listItem and preselects the entry for the current year, then
 * binds the wheel and buttons. mCurrentSelectIndex and mCurrentSelectItem are shared state: the
 * wheel listener and setTime/setYear write them, and the OK button reads mCurrentSelectItem after
 * a delay once the popup is dismissed.
 */
package com.lanlalia.date.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.lanlalia.date.pickerview.LoopListener;
import com.lanlalia.date.pickerview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopYearHelper {

	private Context context;
	private PopupWindow pop;
	private LoopView loopView;
	/**
	 * The same list instance is handed to the wheel in initView, so initData refills it in place
	 * rather than replacing it.
	 */
	private List<String> listItem = new ArrayList<String>();

	private View view;

	private int mCurrentSelectIndex;
	private String mCurrentSelectItem;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public PopYearHelper(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(cn.com.xinnetapp.projectk.act.R.layout.picker_one, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		initPop();
		// initData must run before initView, because initView binds the wheel to listItem and its
		// final requestItemIndex call reads the index that initData computed.
		initData();
		initView();
	}

	private void initPop() {
		pop.setAnimationStyle(android.R.style.Animation_InputMethod);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// An empty ColorDrawable gives the popup a background with no visible color; PopupWindow
		// relies on a background to close on outside touches on older platform versions.
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		listItem.clear();
		listItem.addAll(DatePackerUtil.getBirthYearList());
		refreshItemIndex(System.currentTimeMillis());
	}

	/**
	 * 加载视图
	 */
	private void initView() {
		Button btnCancel = (Button) view.findViewById(cn.com.xinnetapp.projectk.act.R.id.btnCancel);
		Button btnOk = (Button) view.findViewById(cn.com.xinnetapp.projectk.act.R.id.btnOK);
		loopView = (LoopView) view.findViewById(cn.com.xinnetapp.projectk.act.R.id.loopView);
		loopView.setSize(new int[] { DatePackerUtil.sp2px(context, 16),
				DatePackerUtil.sp2px(context, 18), DatePackerUtil.sp2px(context, 22) });
		loopView.setList(listItem);
		loopView.setLoop();

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed first and the result is delivered 500 ms later, so the
				// listener and the selected item are read when the runnable runs, not when the
				// button is pressed.
				pop.dismiss();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (onClickOkListener != null) {
							// The entry text is parsed with the pattern "yyyy年", so an entry such
							// as "1990年" yields a date whose calendar year is 1990.
							Date date = TimeUtil.parseToDate(mCurrentSelectItem, "yyyy年");
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							int year = calendar.get(Calendar.YEAR);
							onClickOkListener.onClickOk(mCurrentSelectItem, date, year);
						}
					}
				}, 500);
			}
		});

		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// Both fields are updated together so that OK reports the entry currently shown on
				// the wheel.
				mCurrentSelectIndex = item;
				mCurrentSelectItem = listItem.get(item);
			}
		});
		requestItemIndex();
	}

	/**
	 * 根据时间刷新
	 * 
	 * @param time
	 */
	private void refreshItemIndex(long time) {
		Calendar calender = Calendar.getInstance();
		calender.setTimeInMillis(time);
		refreshItemIndex(calender);
	}

	/**
	 * 刷新默认索引
	 * 
	 * @param calender
	 */
	private void refreshItemIndex(Calendar calender) {
		String year = calender.get(Calendar.YEAR) + "";
		for (int i = 0; i < listItem.size(); i++) {
			String itemYear = listItem.get(i);
			// The loop stops at the first entry whose text contains the year digits, so 2024
			// matches "2024年". If no entry matches, the previous index and item are kept, which at
			// first means index 0 and no item.
			if (!TextUtils.isEmpty(itemYear) && itemYear.contains(year)) {
				mCurrentSelectIndex = i;
				mCurrentSelectItem = itemYear;
				break;
			}
		}
	}

	/**
	 * 刷新默认索引
	 */
	private void requestItemIndex() {
		loopView.setCurrentItem(mCurrentSelectIndex, "");
	}

	/**
	 * 刷新时设定指定的时间为默认项, 同时也刷新显示时间
	 * 
	 * @param timeMillis
	 *            时间戳
	 */
	public void setTime(long timeMillis) {
		refreshItemIndex(timeMillis);
		requestItemIndex();
	}

	/**
	 * 刷新时设定指定的年份为默认项, 同时也刷新显示时间
	 * 
	 * @param year
	 *            年份
	 */
	public void setYear(int year) {
		// The year is turned into a timestamp inside that year and sent through the same lookup as
		// setTime, so setYear(1985) selects the entry containing "1985".
		Date date = TimeUtil.parseToDate(year + "", "yyyy");
		refreshItemIndex(date.getTime());
		requestItemIndex();
	}

	/**
	 * 显示控件
	 */
	public void show(View view) {
		// The popup is shown at the bottom of the window that holds the given view only when
		// entries exist; otherwise a long toast asks the caller to initialize the data.
		if (listItem != null && listItem.size() > 0)
			pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		else
			Toast.makeText(context, "请初始化您的数据", Toast.LENGTH_LONG).show();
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
		 * @param time
		 *            返回时间
		 * @param date
		 *            返回时间的日期
		 * @param year
		 *            返回的年份
		 */
		void onClickOk(String time, Date date, int year);
	}
}
