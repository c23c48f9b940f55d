/*
 * Presents a list dialog whose rows are plain TextViews built in code and filled from a String
 * array, a String list or a list of entity objects. The constructor inflates the layout and keeps
 * references to the ListView, a button, a notice text and an AQuery bound to the content view, and
 * later setters change the title, visibility and adapter through them. Each setItems variant
 * replaces both the adapter and the item-click listener, so the last call decides what is shown.
 * setBtn and setNoticeToast turn the dialog into a message-and-button form instead of a list.
 */
package cn.com.pelrovio.projectk.pubv.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ListItemDialog extends Dialog {
	Context mContext;
	View contentView;
	AQuery aq;
	ListView listivew;
	TextView sure_cannot_btn;
	TextView notice_tv;
	public ListItemDialog(Context context) {
		super(context, R.style.M_dialog2);
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.pub_listitemdialog, null);
		listivew = (ListView) contentView
				.findViewById(R.id.pub_dialog_listitem);
		sure_cannot_btn=(TextView) contentView.findViewById(R.id.sure_cannot_btn);
		notice_tv = (TextView) contentView.findViewById(R.id.notice_tv);
		// AQuery is bound to contentView, so aq.id lookups find views only inside this dialog's
		// layout.
		aq = new AQuery(contentView);

		setContentView(contentView);
	}

	
	
	/**
	 * Overridden so the title text goes into the layout's own title view rather than the window
	 * title; the CharSequence overload does the same.
	 */
	@Override
	public void setTitle(int resId) {
		aq.id(R.id.pub_dialog_title).text(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		aq.id(R.id.pub_dialog_title).text(title);
	}
	/**
	 * Hides both the title container and the divider line below it.
	 */
	public void setNoTitle(){
		aq.id(R.id.pub_dialog_title_lay).visibility(View.GONE);
		aq.id(R.id.title_line_iv).visibility(View.GONE);
	}
/**
 * Restyles the title as a smaller gray message, hides the list and shows the confirm button wired
 * to Listener. Text size 17 is in sp, the TextView default unit, while the padding values are raw
 * pixels.
 */
public void setBtn(android.view.View.OnClickListener Listener){
	aq.id(R.id.pub_dialog_title).getTextView().setTextSize(17);
	aq.id(R.id.pub_dialog_title).getTextView().setTextColor(mContext.getResources().getColor(R.color.notice_deep_gray));
	aq.id(R.id.pub_dialog_title).getTextView().setPadding(20, 10, 10, 20);
sure_cannot_btn.setVisibility(View.VISIBLE);
sure_cannot_btn.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
listivew.setVisibility(View.GONE);
sure_cannot_btn.setOnClickListener(Listener);
}
	public void setItems(final String[] strItems,
			AdapterView.OnItemClickListener listener) {
		listivew.setOnItemClickListener(listener);
		listivew.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Styling happens only when a row view is first created, while the text is set on
				// every call, so recycled views show the item at their new position.
				if (convertView == null) {
					convertView = new TextView(getContext());
					// px is what dip2px returns for 1, and the padding uses multiples of it: if px
					// is 3, the padding is 45, 45, 15 and 45.
					int px=DisplayUtil.dip2px(getContext(), 1);
					((TextView) convertView).setPadding(15*px, 15*px, 5*px, 15*px);
					((TextView) convertView).setTextColor(convertView
							.getResources().getColor(R.color.notice_black));
					((TextView) convertView).setTextSize(15);
					((TextView) convertView).setGravity(Gravity.LEFT
							| Gravity.CENTER_VERTICAL);
				}
				((TextView) convertView).setText(strItems[position]);

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				// A row's position also serves as its id.
				return position;
			}

			@Override
			public Object getItem(int position) {
				return strItems[position];
			}

			@Override
			public int getCount() {
				return strItems.length;
			}
		});
	}
	/**
	 * Works like the array overload except that color is a color resource id, resolved through
	 * getResources().getColor, for the row text.
	 */
	public void setItems(final String[] strItems,
			AdapterView.OnItemClickListener listener,final int color) {
		listivew.setOnItemClickListener(listener);
		listivew.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = new TextView(getContext());
					int px=DisplayUtil.dip2px(getContext(), 1);
					((TextView) convertView).setPadding(15*px, 15*px, 5*px, 15*px);
					((TextView) convertView).setTextColor(convertView
							.getResources().getColor(color));
					((TextView) convertView).setTextSize(15);
					((TextView) convertView).setGravity(Gravity.LEFT
							| Gravity.CENTER_VERTICAL);
				}
				((TextView) convertView).setText(strItems[position]);

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return strItems[position];
			}

			@Override
			public int getCount() {
				return strItems.length;
			}
		});
	}
/**
 * The List overload; unlike the array versions, its rows also get the list_bg_selector background.
 */
public void setItems(final List<String> strItems,
		AdapterView.OnItemClickListener listener) {
	listivew.setOnItemClickListener(listener);
	listivew.setAdapter(new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(getContext());
				int px=DisplayUtil.dip2px(getContext(), 1);
				((TextView) convertView).setPadding(15*px, 15*px, 5*px, 15*px);
				((TextView) convertView).setTextColor(convertView
						.getResources().getColor(R.color.notice_black));
				((TextView) convertView).setTextSize(15);
				((TextView) convertView).setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				((TextView) convertView).setBackgroundResource(R.drawable.list_bg_selector);
			}
			((TextView) convertView).setText(strItems.get(position));

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return strItems.get(position);
		}

		@Override
		public int getCount() {
			return strItems.size();
		}
	});
}
	/**
	 * Delegates to whichever adapter the last setItems or setObjectItems call installed, so it
	 * must follow one of them, because the adapter is set nowhere else.
	 */
	public Object getItem(int position) {
		return listivew.getAdapter().getItem(position);
	}
	public ListView getListView() {
		
		return listivew;
	}
/**
 * Only ComonKeyValueEntity names and Department department names are written to rows, and items of
 * other types get no setText call. getItem returns the original object so the click listener can
 * cast it back.
 */
public<T extends Object>  void setObjectItems( final List<T> list, AdapterView.OnItemClickListener listener){
	listivew.setOnItemClickListener(listener);
	listivew.setAdapter(new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(getContext());
				int px=DisplayUtil.dip2px(getContext(), 1);
				((TextView) convertView).setPadding(15*px, 15*px, 5*px, 15*px);
				((TextView) convertView).setTextColor(convertView
						.getResources().getColor(R.color.notice_black));
				((TextView) convertView).setTextSize(15);
				((TextView) convertView).setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
			}
			if (list.get(position) instanceof ComonKeyValueEntity) {
				((TextView) convertView).setText(((ComonKeyValueEntity) list.get(position)).getName());
			} else 	if (list.get(position) instanceof Department) {
				((TextView) convertView).setText(((Department) list.get(position)).getDepartment_name());
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	});
}
/**
 * Shows noticeStr and relabels the button with btnStr in a fixed color; it does not make
 * sure_cannot_btn visible, which setBtn does.
 */
public void setNoticeToast(String noticeStr,String btnStr){
	notice_tv.setVisibility(View.VISIBLE);
	notice_tv.setText(noticeStr);
	sure_cannot_btn.setText(btnStr);
	sure_cannot_btn.setTextColor(mContext.getResources().getColor(R.color.blue_8DB361));
}
}
