/*
 * Builds list menus in a PopupWindow from icon resource ids and titles kept in static fields.
 * Every builder overwrites those fields, then inflates a layout and attaches one of the adapters.
 * Only one set of inputs is live at a time, so a list on screen draws from whatever the last
 * builder stored, and notifyDataChange redraws the two static adapters from those fields. The
 * top-style builders reuse the one static window, while the bottom builders replace it with a new
 * one. Each window's height is one measured row times the row count. Its width starts from the
 * measured list, and as adapters draw rows they raise the shared widest-text value and post a
 * message whose handler widens the current window to that value plus 120.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * 弹出框工具类
 */
public class PopupUtil {
	/**
	 * The one window the top builders reuse and the handler resizes; the bottom builders replace
	 * it with a new instance on every call.
	 */
	static PopupWindow popupWindow;
	/**
	 * Icon ids per row; null hides the icon in every adapter, otherwise it needs an entry for each
	 * title index or getView throws.
	 */
	static private int[] resId;
	private static String[] titles;
	/**
	 * Every adapter reads titlesA before titles; builders null both before storing one, so only
	 * one of them is set at a time.
	 */
	private static List<String> titlesA;
	/**
	 * Context of the last builder call, used by all adapters to inflate rows and read colors.
	 */
	private static Context mContext;
	/**
	 * Widest measured row text seen by any adapter, in pixels; the shown code only ever raises it
	 * and never resets it, so later popups inherit the width of earlier, wider ones.
	 */
	private static int width = 0;
	/**
	 * Value 3 turns item text gray in both static adapters. Only the overload with a titles array
	 * and no location type leaves this field as it was from an earlier call.
	 */
	private static int locationType;
	/**
	 * The bottom builders set this; the builders that use popupAdapter clear it.
	 */
	private static boolean isemail = false;
	/**
	 * A message code for the width update, not a size.
	 */
	private static final int MAXWIDTH = 100;

	/**
	 * Built with no looper argument, so it handles messages on the looper of the thread that first
	 * loads this class; getView queues a message instead of resizing inline.
	 */
	static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MAXWIDTH:

