/*
 * Shows each part's right as a check image and a suffix on its name. getItem returns the bean
 * itself, so a click handler can read or change its jurisdiction and then redraw through
 * notifyDataSetChanged.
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
 * Rows of the permission screen: one part of the customer (basic info, contacts, …) per row,
 * checked when its jurisdiction is 1 (may edit) and unchecked at 2 (read only).
 */
public class CustomerJurisdictionAdapter extends BaseAdapter {
	private List<CustomerJurisdictionBean> list;
	private Context context;

	public CustomerJurisdictionAdapter(List<CustomerJurisdictionBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CustomerJurisdictionBean getItem(int position) {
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
		CustomerJurisdictionBean bean = list.get(position);
		// Only 1 counts as editable; 2 and any other value show the read-only suffix and the
		// unchecked image, so jurisdiction 2 on 基本信息 gives "基本信息（只读）".
		boolean editable = bean.jurisdiction == 1;
		textView.setText(bean.name + (editable ? "（可编辑）" : "（只读）"));
		// Text and image are both set on every call, so a recycled row never keeps another part's
		// state.
		imageView.setImageResource(editable ? R.drawable.crm_selected_check : R.drawable.crm_unselected_check);
		return convertView;
	}
}
