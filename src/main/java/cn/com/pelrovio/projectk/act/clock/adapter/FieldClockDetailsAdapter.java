/*
 * Backs a list of field check-in records. bindData swaps in the record list, and the BaseAdapter
 * methods read the count and items from it. getView fills each row with the record's formatted
 * check-in time, prefixed by a field check-in label, and its address. Recycled rows carry their
 * view holder as a tag.
 */
package cn.com.pelrovio.projectk.act.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.clock.bean.FiekdClockEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class FieldClockDetailsAdapter extends BaseAdapter
{
	/**
	 * Holds the row bound most recently. Each getView call reassigns it before use, so it carries
	 * no state from one row to the next.
	 */
	private ViewHolder holder = null;
	private Context context = null;
	private List<FiekdClockEntity> outwork_checkin_list = new ArrayList<FiekdClockEntity>();

	public FieldClockDetailsAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Replaces the backing list by reference and does not refresh the view. Later changes to the
	 * caller's list show up in the rows, and passing null makes getCount throw.
	 */
	public void bindData(List<FiekdClockEntity> outwork_checkin_list)
	{
		this.outwork_checkin_list = outwork_checkin_list;
	}

	@Override
	public int getCount()
	{
		return outwork_checkin_list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return outwork_checkin_list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is only the index, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (null == convertView)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.check_record_detail_list_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.txt_shangban_time);
			holder.tv_address = (TextView) convertView.findViewById(R.id.txt_shangban_daka_address);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText("外勤打卡：" + outwork_checkin_list.get(position).checkin_time_format);
		holder.tv_address.setText(outwork_checkin_list.get(position).address);
		return convertView;
	}

	class ViewHolder
	{
		TextView tv_title, tv_address;
	}
}