				LogUtils.erroLog("maxwidth", width + "," + (popupWindow == null));
				if (popupWindow != null) {
					// Always adds 120, so a window built with +160 or with no padding is reset to
					// this rule once a wider row is drawn; e.g. width 180 gives 300.
					popupWindow.setWidth(width + 120);
					if (popupWindow.isShowing()) {
						// A window already showing needs update to take the new size; one not yet
						// shown uses the new width when shown.
						popupWindow.update(popupWindow.getWidth(), popupWindow.getHeight());
					}
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 包装成带list的popupWindow，选中项的文字变色
	 * 
	 * @return PopupWindow
	 */

	public static PopupWindow getListPopupWindow(Context context, int[] resId, String[] titles, String choice, AdapterView.OnItemClickListener onItemClickListener) {
		
		// Leaves isemail and locationType as they were; PopupWorkAdapter reads neither.
		titlesA = null;
		PopupUtil.titles = null;
		mContext = context;
		PopupUtil.resId = resId;
		PopupUtil.titles = titles;

		if (titles == null) {
			throw new IllegalArgumentException("图标和标题不能为null");
		}

		View contentView = LayoutInflater.from(context).inflate(R.layout.info_details_popup, null);
		ListView mPopListView = (ListView) contentView.findViewById(R.id.info_details_popup_list);
		// A new adapter per call holds choice for highlighting; choice must not be null, because
		// getView calls choice.equals on it.
		PopupWorkAdapter adapter = new PopupWorkAdapter(choice);
		mPopListView.setAdapter(adapter);
		mPopListView.setOnItemClickListener(onItemClickListener);

		// 获取listview的宽高值
		mPopListView.measure(0, 0);

		// Reuses the shared window, so its content, size and background are all replaced below.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
		}

		popupWindow.setContentView(contentView);
		// Width is set unconditionally here, unlike getPopupWindow, and the handler may widen it
		// later.
		popupWindow.setWidth(mPopListView.getMeasuredWidth() + 120);
		LogUtils.erroLog("popupWindow.width", "" + popupWindow.getWidth());
		// The list was measured with unspecified specs, and the formula treats its measured height
		// as one row: e.g. 40 px and 3 rows give 41 * 3 = 123 px plus 9 dp.
		popupWindow.setHeight(((mPopListView.getMeasuredHeight() + 1) * mPopListView.getCount()) + DisplayUtil.dip2px(context, 9));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.notice_more_toast_bg));

		return popupWindow;
	}

	public static PopupWindow getPopupWindow(Context context, int[] resId, String[] titles, AdapterView.OnItemClickListener onItemClickListener) {
		titlesA = null;
		PopupUtil.isemail = false;
		PopupUtil.titles = null;
		mContext = context;
		PopupUtil.resId = resId;
		PopupUtil.titles = titles;

		if (titles == null) {
			throw new IllegalArgumentException("图标和标题不能为null");
		}

		View contentView = LayoutInflater.from(context).inflate(R.layout.info_details_popup, null);
		ListView mPopListView = (ListView) contentView.findViewById(R.id.info_details_popup_list);
		mPopListView.setAdapter(popupAdapter);
		mPopListView.setOnItemClickListener(onItemClickListener);

		// 获取listview的宽高值
		mPopListView.measure(0, 0);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
		}

		popupWindow.setContentView(contentView);
		// Widens only when the list is wider than the widest row text seen so far; e.g. a list of
		// 150 with width 200 keeps the reused window's previous width.
		if (mPopListView.getMeasuredWidth() > width) {
			popupWindow.setWidth(mPopListView.getMeasuredWidth() + 120);
		}
		LogUtils.erroLog("popupWindow.width", "" + popupWindow.getWidth());
		popupWindow.setHeight(((mPopListView.getMeasuredHeight() + 1) * mPopListView.getCount()) + DisplayUtil.dip2px(context, 9));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.notice_more_toast_bg));

		return popupWindow;
	}

	public static PopupWindow getPopupWindow(Context context, int[] resId, List<String> titles, AdapterView.OnItemClickListener onItemClickListener, int locationType) {
		titlesA = null;
		PopupUtil.isemail = false;
		PopupUtil.locationType = locationType;
		PopupUtil.titles = null;
		mContext = context;
		PopupUtil.resId = resId;
		PopupUtil.titlesA = titles;

		if (titlesA == null) {
			throw new IllegalArgumentException("图标和标题不能为null");
		}

		View contentView = LayoutInflater.from(context).inflate(R.layout.info_details_popup, null);
		ListView mPopListView = (ListView) contentView.findViewById(R.id.info_details_popup_list);
		mPopListView.setAdapter(popupAdapter);
		mPopListView.setOnItemClickListener(onItemClickListener);

		// 获取listview的宽高值
		mPopListView.measure(0, 0);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
		}

		popupWindow.setContentView(contentView);
		if (mPopListView.getMeasuredWidth() > width) {
			// Adds 160 here, but a later MAXWIDTH message resets the window to width plus 120.
			popupWindow.setWidth(mPopListView.getMeasuredWidth() + 160);
		}
		LogUtils.erroLog("popupWindow.width", "" + popupWindow.getWidth());
		popupWindow.setHeight(((mPopListView.getMeasuredHeight() + 1) * mPopListView.getCount()) + DisplayUtil.dip2px(context, 9));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		Drawable drawable = context.getResources().getDrawable(R.drawable.notice_more_toast_bg);
		// Value 2 picks the alternate background and any other value keeps the default; value 3
		// also grays the text through the adapter.
		if (locationType == 2) {
			drawable = context.getResources().getDrawable(R.drawable.details_popup_bg);
		}
		popupWindow.setBackgroundDrawable(drawable);

		return popupWindow;
	}

	/**
	 * 专门用于邮箱的菜单
	 */
	public static PopupWindow getPopupWindowForEmail(Context context, int[] resId, List<String> titles, AdapterView.OnItemClickListener onItemClickListener, int locationType) {
		titlesA = null;
		// Unlike the other overloads that take a location type, this one does not store
		// locationType, so the gray-text check uses whatever an earlier call left; the parameter
		// only picks the background.
		PopupUtil.isemail = false;
		PopupUtil.titles = null;
		mContext = context;
		PopupUtil.resId = resId;
		PopupUtil.titlesA = titles;

		if (titlesA == null) {
			throw new IllegalArgumentException("图标和标题不能为null");
		}

		// Uses its own layout but still the shared popupAdapter and the shared window.
		View contentView = LayoutInflater.from(context).inflate(R.layout.info_details_popup_for_email, null);
		ListView mPopListView = (ListView) contentView.findViewById(R.id.info_details_popup_list);
		mPopListView.setAdapter(popupAdapter);
		mPopListView.setOnItemClickListener(onItemClickListener);

		// 获取listview的宽高值
		mPopListView.measure(0, 0);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
		}

		popupWindow.setContentView(contentView);
		if (mPopListView.getMeasuredWidth() > width) {
			// No padding is added here, unlike the other builders.
			popupWindow.setWidth(mPopListView.getMeasuredWidth());
		}
		LogUtils.erroLog("popupWindow.width", "" + popupWindow.getWidth());
		popupWindow.setHeight(((mPopListView.getMeasuredHeight() + 1) * mPopListView.getCount()) + DisplayUtil.dip2px(context, 9));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		Drawable drawable = context.getResources().getDrawable(R.drawable.notice_more_toast_bg);
		if (locationType == 2) {
			drawable = context.getResources().getDrawable(R.drawable.details_popup_bg);
		}
		popupWindow.setBackgroundDrawable(drawable);

		return popupWindow;
	}

	public static PopupWindow getPopupWindow(Context context, int[] resId, String[] titles, AdapterView.OnItemClickListener onItemClickListener, int locationType) {
		titlesA = null;
		PopupUtil.titles = null;
		mContext = context;
		PopupUtil.resId = resId;
		PopupUtil.titles = titles;
		PopupUtil.locationType = locationType;
		PopupUtil.isemail = false;

		if (titles == null) {
			throw new IllegalArgumentException("图标和标题不能为null");
		}

		View contentView = LayoutInflater.from(context).inflate(R.layout.info_details_popup, null);
		ListView mPopListView = (ListView) contentView.findViewById(R.id.info_details_popup_list);
		mPopListView.setAdapter(popupAdapter);
		mPopListView.setOnItemClickListener(onItemClickListener);

		// 获取listview的宽高值
		mPopListView.measure(0, 0);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
		}

		popupWindow.setContentView(contentView);
		if (mPopListView.getMeasuredWidth() > width) {
			// Same rule as the List overload: the reused window is widened only past the widest
			// text seen so far.
			popupWindow.setWidth(mPopListView.getMeasuredWidth() + 160);
		}
		LogUtils.erroLog("popupWindow.width", "" + popupWindow.getWidth());
		popupWindow.setHeight(((mPopListView.getMeasuredHeight() + 1) * mPopListView.getCount()) + DisplayUtil.dip2px(context, 9));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		Drawable drawable = context.getResources().getDrawable(R.drawable.notice_more_toast_bg);
		if (locationType == 2) {
			drawable = context.getResources().getDrawable(R.drawable.details_popup_bg);
		}
		popupWindow.setBackgroundDrawable(drawable);

		return popupWindow;
	}

	/**
	 * 从底部弹出框
	 */
	public static PopupWindow getPopupWindowBottom(Context context, int[] resId, String[] titles, AdapterView.OnItemClickListener onItemClickListener, int locationType, boolean isemail) {
		titlesA = null;
		PopupUtil.titles = null;
		mContext = context;
		PopupUtil.resId = resId;
		// In popupBottomAdapter isemail turns text notice_black, but locationType 3 is checked
		// after it and wins with gray.
		PopupUtil.isemail = isemail;
		PopupUtil.titles = titles;
		PopupUtil.locationType = locationType;

		if (titles == null) {
			throw new IllegalArgumentException("图标和标题不能为null");
		}

		View contentView = LayoutInflater.from(context).inflate(R.layout.info_details_popup2, null);
		ListView mPopListView = (ListView) contentView.findViewById(R.id.info_details_popup_list);
		mPopListView.setAdapter(popupBottomAdapter);
		mPopListView.setOnItemClickListener(onItemClickListener);

		// 获取listview的宽高值
		mPopListView.measure(0, 0);

		// Always a new window, so the static field stops pointing at any window a top builder
		// returned; later MAXWIDTH messages resize this one.
		popupWindow = new PopupWindow(context);

		popupWindow.setContentView(contentView);
		// Width is set unconditionally, since a fresh window has no earlier width to keep.
		popupWindow.setWidth(mPopListView.getMeasuredWidth() + 120);
		LogUtils.erroLog("popupWindow.width", "" + popupWindow.getWidth());
		popupWindow.setHeight(((mPopListView.getMeasuredHeight() + 1) * mPopListView.getCount()) + DisplayUtil.dip2px(context, 9));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		Drawable drawable = context.getResources().getDrawable(R.drawable.skyblue_editpage_image_bg);
		popupWindow.setBackgroundDrawable(drawable);

		return popupWindow;
	}

	/**
	 * 从底部弹出框
	 */
	public static PopupWindow getPopupWindowBottom(Context context, int[] resId, List<String> titles, AdapterView.OnItemClickListener onItemClickListener, int locationType, boolean isemail) {
		titlesA = null;
		PopupUtil.titles = null;
		mContext = context;
		PopupUtil.resId = resId;
		PopupUtil.isemail = isemail;
		PopupUtil.titlesA = titles;
		PopupUtil.locationType = locationType;

		if (titlesA == null) {
			throw new IllegalArgumentException("图标和标题不能为null");
		}

		View contentView = LayoutInflater.from(context).inflate(R.layout.info_details_popup2, null);
		ListView mPopListView = (ListView) contentView.findViewById(R.id.info_details_popup_list);
		mPopListView.setAdapter(popupBottomAdapter);
		mPopListView.setOnItemClickListener(onItemClickListener);

		// 获取listview的宽高值
		mPopListView.measure(0, 0);

		// Replaces the shared window as the array overload does, so the handler now targets this
		// window.
		popupWindow = new PopupWindow(context);

		popupWindow.setContentView(contentView);
		popupWindow.setWidth(mPopListView.getMeasuredWidth() + 120);
		LogUtils.erroLog("popupWindow.width", "" + popupWindow.getWidth());
		popupWindow.setHeight(((mPopListView.getMeasuredHeight() + 1) * mPopListView.getCount()) + DisplayUtil.dip2px(context, 9));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		Drawable drawable = context.getResources().getDrawable(R.drawable.skyblue_editpage_image_bg);
		popupWindow.setBackgroundDrawable(drawable);

		return popupWindow;
	}

	/**
	 * Shared by the three getPopupWindow overloads and the email builder; getView reads the static
	 * fields at draw time, so calling another builder while this list is showing changes what it
	 * draws.
	 */
	public static BaseAdapter popupAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView.
			View view = LayoutInflater.from(mContext).inflate(R.layout.info_details_popup_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.info_details_popup_item_img);
			TextView textView = (TextView) view.findViewById(R.id.info_details_popup_item_title);
			if (resId == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(resId[position]);
			}

			if (titlesA != null) {
				textView.setText(titlesA.get(position));
			} else if (titles != null) {
				textView.setText(titles[position]);
			}
			// isemail and locationType 3 both gray the text; the color is never reset, so other
			// rows keep the layout's default.
			if (isemail) {
				textView.setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			if (locationType == 3) {
				textView.setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			// 获取textview的宽高值
			textView.measure(0, 0);
			// Raises the shared maximum and queues a resize; e.g. width 120 and a 180 px row set
			// width to 180, and the handler then makes the window 300.
			if (width < textView.getMeasuredWidth()) {
				width = textView.getMeasuredWidth();
				System.out.println("xiaoyu");
				mHandler.sendEmptyMessage(MAXWIDTH);
			}

			return view;
		}

		@Override
		public long getItemId(int position) {
			// Always 0, and getItem returns null, so click listeners must map the position
			// argument to their own titles.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// titlesA first, then titles, else 0 rows, which keeps the list empty when both are
			// null.
			return titlesA != null ? titlesA.size() : titles != null ? titles.length : 0;
		}
	};

	/**
	 * Used only by the two bottom builders; it inflates the second row layout and, unlike
	 * popupAdapter, returns the position as the item id.
	 */
	public static BaseAdapter popupBottomAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.info_details_popup_item2, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.info_details_popup_item_img);
			TextView textView = (TextView) view.findViewById(R.id.info_details_popup_item_title);
			if (resId == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(resId[position]);
			}

			if (titlesA != null) {
				textView.setText(titlesA.get(position));
			} else if (titles != null) {
				textView.setText(titles[position]);
			}
			if (isemail) {
				textView.setTextColor(mContext.getResources().getColor(R.color.notice_black));
			}
			if (locationType == 3) {
				textView.setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			// 获取textview的宽高值
			textView.measure(0, 0);
			// Same width rule as popupAdapter, so bottom rows also widen whichever window
			// popupWindow holds at that moment.
			if (width < textView.getMeasuredWidth()) {
				width = textView.getMeasuredWidth();
				System.out.println("xiaoyu");
				mHandler.sendEmptyMessage(MAXWIDTH);
			}
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return titlesA != null ? titlesA.size() : titles != null ? titles.length : 0;
		}
	};

	/**
	 * Row adapter for getListPopupWindow only; it reads the same static fields as the shared
	 * adapters and colors the row whose title equals choice.
	 */
	public static class PopupWorkAdapter extends BaseAdapter {

		String choice = "";

		public PopupWorkAdapter(String choice) {
			super();
			this.choice = choice;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.info_details_popup_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.info_details_popup_item_img);
			TextView textView = (TextView) view.findViewById(R.id.info_details_popup_item_title);
			if (resId == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(resId[position]);
			}

			if (titlesA != null) {
				textView.setText(titlesA.get(position));
			} else if (titles != null) {
				// Exact, case-sensitive match on the array branch only; rows from titlesA are
				// never highlighted.
				if (choice.equals(titles[position])) {
					textView.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
				}
				textView.setText(titles[position]);
			}

			// 获取textview的宽高值
			textView.measure(0, 0);

			// Same widest-text rule as the shared adapters, so this list can also widen the shared
			// window later.
			if (width < textView.getMeasuredWidth()) {
				width = textView.getMeasuredWidth();
				mHandler.sendEmptyMessage(MAXWIDTH);
			}

			return view;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return titlesA != null ? titlesA.size() : titles != null ? titles.length : 0;
		}
	}

	/**
	 * Refreshes only the two static adapters; a PopupWorkAdapter made by getListPopupWindow is not
	 * notified.
	 */
	public static void notifyDataChange() {
		popupAdapter.notifyDataSetChanged();
		popupBottomAdapter.notifyDataSetChanged();
	}

}
