/*
 * Lists a contract's payment plan periods, one row per PaymentEntity showing the period number,
 * planned date, money due and money collected. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class CashTransferSchemesAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount is 0 before bindData. bindData swaps in the caller's list without
	 * notifying the view, so the caller triggers the refresh.
	 */
	private List<PaymentEntity> paymentEntities = new ArrayList<PaymentEntity>();

	public CashTransferSchemesAdapter(Context context) {
		this.context = context;
	}

	public void bindData(List<PaymentEntity> paymentEntities) {
		this.paymentEntities = paymentEntities;
	}

	@Override
	public int getCount() {
		return paymentEntities.size();

	}

	@Override
	public Object getItem(int position) {
		return paymentEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_transfer_schemes2, null);
			viewHolder.tv_periods = (TextView) convertView.findViewById(R.id.tv_periods);
			viewHolder.tv_plan_collection_date = (TextView) convertView.findViewById(R.id.tv_plan_collection_date);
			viewHolder.tv_receivable = (TextView) convertView.findViewById(R.id.tv_receivable);
			viewHolder.tv_proceeds = (TextView) convertView.findViewById(R.id.tv_proceeds);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For example, period_index 2 shows as 2期.
		viewHolder.tv_periods.setText(paymentEntities.get(position).period_index + "期");
		viewHolder.tv_plan_collection_date.setText(paymentEntities.get(position).pay_date);
		viewHolder.tv_receivable.setText("应收" + ": ¥ " + paymentEntities.get(position).money);
		viewHolder.tv_proceeds.setText("实收 : " + paymentEntities.get(position).collection_money);
		return convertView;
	}

	class ViewHolder {
		TextView tv_periods;
		TextView tv_plan_collection_date;
		TextView tv_receivable;
		TextView tv_proceeds;

	}

}
