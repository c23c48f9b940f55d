/*
 * Shows a grid of plain strings, one item_contant cell per array element, with the element as the
 * cell's text. It works like AddReportGirdViewAdapter but takes a String array instead of member
 * objects.
 */
package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

public class MyGirdViewAdapter extends BaseAdapter
{
	/**
	 * Starts null and is set only by the constructor; getCount reads its length, so a null array
	 * throws there.
	 */
	private String [] contants = null;
	private Context context;
	public MyGirdViewAdapter(Context context,String [] contants)
	{
		this.context=context;
		this.contants=contants;
	}
	@Override
	public int getCount()
	{
		return contants.length;
	}
	@Override
	public Object getItem(int position)
	{
		return contants[position];
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		convertView=LayoutInflater.from(context).inflate(R.layout.item_contant, null);
		TextView tv_report_new_sender=(TextView) convertView.findViewById(R.id.tv_report_new_sender);
		tv_report_new_sender.setText(contants[position]);
		ImageView iv_delete=(ImageView) convertView.findViewById(R.id.iv_delete);
		return convertView;
	}
}
