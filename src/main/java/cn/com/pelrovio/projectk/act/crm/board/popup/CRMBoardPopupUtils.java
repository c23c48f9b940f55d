/*
 * Builds a full-width drop-down PopupWindow that lists the given strings through a PopupAdapter,
 * which is given the current index. Row clicks go to the caller's listener, which must dismiss the
 * window and handle the selection itself.
 */
package cn.com.pelrovio.projectk.act.crm.board.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

public class CRMBoardPopupUtils {
	public static PopupWindow getPopupWindow(String[] data, int currentIndex,
			Activity context, AdapterView.OnItemClickListener itemListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View contentView = inflater.inflate(
				R.layout.crm_pop_listview, null, false);

		ListView mListView = (ListView) contentView
				.findViewById(R.id.listview);
		PopupAdapter mAdapter = new PopupAdapter(data, currentIndex,
				context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemListener);

		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		// Each row counts as 45dp and at most five rows show at once: 3 entries give 135dp, while
		// 8 entries are capped at 225dp and scroll. An empty array gives a height of 0.
		if (data.length > 5) {
			popupWindow.setHeight(DisplayUtil.dip2px(context, 45) * 5);
		} else {
			popupWindow.setHeight(DisplayUtil.dip2px(context, 45)
					* data.length);
		}

		popupWindow.setOutsideTouchable(true);
		// Because the window is focusable and outside-touchable and has a background drawable, a
		// touch outside it or the back key closes it.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context
				.getResources().getColor(android.R.color.transparent)));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		// A tap on the content view outside the list rows also closes the popup.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		return popupWindow;
	}
}
