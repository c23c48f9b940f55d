package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;

import java.util.List;

/**
 * Flow types of the record-list step filter popup, shown by name; the one whose name equals the
 * filter's current label is highlighted. getItem returns the ComonKeyValueEntity.
 */
public class MyRecordFlowAdapter extends BaseAdapter {
	private Context context;
	private List<ComonKeyValueEntity> list;
	private String selected;

	public MyRecordFlowAdapter(Context context, List<ComonKeyValueEntity> list, String selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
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
		return MyRecordFlowAdapter2.popuRow(context, convertView, list.get(position).getName(), selected);
	}
}
