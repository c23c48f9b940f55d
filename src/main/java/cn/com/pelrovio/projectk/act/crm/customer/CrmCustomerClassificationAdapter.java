/*
 * Draws a picker's rows from the list it is given and reads isCheck on every getView call. The
 * adapter never changes isCheck itself, so the caller marks the chosen bean and calls
 * notifyDataSetChanged to move the mark.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * Rows of the single-choice pickers (customer grade, customer state): each bean's name, the
 * checked one in the highlight colour with the select mark.
 */
public class CrmCustomerClassificationAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference, so changes made to it show once the list view redraws.
	 */
	private List<CustomerScreenBean> list;
	private Context context;

	public CrmCustomerClassificationAdapter(List<CustomerScreenBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.crm_poptuilst_layout, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.info_details_popup_item_img);
		TextView textView = (TextView) convertView.findViewById(R.id.info_details_popup_item_title);
		CustomerScreenBean bean = list.get(position);
		textView.setText(bean.name);
		// Both branches set visibility and colour, because a recycled row may come from a checked
		// entry. The unchecked branch hides the image with INVISIBLE, not GONE, so its space is
		// kept and the text stays in the same column.
		if (bean.isCheck) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.crm_customer_select);
			textView.setTextColor(context.getResources().getColor(R.color.notice_blue_cyan));
		} else {
			imageView.setVisibility(View.INVISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.notice_black));
		}
		return convertView;
	}
}
