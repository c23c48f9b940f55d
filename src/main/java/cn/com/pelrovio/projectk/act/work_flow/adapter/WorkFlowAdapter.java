/*
 * Adapts a list of WorkFlowEntity to rows showing each entry's title; getItem returns the entity
 * and the id is its position.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * The workflow templates the user may start, one work_flow_list_item row (the template's title)
 * each.
 */
public class WorkFlowAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so changes to it appear only after notifyDataSetChanged.
	 */
	private ArrayList<WorkFlowEntity> list;

	public WorkFlowAdapter(Context context, ArrayList<WorkFlowEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows keep their view, and the title is rewritten every time so no old text stays
		// behind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.work_flow_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.header_text)).setText(list.get(position).getTitle());
		return convertView;
	}
}
