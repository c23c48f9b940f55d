/*
 * Shows one row per approval step from a list of AduitFlowEntity. Each row gets a status icon and
 * text color picked from the step's active code, a step label, and a label for the signing mode.
 * It also holds a nested list of that step's approvers, built with CostMenuTopAproveItemAdapter
 * and disabled. The status view's connecting line is dropped on the last row.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitFlowEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.widget.CostMenuClockStatusView;
import cn.com.xinnetapp.projectk.act.R;

import java.util.LinkedList;

public class CostMenuTopAproveAdapter extends BaseAdapter{
	Context context;
	LinkedList<AduitFlowEntity> list;
	public CostMenuTopAproveAdapter(Context context,LinkedList<AduitFlowEntity> list) {
		super();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final AduitFlowEntity clockEntity = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.cost_menu_top_aprove_item, null);
			holder.cost_menu_top_aprove_item_listview = (ListView) convertView.findViewById(R.id.cost_menu_top_aprove_item_listview);
			holder.costMenuClockStatusView = (CostMenuClockStatusView) convertView.findViewById(R.id.costMenuClockStatusView);
			holder.cost_menu_now_state_type = (TextView) convertView.findViewById(R.id.cost_menu_now_state_type);
			holder.cost_menu_state = (ImageView) convertView.findViewById(R.id.cost_menu_state);
			holder.cost_menu_now_state = (TextView) convertView.findViewById(R.id.cost_menu_now_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The codes "0", "1", "2" and "-1" each pick an icon and a color. Any other code keeps the
		// icon and color from the row's earlier bind. A null code throws NullPointerException in
		// the string switch.
		switch (clockEntity.getActive()) {
		case "0":
			holder.cost_menu_state.setImageDrawable(context.getResources().getDrawable(R.drawable.cost_menu_state2));
			holder.cost_menu_now_state.setTextColor(context.getResources().getColor(R.color.notice_black));
			break;
		case "1":
			holder.cost_menu_state.setImageDrawable(context.getResources().getDrawable(R.drawable.cost_menu_state1));
			holder.cost_menu_now_state.setTextColor(context.getResources().getColor(R.color.notice_deep_gray));
			break;
		case "2":
			holder.cost_menu_state.setImageDrawable(context.getResources().getDrawable(R.drawable.cost_menu_state4));
			holder.cost_menu_now_state.setTextColor(context.getResources().getColor(R.color.notice_black));
			break;
		case "-1":
			holder.cost_menu_state.setImageDrawable(context.getResources().getDrawable(R.drawable.cost_menu_state3));
			holder.cost_menu_now_state.setTextColor(context.getResources().getColor(R.color.notice_black));
			break;

		default:
			break;
		}
		// When there are more than two steps, the last one gets fixed text instead of its step
		// name. With 3 steps, position 2 gets the fixed text; with 2 steps, the last one still
		// uses CostUtil.getAduitStep.
		if (position+1 ==list.size()&&list.size()>2) {
			holder.cost_menu_now_state.setText("财务");
		}else {
			holder.cost_menu_now_state.setText(CostUtil.getAduitStep(clockEntity.getStep()));
		}
		//汇签||并签
		if ("1".equals(clockEntity.getType())) {
			// Types other than "1" and "2" keep the earlier text, and the label shows only for
			// steps with more than one approver.
			holder.cost_menu_now_state_type.setText("汇签");
		}else if ("2".equals(clockEntity.getType())) {
			holder.cost_menu_now_state_type.setText("并签");
		}
		if (clockEntity.getAduitDetail()!=null&&clockEntity.getAduitDetail().size()>1) {
			holder.cost_menu_now_state_type.setVisibility(View.VISIBLE);
		}else {
			holder.cost_menu_now_state_type.setVisibility(View.INVISIBLE);
		}
		if (position+1 == list.size()) {
			holder.costMenuClockStatusView.setHasLine(false);
		}else {
			holder.costMenuClockStatusView.setHasLine(true);
		}
		// A new item adapter is built on every bind. Disabling the nested list keeps it from
		// taking touches.
		CostMenuTopAproveItemAdapter adapter = new CostMenuTopAproveItemAdapter(context, clockEntity.getAduitDetail(),clockEntity.getActive());
		holder.cost_menu_top_aprove_item_listview.setAdapter(adapter);
		holder.cost_menu_top_aprove_item_listview.setEnabled(false);
		return convertView;
	}
	private static class ViewHolder {
		CostMenuClockStatusView costMenuClockStatusView;
		ListView cost_menu_top_aprove_item_listview;
		TextView cost_menu_now_state_type;
		TextView cost_menu_now_state;
		ImageView cost_menu_state;
	}

}
