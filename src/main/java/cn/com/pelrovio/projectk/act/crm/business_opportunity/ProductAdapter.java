/*
 * Renders the product lines of a business opportunity, one item_product row per ProductEntity, and
 * reuses rows through a ViewHolder stored as the view's tag. The caller swaps the list in with
 * bindData and then calls notifyDataSetChanged, as ProductFragment does.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private List<ProductEntity> productEntities = new ArrayList<ProductEntity>();
	private Context context;

	public ProductAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference without copying, and the list must be non-null because
	 * getCount reads its size.
	 */
	public void bindData(List<ProductEntity> productEntities) {
		this.productEntities = productEntities;
	}

	@Override
	public int getCount() {
		return productEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return productEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across a rebind.
		return position;
	}

	class ViewHolder {
		TextView tv_product_title;
		TextView tv_product_name;
		TextView tv_unit_price;
		TextView tv_total_prices;
		TextView tv_product_num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its text views cached in the tag once; recycled rows skip
		// the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
			holder.tv_product_title = (TextView) convertView.findViewById(R.id.tv_product_title);
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tv_unit_price = (TextView) convertView.findViewById(R.id.tv_unit_price);
			holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
			holder.tv_total_prices = (TextView) convertView.findViewById(R.id.tv_total_prices);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title shows product_name and the second line category_name; the count gets an "x"
		// prefix, so num "3" shows as "x3".
		holder.tv_product_title.setText(productEntities.get(position).product_name);
		holder.tv_product_name.setText(productEntities.get(position).category_name);
		holder.tv_unit_price.setText("成交价：" + productEntities.get(position).deal_price);
		holder.tv_total_prices.setText("总价：" + productEntities.get(position).total_price);
		holder.tv_product_num.setText("x" + productEntities.get(position).num);

		return convertView;
	}

}
