/*
 * Builds a dropdown popup listing PopBean names above a link that opens GroupActivity, and sizes
 * it to its widest text. The instance, context, PopupWindow, list and adapter are all static, so
 * getIntance must run first to set the context, and getPopupWindowSmalltalk then stores the list
 * that the static adapter reads. While drawing rows, the adapter measures their text and posts a
 * message whenever a wider row appears, and the handler widens the popup. Callers change the list
 * contents and call notifyDataChangeSmalltalk to redraw.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.group.GroupActivity;
import cn.com.pelrovio.projectk.act.small_talk.PopBean;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * 
 * @Description 获取聊天类型位置弹出框的框对像
 */
public class PopupSmalltalkUtil {

	/**
	 * Created on the first getIntance call and reused after that.
	 */
	private static PopupSmalltalkUtil popupSmalltalkUtil;

	private static Context mSmalltalkContext;

	/**
	 * Reused across calls; each build replaces only its content view, sizes and settings.
	 */
	static PopupWindow smalltalkPop;

	private static List<PopBean> mList;

	/**
	 * Serves only as the message code for width updates.
	 */
	private static final int MAXWIDTHSMALLTALK = 200;
	/**
	 * Widest row text measured so far; it only grows and is never reset between popups.
	 */
	private static int smalltalkWidth = 0;
	// 列表项变宽后，按最大文字宽度调整弹出框宽度
	static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MAXWIDTHSMALLTALK:
				// The 160 px matches the padding added when the popup is built, e.g. a 120 px text
				// gives a 280 px wide popup.
				if (smalltalkPop != null)
					smalltalkPop.setWidth(smalltalkWidth + 160);
				break;
			}
		}
	};

	public static PopupSmalltalkUtil getIntance(Context context) {
		if (popupSmalltalkUtil == null) {
			popupSmalltalkUtil = new PopupSmalltalkUtil();
		}
		// Replaced on every call, so the adapter and the button click use the latest caller's
		// context.
		mSmalltalkContext = context;
		return popupSmalltalkUtil;
	}

	/**
	 * 
	 * @param list
	 *            存放数据bean
	 * @param listener
	 *            item 具体方法
	 * @return popwindow对象 异常: IllegalArgumentException 如果list 为null或为空
	 */
	public PopupWindow getPopupWindowSmalltalk(List<PopBean> list, AdapterView.OnItemClickListener listener) {
		// Assigns the static field that the shared adapter reads.
		this.mList = list;
		if (mList == null || mList.size() == 0) {
			throw new IllegalArgumentException("mList is null or zero");
		}

		View contentView = LayoutInflater.from(mSmalltalkContext).inflate(R.layout.smalltalk_popup_item, null);


		ListView mPopListView = (ListView) contentView.findViewById(R.id.info_details_popup_list);

		mPopListView.setAdapter(smaltalkPopupAdapter);

		mPopListView.setOnItemClickListener(listener);

		// Unspecified (0, 0) specs make the list report its natural size before it is shown.
		mPopListView.measure(0, 0);
		
		TextView btnTv = (TextView) contentView.findViewById(R.id.edi_mygroup_tv);

		btnTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mSmalltalkContext, GroupActivity.class);
				mSmalltalkContext.startActivity(intent);
			}
		});
		
		if(smalltalkPop == null){
			smalltalkPop = new PopupWindow(mSmalltalkContext);
		}
		smalltalkPop.setContentView(contentView);

		// The popup widens here only when the list is wider than the widest row text recorded so
		// far.
		if (mPopListView.getMeasuredWidth() > smalltalkWidth) {
			smalltalkPop.setWidth((mPopListView.getMeasuredWidth() + 160));
		}
		// Treats the measured height as one row plus a 1 px gap, e.g. 40 px and 4 rows give 164 px
		// plus 9 dp.
		smalltalkPop.setHeight((mPopListView.getMeasuredHeight() + 1) * mPopListView.getCount() + DisplayUtil.dip2px(mSmalltalkContext, 9.0F));

		smalltalkPop.setOutsideTouchable(true);

		smalltalkPop.setFocusable(true);
		smalltalkPop.setBackgroundDrawable(mSmalltalkContext.getResources().getDrawable(R.drawable.notice_more_toast_bg));

		return smalltalkPop;
	}

	public static void notifyDataChangeSmalltalk() {
		smaltalkPopupAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @Description 弹出框适配器
	 */
	public static BaseAdapter smaltalkPopupAdapter = new BaseAdapter() {

		@Override
		public boolean isEnabled(int position) {
			// A row named like the my_group string acts as a header and cannot be clicked.
			if (mList.get(position).getName().equals(mSmalltalkContext.getString(R.string.my_group))) {
				return false;
			}
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

				View view = LayoutInflater.from(mSmalltalkContext).inflate(R.layout.info_details_popup_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.info_details_popup_item_img);
			TextView textView = (TextView) view.findViewById(R.id.info_details_popup_item_title);
			imageView.setVisibility(View.GONE);
			textView.setText(mList.get(position).getName());
			if (mList.get(position).isCheck()) {
				textView.setTextColor(mSmalltalkContext.getResources().getColor(R.color.green));
			} else {
				textView.setTextColor(mSmalltalkContext.getResources().getColor(R.color.white));
			}
			// This header style overrides the check colour set just above.
			if (mList.get(position).getName().equals(mSmalltalkContext.getString(R.string.my_group))) {
				textView.setTextColor(mSmalltalkContext.getResources().getColor(R.color.gray_91));
				textView.setTextSize(11);
				textView.setCompoundDrawablesWithIntrinsicBounds(mSmalltalkContext.getResources().getDrawable(R.drawable.smalltalk_line_img), null, mSmalltalkContext
						.getResources().getDrawable(R.drawable.smalltalk_line_img), null);
			}

			textView.measure(0, 0);
			// Only positions 0 to 4 can widen the popup; the message lets the handler resize a
			// popup that is already built.
			if (smalltalkWidth < textView.getMeasuredWidth() && position < 5) {
				smalltalkWidth = textView.getMeasuredWidth();
				mHandler.sendEmptyMessage(MAXWIDTHSMALLTALK);
			}
			// Position 2 is drawn selected whatever the data is.
			if (position == 2) {
				view.setSelected(true);
			}
			return view;
		}

		@Override
		public long getItemId(int position) {
			// Always 0, so click listeners must rely on the position instead.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// Throws NullPointerException if called before a list has been set.
			return mList.size();
		}
	};
}
