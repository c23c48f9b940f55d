/*
 * Shows a bottom popup with a single looping wheel of year entries from
 * DatePackerUtil.getBirthYearList, and passes the chosen entry, its parsed Date and its year to a
 * listener. Construction loads the list and preselects the entry matching the current year.
 * setTime and setYear reselect by year and scroll the wheel, while the wheel listener keeps the
 * selected index and text current for the OK button.
 */
package com.lanlalia.date.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
 * 用来显示时间中的 年
 */
public class PopOneHelper {

	private Context context;
	private PopupWindow pop;
	private View view;
	private LoopView loopView;

	private List<String> listItem = new ArrayList<String>();

	private OnClickOkListener onClickOkListener;

	/**
	 * Text and index of the selected year entry; they keep their previous values when no entry
	 * matches a requested year.
	 */
	private String mCurrentSelectItem;
	private int mCurrentSelectIndex;

	public PopOneHelper(Context context) {
		this.context = context;
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picker_one, null);
		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		initPop();
		initData();
		initView();
	}

	private void initPop() {
		pop.setAnimationStyle(android.R.style.Animation_InputMethod);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initData() {
		listItem.clear();
		listItem.addAll(DatePackerUtil.getBirthYearList());
		// Selects the current year before initView binds the wheel, so requestItemIndex starts on
		// it.
		refreshItemIndex(System.currentTimeMillis());
	}

	private void initView() {
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnOk = (Button) view.findViewById(R.id.btnOK);
		loopView = (LoopView) view.findViewById(R.id.loopView);
		loopView.setSize(new int[]{
				DatePackerUtil.sp2px(context, 16),
				DatePackerUtil.sp2px(context, 18),
				DatePackerUtil.sp2px(context, 22)});
		loopView.setList(listItem);
		loopView.setLoop();
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// The popup is dismissed first and the callback is delivered 500 ms later on the
				// clicking thread's looper.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (onClickOkListener != null) {
							// Entries are parsed with the pattern yyyy年, so each must be a year
							// followed by 年 for the Date and year to be derived.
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
				mCurrentSelectIndex = item;
				mCurrentSelectItem = listItem.get(item);
			}
		});
		requestItemIndex();
	}

	private void refreshItemIndex(long time) {
		Calendar calender = Calendar.getInstance();
		calender.setTimeInMillis(time);
		refreshItemIndex(calender);
	}

	private void refreshItemIndex(Calendar calender) {
		String year = "" + calender.get(Calendar.YEAR);
		String itemYear;
		for (int i = 0; i < listItem.size(); i++) {
			itemYear = listItem.get(i);
			// Matches by substring, so the first non-empty entry containing the year's digits is
			// chosen.
			if (!TextUtils.isEmpty(itemYear) && itemYear.contains(year)) {
				mCurrentSelectIndex = i;
				mCurrentSelectItem = itemYear;
				break;
			}
		}
	}
	private void requestItemIndex() {
		loopView.setCurrentItem(mCurrentSelectIndex, "");
	}
	public void setTime(long timeMillis) {
		refreshItemIndex(timeMillis);
		requestItemIndex();
	}

	public void setYear(int year) {
		// The int is formatted and parsed back into a Date only so that the same time-based
		// matching used by setTime can run.
		Date date = TimeUtil.parseToDate("" + year, "yyyy");
		refreshItemIndex(date.getTime());
		requestItemIndex();
	}

	public void show(View view) {
		// An empty list shows a toast instead of the popup.
		if (listItem != null && listItem.size() > 0) {
			pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} else {
			Toast.makeText(context, "请初始化您的数据", Toast.LENGTH_LONG).show();
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		pop.setOnDismissListener(onDismissListener);
	}

	public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
		this.onClickOkListener = onClickOkListener;
	}

	public interface OnClickOkListener {
		void onClickOk(String val, Date date, int year);
	}

}
