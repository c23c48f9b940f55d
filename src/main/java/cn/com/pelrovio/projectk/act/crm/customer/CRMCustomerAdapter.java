/*
 * Binds customer records to list rows, showing each customer's short name, salesperson, creation
 * date and a colored sales-state label taken from a separate state list. getView inflates a row
 * once and caches its views in a ViewHOlder stored as the row's tag. When the list hands back a
 * recycled row, it reuses that holder, so every field it touches is set again on each call.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class CRMCustomerAdapter extends BaseAdapter {
	Context mContext;
	List<CrmCustomerBean> mList;
	List<CustomerScreenBean> cStateList;

	public CRMCustomerAdapter(Context context, List<CrmCustomerBean> list,List<CustomerScreenBean> cStateList) {
		mContext = context;
		this.mList = list;
		this.cStateList = cStateList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CrmCustomerBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHOlder holder = null;
		if (convertView == null) {
			holder = new ViewHOlder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.crm_custormer_adapter_layout, null);
			holder.companytTv = (TextView) convertView.findViewById(R.id.company_name_tv);
			holder.usernameTv = (TextView) convertView.findViewById(R.id.username_tv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
			holder.linView = convertView.findViewById(R.id.line_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHOlder) convertView.getTag();
		}
		CrmCustomerBean bean = getItem(position);
		holder.companytTv.setText(bean.client_short_name);
		holder.usernameTv.setText(bean.sales_member_name);
		holder.dateTv.setText(bean.create_date);
		// With an empty state list the label is hidden. Otherwise the label text is looked up at
		// status plus one, so status 0 reads index 1 and status 9 needs at least eleven entries.
		if (cStateList.size() > 0) {
			holder.stateTv.setVisibility(View.VISIBLE);
			holder.stateTv.setText(cStateList.get(bean.status + 1).name);
			// Statuses 0 to 3 are yellow, 4 to 7 use the pager indicator color, and 8 and 9 are
			// gray.
			if (bean.status == 0 || bean.status == 1 || bean.status == 2 || bean.status == 3) {
				Basic_Util.getInstance().setColorTextView(mContext, holder.stateTv, R.color.yellow_f7);
			} else if (bean.status == 4 || bean.status == 5 || bean.status == 6 || bean.status == 7) {
				Basic_Util.getInstance().setColorTextView(mContext, holder.stateTv, R.color.pager_indicator_color);
			} else if (bean.status == 8 || bean.status == 9) {
				Basic_Util.getInstance().setColorTextView(mContext, holder.stateTv, R.color.gray_c1);
			}
		} else {
			holder.stateTv.setVisibility(View.GONE);
		}
		// The divider under the row is hidden only on the last row, for example position 4 of five
		// items.
		if (position == getCount() - 1) {
			holder.linView.setVisibility(View.GONE);
		} else {
			holder.linView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHOlder {
		TextView companytTv;
		TextView usernameTv;
		TextView dateTv;
		TextView stateTv;
		View linView;
	}

}
