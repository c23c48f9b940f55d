/*
 * Adapts a list of PaymentEntity records to rows that show the payment date, an invoice badge, the
 * amount and the period, recycling row views through a ViewHolder cached in each view's tag.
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

public class ReceivableRecordsAdapter extends BaseAdapter {
	private List<PaymentEntity> paymentEntities = new ArrayList<PaymentEntity>();
	private Context context;
	public ReceivableRecordsAdapter(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Replaces the list reference without notifying, so callers must call notifyDataSetChanged.
	 * The list must not be null, since getCount reads its size.
	 */
	public void bindData( List<PaymentEntity> paymentEntities){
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
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and has its views looked up; a recycled row reuses the holder
		// from its tag.
		if(view == null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_receivable_records2, null);
			viewHolder.tv_collection_date = (TextView) view.findViewById(R.id.tv_collection_date);
			viewHolder.tv_is_billing = (TextView) view.findViewById(R.id.tv_is_billing);
			viewHolder.tv_periods = (TextView) view.findViewById(R.id.tv_periods);
			viewHolder.tv_amount_cashed = (TextView) view.findViewById(R.id.tv_amount_cashed);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tv_collection_date.setText("回款日期 ："+paymentEntities.get(position).pay_date);
		String is_ticket = paymentEntities.get(position).is_ticket;
		// is_ticket "0" gives a gray 未开票 badge and "1" a green 已开票 badge. Any other value runs
		// neither branch, so a recycled row keeps the badge it showed before.
		if("0".equals(is_ticket)){
			viewHolder.tv_is_billing.setBackgroundResource(R.drawable.shape_text_activity_gray);
			viewHolder.tv_is_billing.setText("未开票");
		}else if("1".equals(is_ticket)){
			viewHolder.tv_is_billing.setBackgroundResource(R.drawable.shape_text_activity_green);
			viewHolder.tv_is_billing.setText("已开票");
		}
		// For example, money "1500" and period_index "2" show as "回款金额: ¥ 1500元" and "2期".
		viewHolder.tv_amount_cashed.setText("回款金额: ¥ "+paymentEntities.get(position).money+"元");
		viewHolder.tv_periods.setText(paymentEntities.get(position).period_index+"期");
		return view;
	}
	
	class ViewHolder{
		TextView tv_periods;
		TextView tv_is_billing;
		TextView tv_amount_cashed;
		TextView tv_collection_date;
	}
}
