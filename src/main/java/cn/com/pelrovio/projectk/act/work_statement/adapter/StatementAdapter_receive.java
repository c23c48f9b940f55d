/*
 * Lists received reports with one item_statement row per ReportInfo. Each row's text joins the
 * sender's name, the formatted start date and the report name, and a dot marks unread reports. The
 * list starts empty and is replaced through bindData, which also redraws.
 */
package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.act.work_statement.entity.ReportInfo;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class StatementAdapter_receive extends BaseAdapter {

	private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
	private Context context;
	private ViewHolder holder;
	public StatementAdapter_receive(Context context){
		this.context = context;
	}
	
	
	/**
	 * Keeps the given list itself; a null list would make getCount throw on the next layout.
	 */
	public void bindData(List<ReportInfo> reportInfos){
		this.reportInfos = reportInfos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return reportInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return reportInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_statement, null);
			holder = new ViewHolder();
			
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.iv_notice_point = (ImageView) convertView.findViewById(R.id.iv_notice_point);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The state label is hidden for every row in this received list.
		holder.tv_state.setVisibility(View.GONE);
		// No separator is placed between the formatted date and report_name.
		holder.tv_content.setText(reportInfos.get(position).member_name + " " + DailogUtils.turnTimeFormat(reportInfos.get(position).start_date)+reportInfos.get(position).report_name);
		// An is_read of "0" shows the unread dot and "1" hides it; any other value, null included,
		// leaves whatever visibility a recycled row already had.
		if("0".equals(reportInfos.get(position).is_read)){
			holder.iv_notice_point.setVisibility(View.VISIBLE);
		}else if("1".equals(reportInfos.get(position).is_read)){
			holder.iv_notice_point.setVisibility(View.GONE);
		}
		Log.e("getView", reportInfos.get(position).member_name + " " + DailogUtils.turnTimeFormat(reportInfos.get(position).start_date)+reportInfos.get(position).report_name);
		return convertView;
	}

	
	class ViewHolder{
		TextView tv_content;
		TextView tv_state;
		ImageView iv_notice_point;
	}
}
