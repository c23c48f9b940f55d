/*
 * Drives an editable list of today's work entries with the same add and delete icon rules as the
 * next-day list, but without text watchers. Each bind fills the fields from the TodayWork item,
 * and typed text is copied back into the item only when that row's add icon is tapped. A blank
 * workContent blocks the add with a toast; otherwise a new TodayWork is appended and the list
 * redraws.
 */
package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.work_statement.entity.TodayWork;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class TodayWorkAdapter extends BaseAdapter
{
	/**
	 * The caller's list itself; rows are added and removed in place, so the caller sees the
	 * changes.
	 */
	private List<TodayWork> todayWorks ;
	private Context	context;
	private ViewHolder holder;
	public TodayWorkAdapter(Context context,List<TodayWork> todayWorks)
	{
		this.context=context;
		this.todayWorks=todayWorks;
	}
	@Override
	public int getCount()
	{
		return todayWorks.size();
	}
	@Override
	public Object getItem(int position)
	{
		return todayWorks.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_today_work_add,
					null);
			holder.et_today_work = (EditText) convertView
					.findViewById(R.id.et_today_work);
			// 工作说明
			holder.tv_today_work_explain = (EditText) convertView
					.findViewById(R.id.tv_today_work_explain);
			holder.rl_dependent_project = (RelativeLayout) convertView
					.findViewById(R.id.rl_dependent_project);
			holder.rl_dependent_task = (RelativeLayout) convertView
					.findViewById(R.id.rl_dependent_task);
			holder.tv_start_time = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			// 结束时间
			holder.tv_end_time_text = (TextView) convertView
					.findViewById(R.id.tv_end_time_text);
			holder.tv_hours_of_work = (TextView) convertView
					.findViewById(R.id.tv_hours_of_work);
			// 进行状态
			holder.rg_state = (RadioGroup) convertView
					.findViewById(R.id.rg_state);
			holder.iv_add_today_work = (ImageView) convertView
					.findViewById(R.id.iv_add_today_work);
			holder.iv_delete_today_work = (ImageView) convertView
					.findViewById(R.id.iv_delete_today_work);
			holder.iv_add_today_work_delete = (ImageView) convertView
					.findViewById(R.id.iv_add_today_work_delete);
			convertView.setTag(holder);
		}else{//存在历史View，则取出进行处理
			holder=(ViewHolder) convertView.getTag();
		}
		// The shared holder field is replaced on each getView call, so the add listener captures
		// this row's holder in a final local in order to read the right fields later.
		final ViewHolder rowHolder = holder;
		// Fields are refilled from the stored item on every bind, so text typed but not yet copied
		// back by an add tap is replaced when the row rebinds.
		holder.et_today_work.setText(todayWorks.get(position).workContent);
		holder.tv_today_work_explain.setText(todayWorks.get(position).workExplain);
		// One row shows only add; the last of several rows shows add and iv_delete_today_work;
		// every other row shows only iv_add_today_work_delete.
		if(position==0&&this.todayWorks.size()==1){//只显示添加
			holder.iv_delete_today_work.setVisibility(View.GONE);
			holder.iv_add_today_work.setVisibility(View.VISIBLE);
			holder.iv_add_today_work_delete.setVisibility(View.GONE);
		}else if(position==todayWorks.size()-1){//显示添加和删除
			holder.iv_add_today_work_delete.setVisibility(View.GONE);
			holder.iv_delete_today_work.setVisibility(View.VISIBLE);
			holder.iv_add_today_work.setVisibility(View.VISIBLE);
		}else{//只显示删除
			holder.iv_delete_today_work.setVisibility(View.GONE);
			holder.iv_add_today_work.setVisibility(View.GONE);
			holder.iv_add_today_work_delete.setVisibility(View.VISIBLE);
		}
		/*
		 * 添加按钮
		 */
		holder.iv_add_today_work.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves both fields into the item before checking, so even a rejected add keeps
				// what was typed.
				String workContent = rowHolder.et_today_work.getEditableText().toString();
				todayWorks.get(position).workContent = workContent;
				String workExplain = rowHolder.tv_today_work_explain.getEditableText().toString();
				todayWorks.get(position).workExplain = workExplain;
				if(TextUtils.isEmpty(workContent)){
					Toast.makeText(context, "工作内容不能为空", Toast.LENGTH_LONG).show();
				}else{
					TodayWork todayWork = new TodayWork();
					todayWorks.add(todayWork);
					TodayWorkAdapter.this.notifyDataSetChanged();
				}
			}
		});
		
		/*
		 * 删除按钮
		 */
		holder.iv_delete_today_work.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both delete icons remove by the position captured at bind time and then
						// redraw, so later rows rebind to their new positions.
						todayWorks.remove(position);
						TodayWorkAdapter.this.notifyDataSetChanged();
					}
				});
		holder.iv_add_today_work_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				todayWorks.remove(position);
				TodayWorkAdapter.this.notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row views in the convertView tag so the lookups happen only on first inflation.
	 */
	class ViewHolder{
		EditText et_today_work;
		EditText tv_today_work_explain;
		RelativeLayout rl_dependent_project;
		RelativeLayout rl_dependent_task;
		TextView tv_start_time;
		TextView tv_end_time_text;
		TextView tv_hours_of_work;//工作时长
		RadioGroup rg_state;
		ImageView	iv_add_today_work;
		ImageView	iv_delete_today_work;//删除、添加加号
		ImageView	iv_add_today_work_delete;//删除、不带加号
	}
	
}
