/*
 * Shows a list of ProductBean items as rows of the product_list_item layout, with each row's name,
 * price per unit and brand. Each new row's child views are looked up once and kept in a ViewHolder
 * stored as the row's tag, so recycled rows skip findViewById. The list is held by reference, so
 * changes the caller makes to it appear after notifyDataSetChanged, and updateListView swaps in a
 * different list.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

class ProductListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Not copied: this is the caller's own list, and getCount, getItem and getView read it on
	 * every call.
	 */
	private List<ProductBean> data;

	ProductListAdapter(Context context, List<ProductBean> data)
	{
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it stays the same for a slot even when the item in that
		// slot changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holer = null;
		// A row is inflated and its holder built only when no recycled view is offered; otherwise
		// the holder comes back from the tag set below.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.product_list_item, null);
			holer = new ViewHolder();
			holer.product_list_item_name_tv = (TextView) convertView.findViewById(R.id.product_list_item_name_tv);
			holer.product_list_item_unit_tv = (TextView) convertView.findViewById(R.id.product_list_item_unit_tv);
			holer.product_list_item_type_tv = (TextView) convertView.findViewById(R.id.product_list_item_type_tv);
			holer.product_list_item_view = convertView.findViewById(R.id.product_list_item_view);
			convertView.setTag(holer);
		} else
		{
			holer = (ViewHolder) convertView.getTag();
		}
		holer.product_list_item_name_tv.setText(data.get(position).getName());
		// Price and unit are joined with a slash, so a price of 12.5 and a unit of box give
		// "12.5/box".
		holer.product_list_item_unit_tv.setText(data.get(position).getPrice() + "/" + data.get(position).getUnit());
		holer.product_list_item_type_tv.setText(data.get(position).getBrand());
		// the divider is hidden only under the last row
		if(position == data.size() -1){
			holer.product_list_item_view.setVisibility(View.GONE);
		} else {
			// A recycled row may have been the last row before, so the divider has to be shown
			// again here.
			holer.product_list_item_view.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Replaces the list reference, so getCount and getView read the new list on the redraw that
	 * notifyDataSetChanged asks for.
	 */
	public void updateListView(List<ProductBean> list)
	{
		this.data = list;
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's three text views and its divider view.
	 */
	class ViewHolder
	{
		TextView product_list_item_name_tv;
		TextView product_list_item_unit_tv;
		TextView product_list_item_type_tv;
		View product_list_item_view;
	}

}
