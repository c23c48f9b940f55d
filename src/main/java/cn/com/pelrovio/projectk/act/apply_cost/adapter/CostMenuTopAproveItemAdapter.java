/*
 * Android list adapter that shows the approval records of a cost request, in one of two modes
 * chosen by the active string passed to the constructor. When active is "-1" the list collapses to
 * a single row whose name text joins every approver's member name, looked up through IMDbHelper.
 * Otherwise each record gets its own row with the approver's name, status text and formatted time.
 * Row views are recycled through a ViewHolder kept in each view's tag.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitDetaiEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class CostMenuTopAproveItemAdapter extends BaseAdapter {

	Context                             context;
	ArrayList<AduitDetaiEntity>         list;
	String                              active;

	public CostMenuTopAproveItemAdapter(Context context, ArrayList<AduitDetaiEntity> list, String _active) {
		this.context = context;
		this.list = list;
		this.context = context;
		this.active = _active;
	}

	@Override
	public int getCount() {
		// In merged mode the count is 1 whatever the list size, so the list must still hold at
		// least one entry, because getView reads list.get(position) before checking the mode.
		if ("-1".equals(active)) {
			return 1;
		} else {
			return list == null ? 0 : list.size();
		}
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

		AduitDetaiEntity entity = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.cost_menu_top_aprove_item_list_item, null);
			viewHolder.cost_aduit_name = (TextView) convertView.findViewById(R.id.cost_aduit_name);
			viewHolder.cost_aduit_state = (TextView) convertView.findViewById(R.id.cost_aduit_state);
			viewHolder.cost_aduit_time = (TextView) convertView.findViewById(R.id.cost_aduit_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!"-1".equals(active)) {
			try {
				// Record status codes pick the name text: "999" appends a paid marker to the
				// approver's name, "998" shows the unpaid text alone, and any other code shows the
				// name when the approver id is non-empty.
				if ("999".equals(entity.getActive())) {
					viewHolder.cost_aduit_name.setText((IMDbHelper.loadMemberById(entity.getAduit_people_id()) == null ? "" : IMDbHelper.loadMemberById(entity.getAduit_people_id()).getMember_name()) + "  已付款");
				} else if ("998".equals(entity.getActive())) {
					viewHolder.cost_aduit_name.setText("未付款");
				} else if (!TextUtils.isEmpty(entity.getAduit_people_id())) {
					viewHolder.cost_aduit_name.setText(IMDbHelper.loadMemberById(entity.getAduit_people_id()) == null ? "" : IMDbHelper.loadMemberById(entity.getAduit_people_id()).getMember_name());
				} else {
					viewHolder.cost_aduit_name.setText("");
				}
				// A content of "0" is treated like an empty one and clears the status text.
				if (entity.getContent() != null && !"0".equals(entity.getContent()) && !TextUtils.isEmpty(entity.getContent())) {
					viewHolder.cost_aduit_state.setText(entity.getContent());
				} else {
					viewHolder.cost_aduit_state.setText("");
				}
				// Status "0" overwrites the content text set just above with a
				// waiting-for-approval message naming the approver, so this check must stay after
				// the content step.
				if ("0".equals(entity.getActive())) {
					viewHolder.cost_aduit_state.setText("等待" + (IMDbHelper.loadMemberById(entity.getAduit_people_id()) == null ? "" : IMDbHelper.loadMemberById(entity.getAduit_people_id()).getMember_name()) + "审批");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// A time of "0" or empty clears the column; any other value is formatted by
			// CostUtil.praseTime.
			if (entity.getAduit_time() != null && !"0".equals(entity.getAduit_time()) && !TextUtils.isEmpty(entity.getAduit_time())) {
				viewHolder.cost_aduit_time.setText(CostUtil.praseTime(entity.getAduit_time()));
			} else {
				viewHolder.cost_aduit_time.setText("");
			}
		}
		// All approvers joined by commas in a single row
		if ("-1".equals(active)) {
			StringBuilder str = new StringBuilder();
			// Each entry appends a name, possibly empty, plus a comma, and only the last comma is
			// removed. For example, approvers A and B and one entry with an empty id give "A,B,,",
			// which ends up as "A,B,".
			for (AduitDetaiEntity ede : list) {
				try {
					str.append(TextUtils.isEmpty(ede.getAduit_people_id()) ? "" : (IMDbHelper.loadMemberById(ede.getAduit_people_id()) == null ? "" : IMDbHelper.loadMemberById(ede.getAduit_people_id()).getMember_name()));
				} catch (DbException e) {
					e.printStackTrace();
				}
				str.append(",");
			}
			str.deleteCharAt(str.lastIndexOf(","));
			viewHolder.cost_aduit_name.setText(str);
		}
		// Colors are set on every bind because a recycled view keeps whatever colors its previous
		// row had.
		if (active.equals("1")) {
			viewHolder.cost_aduit_name.setTextColor(context.getResources().getColor(R.color.notice_deep_gray));
			viewHolder.cost_aduit_state.setTextColor(context.getResources().getColor(R.color.notice_deep_gray));
			viewHolder.cost_aduit_time.setTextColor(context.getResources().getColor(R.color.notice_deep_gray));
		} else {
			viewHolder.cost_aduit_name.setTextColor(context.getResources().getColor(R.color.notice_black));
			viewHolder.cost_aduit_state.setTextColor(context.getResources().getColor(R.color.notice_black));
			viewHolder.cost_aduit_time.setTextColor(context.getResources().getColor(R.color.notice_black));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView cost_aduit_name;
		TextView cost_aduit_state;
		TextView cost_aduit_time;
	}
}
