/*
 * Feeds a grid with one cell per Member_id_info in the list given to the constructor, showing each
 * member's name in an item_contant layout. The adapter keeps the caller's list itself, so the
 * caller's later changes to it show up once the grid redraws.
 */
package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class AddReportGirdViewAdapter extends BaseAdapter
{
	/**
	 * Replaced by the constructor argument; getCount calls size() on it, so the list passed in
	 * must not be null.
	 */
	private List<Member_id_info> contants = new ArrayList<Member_id_info>();
	private Context context;
	public AddReportGirdViewAdapter(Context context,List<Member_id_info> contants)
	{
		this.context=context;
		this.contants=contants;
	}
	@Override
	public int getCount()
	{
		return contants.size();
	}
	@Override
	public Object getItem(int position)
	{
		return contants.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates a new cell on every call, whatever convertView holds, and fills it with
		// getMember_name of the item at position.
		convertView=LayoutInflater.from(context).inflate(R.layout.item_contant, null);
		TextView tv_report_new_sender=(TextView) convertView.findViewById(R.id.tv_report_new_sender);
		tv_report_new_sender.setText(contants.get(position).getMember_name());
		ImageView iv_delete=(ImageView) convertView.findViewById(R.id.iv_delete);
		return convertView;
	}
	
	
}
