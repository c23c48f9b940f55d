/*
 * Backs a horizontal row of labels, one per LabelBean, drawing each label's name. The item at
 * selectIndex gets blue-cyan text and a visible marker view, and every other item gets black text
 * with the marker hidden. The separator is hidden after the last item only. setSelectIndex just
 * stores the position, so the caller must notify the adapter to redraw.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.small_talk.LabelBean;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class CrmCustomerHorizontalListAdapter extends BaseAdapter {

	private List<LabelBean> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	Bitmap iconBitmap;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectIndex is called.
	 */
	private int selectIndex = -1;
	public CrmCustomerHorizontalListAdapter(Context mContext,
			List<LabelBean> mList) {
		this.mContext = mContext;
		// The list is kept by reference, so changes the caller makes to it show after the next
		// notify.
		this.mList = mList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public LabelBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflated rows cache their child views in a ViewHolder tag, which lets recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.crm_customer_horizontallist_adapter, null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.text_list_item);
			holder.list_item_layout = (LinearLayout) convertView
					.findViewById(R.id.list_item_layout);
			holder.line_v = convertView
			.findViewById(R.id.line_v);
			holder.text_list_v = convertView.findViewById(R.id.text_list_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LabelBean bean = getItem(position);
		// Both branches set the color and the marker, because a recycled row keeps whatever state
		// it last had.
		if (position == selectIndex) {
			holder.mTitle
					.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
			holder.text_list_v.setVisibility(View.VISIBLE);
		}else {
			
			holder.mTitle
					.setTextColor(mContext.getResources().getColor(R.color.notice_black));
			holder.text_list_v.setVisibility(View.GONE);
			
		}
		
		// With four labels, only position 3 hides its separator line.
		if(position==getCount()-1){
			holder.line_v.setVisibility(View.GONE);
		}else {
			holder.line_v.setVisibility(View.VISIBLE);
		}
		
		holder.mTitle.setText(bean.name);
		return convertView;
	}
	/**
	 * This only records the position. A redraw needs notifyDataSetChanged from the caller.
	 */
	public void setSelectIndex(int position) {
		selectIndex = position;
	}
	class ViewHolder {
		TextView mTitle;
		LinearLayout list_item_layout;
		View text_list_v,line_v;
	}

}
