/*
 * Turns opportunity entities into rows of item_pact_list, one row per entry. bindData swaps in the
 * list reference, and getCount, getItem and getView all read that same reference, so after binding
 * or changing the list the caller must call notifyDataSetChanged for the view to catch up.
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

/**
 * Rows of an opportunity list: name, stage, estimated amount and last update. bindData keeps the
 * caller's list, so the caller's later changes show after notifyDataSetChanged.
 */
public class RecentUpdateAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so the adapter shows no rows before the first bindData.
	 */
	private List<UpdateTimeListEntity> list = new ArrayList<UpdateTimeListEntity>();

	public RecentUpdateAdapter(Context context) {
		this.context = context;
	}

	public void bindData(List<UpdateTimeListEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null passed to bindData counts as zero rows, so the list view never asks getView for a
		// position.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// A recycled row is reused as it is; all four texts below are set again, so no earlier
			// row's values stay on screen.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pact_list, parent, false);
		}
		UpdateTimeListEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_pact_title)).setText(entity.project_name);
		((TextView) convertView.findViewById(R.id.tv_pact_state)).setText(entity.stage_str);
		((TextView) convertView.findViewById(R.id.tv_pact_money)).setText("￥" + entity.estimate_money);
		((TextView) convertView.findViewById(R.id.tv_pact_time)).setText(entity.update_time);
		return convertView;
	}
}
