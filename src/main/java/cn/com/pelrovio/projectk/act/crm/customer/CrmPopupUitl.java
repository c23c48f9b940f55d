/*
 * Singleton helper that builds a drop-down PopupWindow listing CustomerScreenBean entries through
 * its own adapter. getIntance must be called first, since it sets the shared static context.
 * getPopupWindowCustomer then stores the list and a type code that the adapter reads while drawing
 * rows. Types 2 and -1 hide the mark on unchecked rows, -1 uses its own selected icon, and other
 * types show check boxes. Callers change isCheck on their list and then call
 * notifyDataChangeSmalltalk to redraw.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * 客户筛选弹出菜单popup
 */
public class CrmPopupUitl {

	private static final int MAXWIDTHSMALLTALK = 200;
	/**
	 * These statics are shared by every caller; each getIntance call and each popup build
	 * overwrites them.
	 */
	private static CrmPopupUitl popupSmalltalkUtil = null;
	private static Context mSmalltalkContext = null;
	private static List<CustomerScreenBean> mCustomerList;
	PopupWindow smalltalkPop;

	/**
	 * The instance is created lazily only once, but the context is replaced on every call, so rows
	 * inflate with the latest caller's context.
	 */
	public static CrmPopupUitl getIntance(Context context) {
		if (popupSmalltalkUtil == null)
			popupSmalltalkUtil = new CrmPopupUitl();
		mSmalltalkContext = context;
		return popupSmalltalkUtil;
	}

	private int popuType = 0;

	public PopupWindow getPopupWindowCustomer(
			List<CustomerScreenBean> mList,int type,AdapterView.OnItemClickListener onItemClickListener) {
		mCustomerList = mList;
		popuType = type;
		// Fails fast on a null or empty list, before any views are built.
		if (mCustomerList == null || mCustomerList.size() == 0) {
			throw new IllegalArgumentException("mList is null or zero");
		}
		ListView mPopListView = new ListView(mSmalltalkContext);
		LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopListView.setLayoutParams(paramsLinear);

		LinearLayout layoutParent = new LinearLayout(mSmalltalkContext);
		layoutParent.addView(mPopListView);

		layoutParent.setBackgroundColor(Color.parseColor("#000000"));
		// A black parent at alpha 100 of 255 gives a dimmed strip under the white list.
		layoutParent.getBackground().setAlpha(100);

		mPopListView.setBackgroundColor(mSmalltalkContext.getResources()
				.getColor(R.color.white));

		// The same adapter instance serves every popup this helper builds, reading the static list
		// stored above.
		mPopListView.setAdapter(smaltalkPopupAdapter);
		mPopListView.setOnItemClickListener(onItemClickListener);

		 smalltalkPop = new PopupWindow(layoutParent,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches can dismiss the popup. It is made focusable and given a background
		// drawable so that this dismissal and the back key behave as expected.
		smalltalkPop.setOutsideTouchable(true);

		smalltalkPop.setFocusable(true);
		smalltalkPop.setBackgroundDrawable(new BitmapDrawable());

		return smalltalkPop;
	}
	

	public void notifyDataChangeSmalltalk() {
		smaltalkPopupAdapter.notifyDataSetChanged();
	}

	/**
	 * popmenu的adapter
	 */
	public BaseAdapter smaltalkPopupAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a fresh row is inflated for every position.
			View view = LayoutInflater.from(mSmalltalkContext).inflate(
					R.layout.crm_poptuilst_layout, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.info_details_popup_item_img);
			TextView textView = (TextView) view
					.findViewById(R.id.info_details_popup_item_title);
			CustomerScreenBean bean = mCustomerList.get(position);
			textView.setText(bean.name);
			
				// Visibility is set first; the checked branch below can then override it for type
				// -1.
				if (popuType == 2||popuType==-1) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
				}
			// Example: for a checked row, type -1 shows the select icon, while type 2 sets the
			// check icon but leaves it hidden, so only the blue text marks it.
			if (bean.isCheck) {
				if(popuType==-1){
					imageView.setVisibility(View.VISIBLE);
					imageView
					.setImageResource(R.drawable.crm_customer_select);
				}else{
					imageView
					.setImageResource(R.drawable.crm_selected_check);
				}
				
				textView.setTextColor(mSmalltalkContext.getResources().getColor(
						R.color.notice_blue_cyan));
			} else {
				if (popuType == 2||popuType==-1) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
				}
				imageView
						.setImageResource(R.drawable.crm_unselected_check);
				textView.setTextColor(mSmalltalkContext.getResources().getColor(
						R.color.notice_black));
			}

			return view;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so click listeners must look up entries in their own list by position.
			return null;
		}

		@Override
		public int getCount() {
			// Reads the static list at draw time, so it shows whichever list was passed last.
			return mCustomerList.size();
		}
	};

}
